/*
 * Gives typed access to the collar_look_pet_main_c5 layout, a map view inside a frame within a
 * ConstraintLayout root. inflate builds the tree and bind finds the two children by id, then casts
 * the root. A missing child makes bind throw with that child's resource name.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class CollarLookPetMainC5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Baidu map SDK MapView; this class only holds the reference.
   */
  @NonNull
  public final MapView baiduMap;

  /**
   * Typed as FrameLayout, so a layoutBaidu view of another type fails in bind with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout layoutBaidu;

  @NonNull
  public final ConstraintLayout mainLayout;

  private CollarLookPetMainC5Binding(@NonNull ConstraintLayout rootView,
      @NonNull MapView baiduMap, @NonNull FrameLayout layoutBaidu,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.baiduMap = baiduMap;
    this.layoutBaidu = layoutBaidu;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollarLookPetMainC5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollarLookPetMainC5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(…, false) returns the layout root, not the parent; that root is what bind expects,
    // so attaching is done manually.
    View root = inflater.inflate(R.layout.collar_look_pet_main_c5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollarLookPetMainC5Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.baiduMap;
      MapView baiduMap = ViewBindings.findChildViewById(rootView, id);
      if (baiduMap == null) {
        break missingId;
      }

      id = R.id.layoutBaidu;
      FrameLayout layoutBaidu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaidu == null) {
        break missingId;
      }

      // Unlike the other layouts here, the root is cast only after both children are found, so a
      // wrong root type shows up only once the lookups succeed; mainLayout and rootView then share
      // the same object.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new CollarLookPetMainC5Binding((ConstraintLayout) rootView, baiduMap, layoutBaidu,
          mainLayout);
    }
    // id holds baiduMap or layoutBaidu, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

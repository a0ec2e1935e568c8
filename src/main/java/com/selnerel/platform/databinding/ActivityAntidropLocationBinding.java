/*
 * Binds the activity_antidrop_location layout, whose root is a LinearLayout, to three child
 * references: a back image, a map view and a frame layout. inflate creates the root and passes it
 * to bind. bind resolves the three children in order and throws at the first absent id; only then
 * does the private constructor store them.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class ActivityAntidropLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final MapView baiduMap;

  @NonNull
  public final FrameLayout layoutBaidu;

  private ActivityAntidropLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIv, @NonNull MapView baiduMap, @NonNull FrameLayout layoutBaidu) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.baiduMap = baiduMap;
    this.layoutBaidu = layoutBaidu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntidropLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntidropLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root is returned and bound.
    // Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_antidrop_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only in the return statement. A root of another class passes all three
   * lookups and then fails with ClassCastException.
   */
  @NonNull
  public static ActivityAntidropLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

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

      return new ActivityAntidropLocationBinding((LinearLayout) rootView, backIv, baiduMap,
          layoutBaidu);
    }
    // id still holds the failed lookup's id, for example R.id.baiduMap when only the map is
    // absent, and the message reports it by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

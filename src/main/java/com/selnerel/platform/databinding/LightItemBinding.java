/*
 * Binds light_item, a LinearLayout root with an ImageView child and a TextView child, and exposes
 * the root a second time under the allli field. bind casts the root first, then finds the two
 * children in order. It returns the binding, or throws with the first id that is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LightItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns, not to a separate child.
   */
  @NonNull
  public final LinearLayout allli;

  @NonNull
  public final ImageView lightItemIv;

  @NonNull
  public final TextView lightTypeTv;

  private LightItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allli,
      @NonNull ImageView lightItemIv, @NonNull TextView lightTypeTv) {
    this.rootView = rootView;
    this.allli = allli;
    this.lightItemIv = lightItemIv;
    this.lightTypeTv = lightTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.light_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent was true, the root is already in parent when bind runs, so a failed lookup
    // leaves it attached.
    return bind(root);
  }

  @NonNull
  public static LightItemBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the allli view.
    LinearLayout allli = (LinearLayout) rootView;

    // On the first missing child, leaves the block with that child's id.
    int id;
    missingId: {
      // Because the cast above runs first, a root that is not a LinearLayout fails with
      // ClassCastException before any child is searched.
      id = R.id.light_item_iv;
      ImageView lightItemIv = ViewBindings.findChildViewById(rootView, id);
      if (lightItemIv == null) {
        break missingId;
      }

      id = R.id.light_type_tv;
      TextView lightTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (lightTypeTv == null) {
        break missingId;
      }

      // The same root object fills two slots here, once as the root and once as allli.
      return new LightItemBinding((LinearLayout) rootView, allli, lightItemIv, lightTypeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

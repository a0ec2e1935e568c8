/*
 * Binds the item_position_lookpet layout, whose root is a RelativeLayout, to a holder exposing its
 * one text view. Inflation and binding share one path: each inflate overload ends in bind, which
 * searches below the root for tv_positon and throws with the resource name if it is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemPositionLookpetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Keeps the spelling of the layout ID tv_positon, which is what bind looks up.
   */
  @NonNull
  public final TextView tvPositon;

  private ItemPositionLookpetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvPositon) {
    this.rootView = rootView;
    this.tvPositon = tvPositon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionLookpetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionLookpetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false means the root is sized for that parent, and the explicit
    // addView that follows decides attachment.
    View root = inflater.inflate(R.layout.item_position_lookpet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPositionLookpetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_positon;
      TextView tvPositon = ViewBindings.findChildViewById(rootView, id);
      if (tvPositon == null) {
        break missingId;
      }

      // Here the root must be a RelativeLayout, unlike the ConstraintLayout roots of the sibling
      // bindings, or the cast throws.
      return new ItemPositionLookpetBinding((RelativeLayout) rootView, tvPositon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives callers typed references to the indicate_add_device layout: a RelativeLayout root with
 * seven required children, namely three ImageViews, a FrameLayout, a LinearLayout and two
 * TextViews. inflate builds the view tree and passes the root to bind. bind looks up each id in a
 * fixed order, then either builds a binding that never changes or throws, naming the first id it
 * could not find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class IndicateAddDeviceBinding implements ViewBinding {
  /**
   * Exposed only by getRoot. Its RelativeLayout type comes from the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout linearArrow;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvText;

  /**
   * Reached only from bind, after all seven views were found, so no field is ever null.
   */
  private IndicateAddDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrow2, @NonNull ImageView ivTips, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout linearArrow, @NonNull TextView tvKnow, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.ivTips = ivTips;
    this.layoutContent = layoutContent;
    this.linearArrow = linearArrow;
    this.tvKnow = tvKnow;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicateAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicateAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. A non-null parent only
    // contributes layout params at this point.
    View root = inflater.inflate(R.layout.indicate_add_device, parent, false);
    // A true flag needs a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static IndicateAddDeviceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each id is written before its lookup, so after a break id holds the missing one. Example: if
    // ivArrow and ivArrow2 exist but ivTips does not, id is R.id.ivTips, and layout_content onward
    // is never searched.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivArrow2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.ivTips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linear_arrow;
      LinearLayout linearArrow = ViewBindings.findChildViewById(rootView, id);
      if (linearArrow == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view error if the root is not a
      // RelativeLayout.
      return new IndicateAddDeviceBinding((RelativeLayout) rootView, ivArrow, ivArrow2, ivTips,
          layoutContent, linearArrow, tvKnow, tvText);
    }
    // Turns the id from the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

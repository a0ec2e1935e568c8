/*
 * Gives typed access to the views of the common_title layout: two back views, a right-side image
 * and container, and a title text. inflate builds the tree and passes its root to bind. bind looks
 * up all five children in order and throws on the first missing one; the root must be a
 * ConstraintLayout.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, so the iv_back view in this layout must be one; the same id is a
   * LinearLayout in CommonTitleNoMarginBinding, so the two bindings cannot be swapped for one
   * another.
   */
  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivRight;

  /**
   * A container on the right side, kept apart from the ivRight image, so click handling and image
   * content can be set on separate views.
   */
  @NonNull
  public final RelativeLayout reRight;

  @NonNull
  public final TextView tvTitle;

  private CommonTitleBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout ivBack,
      @NonNull ImageView ivBack2, @NonNull ImageView ivRight, @NonNull RelativeLayout reRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivRight = ivRight;
    this.reRight = reRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root that bind needs, while the parent still
    // supplies layout params; the view is attached by hand below when requested.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks iv_back, iv_back2, iv_right, re_right and tv_title in that order; if iv_right is the
   * first one absent, id holds R.id.iv_right when control leaves the block and the message names
   * it.
   */
  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.re_right;
      RelativeLayout reRight = ViewBindings.findChildViewById(rootView, id);
      if (reRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup has passed, so a non-ConstraintLayout
      // root fails with ClassCastException at this line.
      return new CommonTitleBinding((ConstraintLayout) rootView, ivBack, ivBack2, ivRight, reRight,
          tvTitle);
    }
    // Runs only after a break; it turns the last id checked into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

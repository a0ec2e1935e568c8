/*
 * Binds layout_home_empty, whose root is an AndroidX ConstraintLayout with an ImageView child and
 * a TextView child. Inflating also goes through bind, so every binding instance, however it was
 * obtained, has both children resolved and non-null.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayoutHomeEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHomeEmpty;

  @NonNull
  public final TextView tvHome;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private LayoutHomeEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHomeEmpty, @NonNull TextView tvHome) {
    this.rootView = rootView;
    this.ivHomeEmpty = ivHomeEmpty;
    this.tvHome = tvHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout parameters here. addView below attaches the root when asked and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeEmptyBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with that child's id.
    int id;
    missingId: {
      // iv_home_empty is looked up before tv_home. If it is absent, tv_home is not searched and
      // the error names iv_home_empty.
      id = R.id.iv_home_empty;
      ImageView ivHomeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeEmpty == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutHomeEmptyBinding((ConstraintLayout) rootView, ivHomeEmpty, tvHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

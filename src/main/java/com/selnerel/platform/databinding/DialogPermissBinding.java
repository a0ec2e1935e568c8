/*
 * Gives typed access to the dialog_permiss layout: two image views, a LinearLayout, four text
 * views and the ConstraintLayout root. inflate loads the layout and delegates to bind, which is
 * also the entry point for a root that is already inflated. bind searches for the seven ids in the
 * same order as the fields below and hands them to the private constructor. If any id is absent,
 * no holder is built and the caller gets a NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogPermissBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPer1;

  @NonNull
  public final ImageView ivPer2;

  /**
   * Typed as LinearLayout, so bind succeeds only if the view with id line is a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout line;

  @NonNull
  public final TextView tvPer;

  @NonNull
  public final TextView tvPer1;

  @NonNull
  public final TextView tvPer2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the call at the end of bind, which passes the seven views in lookup
   * order after the root.
   */
  private DialogPermissBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPer1,
      @NonNull ImageView ivPer2, @NonNull LinearLayout line, @NonNull TextView tvPer,
      @NonNull TextView tvPer1, @NonNull TextView tvPer2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPer1 = ivPer1;
    this.ivPer2 = ivPer2;
    this.line = line;
    this.tvPer = tvPer;
    this.tvPer1 = tvPer1;
    this.tvPer2 = tvPer2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the layout root, not parent; parent may be null
    // here.
    View root = inflater.inflate(R.layout.dialog_permiss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, so a layout missing both tv_per and tv_title fails on tv_per,
    // the fourth check, and the message names only tv_per.
    missingId: {
      id = R.id.iv_per1;
      ImageView ivPer1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPer1 == null) {
        break missingId;
      }

      id = R.id.iv_per2;
      ImageView ivPer2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPer2 == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_per;
      TextView tvPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPer == null) {
        break missingId;
      }

      id = R.id.tv_per1;
      TextView tvPer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPer1 == null) {
        break missingId;
      }

      id = R.id.tv_per2;
      TextView tvPer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPer2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned views; the cast throws
      // ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new DialogPermissBinding((ConstraintLayout) rootView, ivPer1, ivPer2, line, tvPer,
          tvPer1, tvPer2, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

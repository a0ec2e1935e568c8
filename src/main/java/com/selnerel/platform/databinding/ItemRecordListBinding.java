/*
 * Binds the item_record_list layout: one image view, one RelativeLayout and three text views under
 * a ConstraintLayout root. Creating a binding always runs through bind, either directly on an
 * existing tree or via an inflate overload. bind checks the five IDs in a fixed order and stops at
 * the first missing one, so the holder is only built when every child is present.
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

public final class ItemRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEnter;

  /**
   * A RelativeLayout nested inside the root, looked up like any other child rather than taken from
   * the root.
   */
  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpendTime;

  @NonNull
  public final TextView tvTime;

  private ItemRecordListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEnter,
      @NonNull RelativeLayout relayout, @NonNull TextView tvName, @NonNull TextView tvSpendTime,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivEnter = ivEnter;
    this.relayout = relayout;
    this.tvName = tvName;
    this.tvSpendTime = tvSpendTime;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides the reported ID: if both iv_enter and tv_time were missing, the
      // exception names iv_enter because the first failure breaks out.
      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = ViewBindings.findChildViewById(rootView, id);
      if (relayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_spend_time;
      TextView tvSpendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpendTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All five children were found; the cast still requires the root to be a ConstraintLayout.
      return new ItemRecordListBinding((ConstraintLayout) rootView, ivEnter, relayout, tvName,
          tvSpendTime, tvTime);
    }
    // id holds the value set just before the failing lookup, giving a message like "Missing
    // required view with ID: " followed by the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

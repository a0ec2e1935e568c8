/*
 * Gives typed access to six child views of the item_feed_plan layout under a ConstraintLayout
 * root: two text views, two image views, a LinearLayout and a RelativeLayout. The inflate
 * overloads build the view tree and defer to bind. bind finds each child by ID in declaration
 * order and builds the binding only when all are found. The first absent ID is reported in a
 * NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemFeedPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemFeedTag;

  @NonNull
  public final TextView itemFeedTime;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivFeedStatus;

  @NonNull
  public final LinearLayout linear1;

  /**
   * Typed as a RelativeLayout. bind assigns the linear_check view here, so a view of any other
   * class under that ID fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearCheck;

  /**
   * Private, and called only from bind after every lookup has returned a non-null view.
   */
  private ItemFeedPlanBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemFeedTag,
      @NonNull TextView itemFeedTime, @NonNull ImageView ivCheck, @NonNull ImageView ivFeedStatus,
      @NonNull LinearLayout linear1, @NonNull RelativeLayout linearCheck) {
    this.rootView = rootView;
    this.itemFeedTag = itemFeedTag;
    this.itemFeedTime = itemFeedTime;
    this.ivCheck = ivCheck;
    this.ivFeedStatus = ivFeedStatus;
    this.linear1 = linear1;
    this.linearCheck = linearCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attaching happens afterwards so bind
    // receives the item root.
    View root = inflater.inflate(R.layout.item_feed_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves id at the ID just searched. For example, a layout without iv_check throws
    // after the two text view lookups succeed, names iv_check and never searches for
    // iv_feed_status.
    missingId: {
      id = R.id.item_feed_tag;
      TextView itemFeedTag = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedTag == null) {
        break missingId;
      }

      id = R.id.item_feed_time;
      TextView itemFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedTime == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_feed_status;
      ImageView ivFeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedStatus == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear_check;
      RelativeLayout linearCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearCheck == null) {
        break missingId;
      }

      // All six children were found. The root cast requires a ConstraintLayout.
      return new ItemFeedPlanBinding((ConstraintLayout) rootView, itemFeedTag, itemFeedTime,
          ivCheck, ivFeedStatus, linear1, linearCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_feed_plan layout, including its
 * RecyclerView. The inflate overloads build the tree and delegate to bind. bind checks twelve
 * required children by id in a fixed order, then passes them to the private constructor. The first
 * missing id stops the checks and is reported by resource name in a NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Built only by bind, so every public field refers to a view that existed in the bound tree.
 */
public final class ActivityFeedPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAddFeed;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout linearDelete;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final RelativeLayout raBottom;

  /**
   * The bound RecyclerView itself, so the caller still has to attach an adapter and layout manager
   * before it shows items.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDelete;

  /**
   * Only bind calls this, after checking each view for null.
   */
  private ActivityFeedPlanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAddFeed,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivDelete,
      @NonNull ImageView ivRight, @NonNull LinearLayout linearDelete,
      @NonNull LinearLayout linearTitle, @NonNull RelativeLayout raBottom,
      @NonNull RecyclerView recycler, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.btAddFeed = btAddFeed;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivRight = ivRight;
    this.linearDelete = linearDelete;
    this.linearTitle = linearTitle;
    this.raBottom = raBottom;
    this.recycler = recycler;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, leaving the root for the caller to place.
   */
  @NonNull
  public static ActivityFeedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws at parent.addView, since parent is not
   * checked.
   */
  @NonNull
  public static ActivityFeedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value that bind needs, while a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_feed_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout containing every id below, or this throws at the cast or
   * at the error path.
   */
  @NonNull
  public static ActivityFeedPlanBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps out of this block, skipping the constructor, with id still set to
    // the view that was missing.
    missingId: {
      id = R.id.bt_add_feed;
      Button btAddFeed = ViewBindings.findChildViewById(rootView, id);
      if (btAddFeed == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.linear_delete;
      LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.ra_bottom;
      RelativeLayout raBottom = ViewBindings.findChildViewById(rootView, id);
      if (raBottom == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Runs only when all twelve lookups found their view.
      return new ActivityFeedPlanBinding((ConstraintLayout) rootView, btAddFeed, ivBack, ivClose,
          ivDelete, ivRight, linearDelete, linearTitle, raBottom, recycler, tv1, tv2, tvDelete);
    }
    // The message names the first missing id in check order. If iv_close and tv_delete were both
    // absent, only iv_close is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the f15_feed_plan_activity layout and exposes its ConstraintLayout root and twelve
 * required children, among them a RecyclerView, a bottom RelativeLayout and a delete row. inflate
 * creates the tree and hands it to bind. bind checks each id in field order and returns an
 * instance only if all twelve are present; otherwise it throws for the first one it could not
 * find.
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

public final class F15FeedPlanActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  /**
   * Typed as RelativeLayout, not ImageView. The assignment in bind therefore needs the view under
   * iv_back to be a RelativeLayout, or it throws ClassCastException rather than reporting a
   * missing id.
   */
  @NonNull
  public final RelativeLayout ivBack;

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
   * Only located here; this class sets no adapter or layout manager on it.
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
   * Takes the root followed by the twelve children in declaration order. Several adjacent
   * parameters share a type (three ImageViews, three TextViews), so swapped arguments in the call
   * in bind would still compile.
   */
  private F15FeedPlanActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
      @NonNull RelativeLayout ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivDelete,
      @NonNull ImageView ivRight, @NonNull LinearLayout linearDelete,
      @NonNull LinearLayout linearTitle, @NonNull RelativeLayout raBottom,
      @NonNull RecyclerView recycler, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.btAdd = btAdd;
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

  @NonNull
  public static F15FeedPlanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached so that the returned view is its own ConstraintLayout
   * root. When attachToParent is true the root is then added with addView, which needs a non-null
   * parent.
   */
  @NonNull
  public static F15FeedPlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f15_feed_plan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static F15FeedPlanActivityBinding bind(@NonNull View rootView) {
    // Tracks the id under search, so that the code after the labeled block can name whichever view
    // was not found.
    int id;
    // Each null check breaks out at the first failure, skipping all later lookups. For example, if
    // recycler and tv_delete are both absent, only recycler is reported, because it is searched
    // ninth and tv_delete twelfth.
    missingId: {
      id = R.id.bt_add;
      Button btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all twelve lookups succeed. The cast requires the view passed to bind
      // to be a ConstraintLayout, or it throws ClassCastException.
      return new F15FeedPlanActivityBinding((ConstraintLayout) rootView, btAdd, ivBack, ivClose,
          ivDelete, ivRight, linearDelete, linearTitle, raBottom, recycler, tv1, tv2, tvDelete);
    }
    // Turns the stored numeric id into its full resource name, such as one ending in id/ra_bottom,
    // so the exception message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

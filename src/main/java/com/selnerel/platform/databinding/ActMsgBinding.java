/*
 * Binds the views of the act_msg layout to typed final fields. inflate creates the layout and
 * passes its root to bind, which looks up each required child by id in a fixed order. If one is
 * missing, bind stops with a NullPointerException naming it, so only a complete set of views
 * reaches the private constructor. getRoot returns the ConstraintLayout the lookups started from.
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
import androidx.viewpager2.widget.ViewPager2;

import com.selnerel.platform.R;

public final class ActMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, so the view under iv_back must be one; bind casts the generic lookup
   * result to this type on assignment.
   */
  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRight;

  /**
   * Held as a plain LinearLayout; bind builds no nested binding for it.
   */
  @NonNull
  public final LinearLayout lay;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final LinearLayout linearDelete;

  @NonNull
  public final LinearLayout linearRead;

  @NonNull
  public final RelativeLayout raAnnouncement;

  @NonNull
  public final RelativeLayout raNotice;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvNotice1;

  @NonNull
  public final TextView tvNotice2;

  @NonNull
  public final TextView tvReadAll;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Arguments are assigned by position. Several neighbours share a type (the four TextViews, view1
   * and view2), so swapping them in the bind call compiles but wires a field to the wrong view.
   */
  private ActMsgBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivRight, @NonNull LinearLayout lay,
      @NonNull LinearLayout linear, @NonNull LinearLayout linearBottom,
      @NonNull LinearLayout linearDelete, @NonNull LinearLayout linearRead,
      @NonNull RelativeLayout raAnnouncement, @NonNull RelativeLayout raNotice,
      @NonNull TextView tvDelete, @NonNull TextView tvNotice1, @NonNull TextView tvNotice2,
      @NonNull TextView tvReadAll, @NonNull View view1, @NonNull View view2,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivRight = ivRight;
    this.lay = lay;
    this.linear = linear;
    this.linearBottom = linearBottom;
    this.linearDelete = linearDelete;
    this.linearRead = linearRead;
    this.raAnnouncement = raAnnouncement;
    this.raNotice = raNotice;
    this.tvDelete = tvDelete;
    this.tvNotice1 = tvNotice1;
    this.tvNotice2 = tvNotice2;
    this.tvReadAll = tvReadAll;
    this.view1 = view1;
    this.view2 = view2;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root itself, so the binding wraps the layout
   * root rather than parent. Parent must be non-null when attachToParent is true, since addView is
   * called on it.
   */
  @NonNull
  public static ActMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to its variable's type. A view of another class under one of these
   * ids therefore fails with a ClassCastException, not the missing-view error below.
   */
  @NonNull
  public static ActMsgBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.lay;
      LinearLayout lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_bottom;
      LinearLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      id = R.id.linear_delete;
      LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      id = R.id.linear_read;
      LinearLayout linearRead = ViewBindings.findChildViewById(rootView, id);
      if (linearRead == null) {
        break missingId;
      }

      id = R.id.ra_announcement;
      RelativeLayout raAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (raAnnouncement == null) {
        break missingId;
      }

      id = R.id.ra_notice;
      RelativeLayout raNotice = ViewBindings.findChildViewById(rootView, id);
      if (raNotice == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_notice1;
      TextView tvNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_notice2;
      TextView tvNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_read_all;
      TextView tvReadAll = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAll == null) {
        break missingId;
      }

      // view1 and view2 are checked after every TextView, so when several views are absent the
      // message names the earliest one in this order.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; rootView must be a ConstraintLayout for this cast.
      return new ActMsgBinding((ConstraintLayout) rootView, ivBack, ivClose, ivRight, lay, linear,
          linearBottom, linearDelete, linearRead, raAnnouncement, raNotice, tvDelete, tvNotice1,
          tvNotice2, tvReadAll, view1, view2, vp);
    }
    // The id of the failed lookup becomes its resource name for the message. For example, if
    // iv_back is absent the block exits on the first check and the message names iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

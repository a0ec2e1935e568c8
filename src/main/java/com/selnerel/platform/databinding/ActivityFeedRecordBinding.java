/*
 * Gives typed access to the views of the activity_feed_record layout, whose root is a
 * ConstraintLayout. inflate builds the view tree from that layout, may add it to a parent, and
 * passes the root to bind. bind finds each required child by id and creates the binding only when
 * every lookup succeeds. Otherwise it throws, naming the first id it could not find. All fields
 * are final and set once in the private constructor, so a binding always refers to the single view
 * tree it was built from.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.LockableNestedScrollView;
import com.selnerel.platform.selfview.MyLinearLayout;
import com.selnerel.platform.selfview.WeekView;
import com.selnerel.platform.selfview.calendar.weiget.CalendarView;

/**
 * The constructor is private, so instances come only from bind, either directly or through one of
 * the inflate overloads.
 */
public final class ActivityFeedRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout ca;

  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final LinearLayout constraint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyLinearLayout linearBottom;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView recordTe;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LockableNestedScrollView scro;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHandCount;

  @NonNull
  public final TextView tvHandUnit;

  @NonNull
  public final TextView tvPlanCount;

  @NonNull
  public final TextView tvPlanUnit;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvTotalUnit;

  @NonNull
  public final WeekView week;

  /**
   * Stores the references without checking them, because bind passes only views whose lookups
   * returned non-null.
   */
  private ActivityFeedRecordBinding(@NonNull ConstraintLayout rootView, @NonNull CoordinatorLayout ca,
      @NonNull CalendarView calendar, @NonNull LinearLayout constraint, @NonNull ImageView ivBack,
      @NonNull MyLinearLayout linearBottom, @NonNull ConstraintLayout mainContent,
      @NonNull TextView recordTe, @NonNull RecyclerView recycler,
      @NonNull LockableNestedScrollView scro, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tvDate, @NonNull TextView tvHandCount,
      @NonNull TextView tvHandUnit, @NonNull TextView tvPlanCount, @NonNull TextView tvPlanUnit,
      @NonNull TextView tvTotalCount, @NonNull TextView tvTotalUnit, @NonNull WeekView week) {
    this.rootView = rootView;
    this.ca = ca;
    this.calendar = calendar;
    this.constraint = constraint;
    this.ivBack = ivBack;
    this.linearBottom = linearBottom;
    this.mainContent = mainContent;
    this.recordTe = recordTe;
    this.recycler = recycler;
    this.scro = scro;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvDate = tvDate;
    this.tvHandCount = tvHandCount;
    this.tvHandUnit = tvHandUnit;
    this.tvPlanCount = tvPlanCount;
    this.tvPlanUnit = tvPlanUnit;
    this.tvTotalCount = tvTotalCount;
    this.tvTotalUnit = tvTotalUnit;
    this.week = week;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached. With no parent,
   * LayoutInflater also generates no LayoutParams for the root.
   */
  @NonNull
  public static ActivityFeedRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and uses parent only to build LayoutParams.
    // Attaching with the flag would make LayoutInflater return parent instead of the layout's own
    // root, which bind needs.
    View root = inflater.inflate(R.layout.activity_feed_record, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the code after the block, which reports the missing view.
    // Finishing the block normally is impossible, because it ends in a return.
    missingId: {
      id = R.id.ca;
      // The variable's type fixes the generic result type. A view found with the id but of another
      // class therefore throws ClassCastException here instead of giving null.
      CoordinatorLayout ca = ViewBindings.findChildViewById(rootView, id);
      if (ca == null) {
        break missingId;
      }

      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.constraint;
      LinearLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linear_bottom;
      MyLinearLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      // Not looked up: mainContent is the root view itself, cast to ConstraintLayout, so it needs
      // no null check. A root of any other type fails here with ClassCastException before the
      // remaining lookups run.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.record_te;
      TextView recordTe = ViewBindings.findChildViewById(rootView, id);
      if (recordTe == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scro;
      LockableNestedScrollView scro = ViewBindings.findChildViewById(rootView, id);
      if (scro == null) {
        break missingId;
      }

      // The lookups run in a fixed order and stop at the first null. For example, if both tv1 and
      // week are missing, the message names only tv1.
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

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_hand_count;
      TextView tvHandCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHandCount == null) {
        break missingId;
      }

      id = R.id.tv_hand_unit;
      TextView tvHandUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHandUnit == null) {
        break missingId;
      }

      id = R.id.tv_plan_count;
      TextView tvPlanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCount == null) {
        break missingId;
      }

      id = R.id.tv_plan_unit;
      TextView tvPlanUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanUnit == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_total_unit;
      TextView tvTotalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUnit == null) {
        break missingId;
      }

      id = R.id.week;
      WeekView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. rootView is passed twice, once as the
      // binding's root and once as mainContent.
      return new ActivityFeedRecordBinding((ConstraintLayout) rootView, ca, calendar, constraint,
          ivBack, linearBottom, mainContent, recordTe, recycler, scro, tv1, tv2, tv3, tvDate,
          tvHandCount, tvHandUnit, tvPlanCount, tvPlanUnit, tvTotalCount, tvTotalUnit, week);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName turns
    // exactly that id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

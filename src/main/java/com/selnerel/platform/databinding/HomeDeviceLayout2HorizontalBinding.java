/*
 * Holds ready references to the views of the home_device_layout2_horizontal layout so callers can
 * reach each child without doing their own lookups. The inflate methods build the view tree from
 * that layout resource, optionally add it to a parent, and hand the root to bind. bind looks up
 * every required child by ID under that root and calls the private constructor only after all of
 * them are found, so every instance has all its fields set. The object keeps no state beyond these
 * final references, and getRoot returns the root that bind received.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.Monitor;

/**
 * Implementing ViewBinding lets generic code reach the inflated tree through getRoot without
 * knowing this class's fields.
 */
public final class HomeDeviceLayout2HorizontalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintFeed;

  @NonNull
  public final ConstraintLayout constraintLeft;

  @NonNull
  public final ConstraintLayout constraintMonitor;

  @NonNull
  public final ConstraintLayout constraintPlan;

  @NonNull
  public final ConstraintLayout constraintRecord;

  @NonNull
  public final ConstraintLayout constraintRight;

  @NonNull
  public final LinearLayout feedAdd;

  @NonNull
  public final LinearLayout feedSub;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivFeed;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivPlan;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ProgressBar loading;

  /**
   * Its type comes from the com.tutk.IOTC.player package, so the layout must put that class, or a
   * subclass, under R.id.monitor for bind to accept it.
   */
  @NonNull
  public final Monitor monitor;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final NestedScrollView srcView;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvFeed;

  @NonNull
  public final TextView tvFeedNumber;

  @NonNull
  public final TextView tvFeedStatus;

  @NonNull
  public final TextView tvFeedWeight;

  @NonNull
  public final TextView tvFeedWell;

  @NonNull
  public final TextView tvOutWeight;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  /**
   * Declared as plain View, so whatever view class carries R.id.view_back in the layout is
   * accepted.
   */
  @NonNull
  public final View viewBack;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter
   * once its lookups succeed; the constructor itself stores each reference and performs no checks.
   */
  private HomeDeviceLayout2HorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFeed, @NonNull ConstraintLayout constraintLeft,
      @NonNull ConstraintLayout constraintMonitor, @NonNull ConstraintLayout constraintPlan,
      @NonNull ConstraintLayout constraintRecord, @NonNull ConstraintLayout constraintRight,
      @NonNull LinearLayout feedAdd, @NonNull LinearLayout feedSub, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivFeed, @NonNull ImageView ivFull, @NonNull ImageView ivPlan,
      @NonNull ImageView ivRecord, @NonNull ImageView ivStatus, @NonNull ImageView ivToSet,
      @NonNull ImageView ivVideo, @NonNull LinearLayout linear, @NonNull ProgressBar loading,
      @NonNull Monitor monitor, @NonNull RelativeLayout raBack, @NonNull NestedScrollView srcView,
      @NonNull TextView tvDevName, @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus, @NonNull TextView tvFeedWeight,
      @NonNull TextView tvFeedWell, @NonNull TextView tvOutWeight, @NonNull TextView tvPlan,
      @NonNull TextView tvRecord, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull TextView tvUnit, @NonNull View viewBack) {
    this.rootView = rootView;
    this.constraintFeed = constraintFeed;
    this.constraintLeft = constraintLeft;
    this.constraintMonitor = constraintMonitor;
    this.constraintPlan = constraintPlan;
    this.constraintRecord = constraintRecord;
    this.constraintRight = constraintRight;
    this.feedAdd = feedAdd;
    this.feedSub = feedSub;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivFeed = ivFeed;
    this.ivFull = ivFull;
    this.ivPlan = ivPlan;
    this.ivRecord = ivRecord;
    this.ivStatus = ivStatus;
    this.ivToSet = ivToSet;
    this.ivVideo = ivVideo;
    this.linear = linear;
    this.loading = loading;
    this.monitor = monitor;
    this.raBack = raBack;
    this.srcView = srcView;
    this.tvDevName = tvDevName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvFeed = tvFeed;
    this.tvFeedNumber = tvFeedNumber;
    this.tvFeedStatus = tvFeedStatus;
    this.tvFeedWeight = tvFeedWeight;
    this.tvFeedWell = tvFeedWell;
    this.tvOutWeight = tvOutWeight;
    this.tvPlan = tvPlan;
    this.tvRecord = tvRecord;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceLayout2HorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must place the returned root into
    // a hierarchy itself, and the inflater has no parent from which to build layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceLayout2HorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false lets the inflater build layout params that suit
    // that parent without adding the view. It also makes inflate return the layout's own root
    // rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.home_device_layout2_horizontal, parent, false);
    if (attachToParent) {
      // addView(View) appends the root after the parent's existing children and keeps the layout
      // params produced during inflation.
      parent.addView(root);
    }
    // Any missing child surfaces here as the NullPointerException thrown by bind, after the root
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceLayout2HorizontalBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // Every step writes the ID into id before looking it up, so when a break leaves this block, id
    // still names the view that was not found. For example, if only tv_unit is absent, every
    // earlier lookup succeeds and id equals R.id.tv_unit at the break.
    missingId: {
      id = R.id.constraint_feed;
      // findChildViewById looks only at the children of rootView and below them, so a match on the
      // root's own ID does not count.
      ConstraintLayout constraintFeed = ViewBindings.findChildViewById(rootView, id);
      if (constraintFeed == null) {
        break missingId;
      }

      id = R.id.constraint_left;
      ConstraintLayout constraintLeft = ViewBindings.findChildViewById(rootView, id);
      if (constraintLeft == null) {
        break missingId;
      }

      id = R.id.constraint_monitor;
      ConstraintLayout constraintMonitor = ViewBindings.findChildViewById(rootView, id);
      if (constraintMonitor == null) {
        break missingId;
      }

      id = R.id.constraint_plan;
      ConstraintLayout constraintPlan = ViewBindings.findChildViewById(rootView, id);
      if (constraintPlan == null) {
        break missingId;
      }

      id = R.id.constraint_record;
      ConstraintLayout constraintRecord = ViewBindings.findChildViewById(rootView, id);
      if (constraintRecord == null) {
        break missingId;
      }

      id = R.id.constraint_right;
      ConstraintLayout constraintRight = ViewBindings.findChildViewById(rootView, id);
      if (constraintRight == null) {
        break missingId;
      }

      id = R.id.feed_add;
      LinearLayout feedAdd = ViewBindings.findChildViewById(rootView, id);
      if (feedAdd == null) {
        break missingId;
      }

      id = R.id.feed_sub;
      LinearLayout feedSub = ViewBindings.findChildViewById(rootView, id);
      if (feedSub == null) {
        break missingId;
      }

      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_cons;
      ConstraintLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryCons == null) {
        break missingId;
      }

      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.iv_feed;
      ImageView ivFeed = ViewBindings.findChildViewById(rootView, id);
      if (ivFeed == null) {
        break missingId;
      }

      id = R.id.iv_full;
      ImageView ivFull = ViewBindings.findChildViewById(rootView, id);
      if (ivFull == null) {
        break missingId;
      }

      id = R.id.iv_plan;
      ImageView ivPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivPlan == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_to_set;
      ImageView ivToSet = ViewBindings.findChildViewById(rootView, id);
      if (ivToSet == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.monitor;
      // A layout that puts any other view class under R.id.monitor fails at this assignment with a
      // cast error, even though a view was found.
      Monitor monitor = ViewBindings.findChildViewById(rootView, id);
      if (monitor == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      id = R.id.srcView;
      NestedScrollView srcView = ViewBindings.findChildViewById(rootView, id);
      if (srcView == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_feed;
      TextView tvFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFeed == null) {
        break missingId;
      }

      id = R.id.tv_feed_number;
      TextView tvFeedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedNumber == null) {
        break missingId;
      }

      id = R.id.tv_feed_status;
      TextView tvFeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStatus == null) {
        break missingId;
      }

      id = R.id.tv_feed_weight;
      TextView tvFeedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedWeight == null) {
        break missingId;
      }

      id = R.id.tv_feed_well;
      TextView tvFeedWell = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedWell == null) {
        break missingId;
      }

      id = R.id.tv_out_weight;
      TextView tvOutWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvOutWeight == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view_back;
      // Because the local is a plain View, only a missing view can stop this last step, never a
      // type mismatch.
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The root is cast
      // here, after all children were found, so a root of another class fails only at this point.
      return new HomeDeviceLayout2HorizontalBinding((ConstraintLayout) rootView, constraintFeed,
          constraintLeft, constraintMonitor, constraintPlan, constraintRecord, constraintRight,
          feedAdd, feedSub, itemBattery, itemBatteryCons, itemBatteryRe, ivFeed, ivFull, ivPlan,
          ivRecord, ivStatus, ivToSet, ivVideo, linear, loading, monitor, raBack, srcView,
          tvDevName, tvDeviceStatus, tvFeed, tvFeedNumber, tvFeedStatus, tvFeedWeight, tvFeedWell,
          tvOutWeight, tvPlan, tvRecord, tvStatus, tvTime, tvUnit, viewBack);
    }
    // getResourceName returns the full package:type/entry form, for example a name ending in
    // id/tv_unit. It throws Resources.NotFoundException instead if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Carrying the resource name in the message makes the failing view readable in a stack trace
    // without mapping raw ID numbers back to names.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the home_unreal_device_act layout, so callers need no
 * per-view lookups. The static inflate methods build the view tree from that layout resource and
 * hand its root to bind. bind looks up each of the 37 required child views by id in a fixed order
 * and passes them to the private constructor. Any absent id stops binding with a
 * NullPointerException naming the resource, so an instance exists only when every field refers to
 * a real view. The instance holds only final references.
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

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot. The public final
 * fields are the children, each non-null because bind refuses to build an instance otherwise.
 */
public final class HomeUnrealDeviceActBinding implements ViewBinding {
  /**
   * Kept private and exposed only via getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor and never reassigned,
   * so callers can cache it. Its type matches the type that bind's lookup casts to.
   */
  @NonNull
  public final ImageView batteryIng;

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

  /**
   * One of two ProgressBar fields, the other being itemBatteryRed. Each is looked up under its own
   * id, and a view carries one id, so the two are always distinct view objects.
   */
  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ProgressBar itemBatteryRed;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivFeed;

  @NonNull
  public final ImageView ivPlan;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearAdd;

  @NonNull
  public final RelativeLayout raBack;

  /**
   * The only NestedScrollView. Its resource id is R.id.srcView, in camel case unlike the
   * snake_case ids of the others, so the layout must declare exactly that spelling.
   */
  @NonNull
  public final NestedScrollView srcView;

  @NonNull
  public final TextView tvAdd;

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
  public final TextView tvOutTag;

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
   * Private so the only way to obtain an instance is bind, which has already checked that every
   * argument is non-null. The parameter order must match the argument list in bind exactly: many
   * parameters share a type, so a swap would still compile and silently assign the wrong view.
   */
  private HomeUnrealDeviceActBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIng, @NonNull ConstraintLayout constraintFeed,
      @NonNull ConstraintLayout constraintLeft, @NonNull ConstraintLayout constraintMonitor,
      @NonNull ConstraintLayout constraintPlan, @NonNull ConstraintLayout constraintRecord,
      @NonNull ConstraintLayout constraintRight, @NonNull LinearLayout feedAdd,
      @NonNull LinearLayout feedSub, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivDevice, @NonNull ImageView ivFeed,
      @NonNull ImageView ivPlan, @NonNull ImageView ivRecord, @NonNull ImageView ivToSet,
      @NonNull ImageView ivVideo, @NonNull LinearLayout linear, @NonNull LinearLayout linearAdd,
      @NonNull RelativeLayout raBack, @NonNull NestedScrollView srcView, @NonNull TextView tvAdd,
      @NonNull TextView tvDevName, @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus, @NonNull TextView tvFeedWeight,
      @NonNull TextView tvFeedWell, @NonNull TextView tvOutTag, @NonNull TextView tvPlan,
      @NonNull TextView tvRecord, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.batteryIng = batteryIng;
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
    this.itemBatteryRed = itemBatteryRed;
    this.ivDevice = ivDevice;
    this.ivFeed = ivFeed;
    this.ivPlan = ivPlan;
    this.ivRecord = ivRecord;
    this.ivToSet = ivToSet;
    this.ivVideo = ivVideo;
    this.linear = linear;
    this.linearAdd = linearAdd;
    this.raBack = raBack;
    this.srcView = srcView;
    this.tvAdd = tvAdd;
    this.tvDevName = tvDevName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvFeed = tvFeed;
    this.tvFeedNumber = tvFeedNumber;
    this.tvFeedStatus = tvFeedStatus;
    this.tvFeedWeight = tvFeedWeight;
    this.tvFeedWell = tvFeedWell;
    this.tvOutTag = tvOutTag;
    this.tvPlan = tvPlan;
    this.tvRecord = tvRecord;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
  }

  /**
   * Returns the view given to bind, not the parent passed to inflate. When attachToParent was
   * true, this root is already a child of that parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the inflater cannot build layout
   * params for the root, so its layout_ attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static HomeUnrealDeviceActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A non-null parent lets the inflater
   * generate layout params for the root from the layout's attributes, even when the tree is not
   * attached.
   */
  @NonNull
  public static HomeUnrealDeviceActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the inflated layout, and bind would then search and cast the wrong view. Attaching is
    // done by hand below instead.
    View root = inflater.inflate(R.layout.home_unreal_device_act, parent, false);
    // With attachToParent true and a null parent, this addView call throws a NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing id throws only after the tree has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view that is a ConstraintLayout with all 37 ids among its descendants, however it
   * was inflated. Lookups run in field order and stop at the first failure, so only the first
   * missing id is reported even if several are absent.
   */
  @NonNull
  public static HomeUnrealDeviceActBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labelled block used as a forward jump: every break skips the remaining lookups and the
    // return, landing on the error path with id still holding the lookup that failed.
    missingId: {
      id = R.id.battery_ing;
      // findChildViewById searches only the children of rootView and their descendants, not
      // rootView itself, and returns null when nothing matches. The result is cast to the declared
      // type, so a view with the right id but a different class throws ClassCastException instead
      // of reaching the null check.
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.constraint_feed;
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

      id = R.id.item_battery_red;
      ProgressBar itemBatteryRed = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRed == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_feed;
      ImageView ivFeed = ViewBindings.findChildViewById(rootView, id);
      if (ivFeed == null) {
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

      id = R.id.linear_add;
      LinearLayout linearAdd = ViewBindings.findChildViewById(rootView, id);
      if (linearAdd == null) {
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

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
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

      id = R.id.tv_out_tag;
      TextView tvOutTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOutTag == null) {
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

      // Reached only after all 37 lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout; any other root type throws ClassCastException here, after every lookup
      // has passed, rather than the NullPointerException below.
      return new HomeUnrealDeviceActBinding((ConstraintLayout) rootView, batteryIng,
          constraintFeed, constraintLeft, constraintMonitor, constraintPlan, constraintRecord,
          constraintRight, feedAdd, feedSub, itemBattery, itemBatteryCons, itemBatteryRe,
          itemBatteryRed, ivDevice, ivFeed, ivPlan, ivRecord, ivToSet, ivVideo, linear, linearAdd,
          raBack, srcView, tvAdd, tvDevName, tvDeviceStatus, tvFeed, tvFeedNumber, tvFeedStatus,
          tvFeedWeight, tvFeedWell, tvOutTag, tvPlan, tvRecord, tvStatus, tvTime, tvUnit);
    }
    // getResourceName yields the full package:type/entry form, for example a name ending in
    // :id/tv_unit when only the last lookup failed, so the message points straight at the layout
    // id. An id unknown to these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here even though nothing was dereferenced. Code that handles
    // binding failures must catch this type, and the message carries nothing beyond the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

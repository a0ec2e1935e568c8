/*
 * Holds typed references to the views of the home_device_f15_vertical layout, so callers can reach
 * each one without repeated lookups. The inflate overloads build the view tree and pass its root
 * to bind. bind looks up each required child by id in a fixed order and hands all of them to the
 * private constructor. bind either returns a binding whose every field is non-null or throws, so
 * no half-filled instance ever escapes. getRoot returns the same view that bind received, cast to
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.MonitorVer;

/**
 * Instances are fixed once built: every field is final, set once by the private constructor, and
 * that constructor is reached only from bind.
 */
public final class HomeDeviceF15VerticalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which ViewBinding requires; unlike every other
   * field it is the view handed to bind, not a view found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on is non-null once bind returns; callers read them directly, and
   * this class never reassigns, shows, hides or fills any of them.
   */
  @NonNull
  public final ImageView batteryIng;

  @NonNull
  public final ImageView bgImg;

  /**
   * Declared as plain View rather than a widget subclass, so only View methods are available
   * without a cast, and any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View btOnline2;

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
  public final ImageView imgBatteryOfline;

  /**
   * This bar and itemBatteryRed are two separate ProgressBar views; this class only stores them
   * and sets no progress or visibility on either.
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
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ProgressBar loading;

  /**
   * Unlike the other fields, its type is not an Android widget but the imported MonitorVer class.
   * The layout must therefore hold a view of that class under the monitor id, or the assignment in
   * bind fails.
   */
  @NonNull
  public final MonitorVer monitor;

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
   * Private, so the only way to get an instance is bind. Parameters follow the field order and are
   * stored without checks, relying on bind having already rejected every null.
   */
  private HomeDeviceF15VerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIng, @NonNull ImageView bgImg, @NonNull View btOnline2,
      @NonNull ConstraintLayout constraintFeed, @NonNull ConstraintLayout constraintLeft,
      @NonNull ConstraintLayout constraintMonitor, @NonNull ConstraintLayout constraintPlan,
      @NonNull ConstraintLayout constraintRecord, @NonNull ConstraintLayout constraintRight,
      @NonNull LinearLayout feedAdd, @NonNull LinearLayout feedSub,
      @NonNull ImageView imgBatteryOfline, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivFeed, @NonNull ImageView ivFull,
      @NonNull ImageView ivPlan, @NonNull ImageView ivRecord, @NonNull ImageView ivStatus,
      @NonNull ImageView ivVideo, @NonNull LinearLayout linear, @NonNull ProgressBar loading,
      @NonNull MonitorVer monitor, @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus, @NonNull TextView tvFeedWeight,
      @NonNull TextView tvFeedWell, @NonNull TextView tvOutWeight, @NonNull TextView tvPlan,
      @NonNull TextView tvRecord, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.batteryIng = batteryIng;
    this.bgImg = bgImg;
    this.btOnline2 = btOnline2;
    this.constraintFeed = constraintFeed;
    this.constraintLeft = constraintLeft;
    this.constraintMonitor = constraintMonitor;
    this.constraintPlan = constraintPlan;
    this.constraintRecord = constraintRecord;
    this.constraintRight = constraintRight;
    this.feedAdd = feedAdd;
    this.feedSub = feedSub;
    this.imgBatteryOfline = imgBatteryOfline;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.itemBatteryRed = itemBatteryRed;
    this.ivFeed = ivFeed;
    this.ivFull = ivFull;
    this.ivPlan = ivPlan;
    this.ivRecord = ivRecord;
    this.ivStatus = ivStatus;
    this.ivVideo = ivVideo;
    this.linear = linear;
    this.loading = loading;
    this.monitor = monitor;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than searching again, so repeated calls give the same object
    // that was passed to bind.
    return rootView;
  }

  @NonNull
  public static HomeDeviceF15VerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater has no parent to build LayoutParams from and the
    // root's layout_ attributes in the XML are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceF15VerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The parent is still passed so the
    // inflater builds matching LayoutParams, and the call then returns the layout's own root
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.home_device_f15_vertical, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown while
    // the new root is already attached to parent.
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere, provided it is a ConstraintLayout containing every
   * required id; this method does no inflation of its own.
   */
  @NonNull
  public static HomeDeviceF15VerticalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the same order as the fields, and the first null ends the block, so when
    // several views are missing only the earliest in this order is reported. For example, if both
    // bg_img and tv_unit are absent, the message names bg_img.
    missingId: {
      id = R.id.battery_ing;
      // findChildViewById searches the views below rootView and returns null if rootView is not a
      // ViewGroup; in that case this first lookup fails and battery_ing is the id reported. The
      // result is cast to ImageView on assignment, so a view with this id but of another class
      // throws ClassCastException here instead of reaching the null check.
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.bt_online2;
      View btOnline2 = ViewBindings.findChildViewById(rootView, id);
      if (btOnline2 == null) {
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

      id = R.id.img_battery_ofline;
      ImageView imgBatteryOfline = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOfline == null) {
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
      // Same pattern as the widget lookups, but the target type is MonitorVer. A view under this
      // id that is not a MonitorVer fails the cast on assignment rather than being treated as
      // missing.
      MonitorVer monitor = ViewBindings.findChildViewById(rootView, id);
      if (monitor == null) {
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

      // The cast of rootView is the only type check applied to the root itself. It happens after
      // all child lookups have succeeded, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than reaching the missing-view path.
      return new HomeDeviceF15VerticalBinding((ConstraintLayout) rootView, batteryIng, bgImg,
          btOnline2, constraintFeed, constraintLeft, constraintMonitor, constraintPlan,
          constraintRecord, constraintRight, feedAdd, feedSub, imgBatteryOfline, itemBattery,
          itemBatteryCons, itemBatteryRe, itemBatteryRed, ivFeed, ivFull, ivPlan, ivRecord,
          ivStatus, ivVideo, linear, loading, monitor, tvDeviceStatus, tvFeed, tvFeedNumber,
          tvFeedStatus, tvFeedWeight, tvFeedWell, tvOutWeight, tvPlan, tvRecord, tvStatus, tvTime,
          tvUnit);
    }
    // The labelled block is left only through a break, so this runs only after a lookup returned
    // null, with id set to that view's id. getResourceName gives the package:type/entry form, so a
    // missing tv_unit is reported as com.selnerel.platform:id/tv_unit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and both inflate
    // overloads, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

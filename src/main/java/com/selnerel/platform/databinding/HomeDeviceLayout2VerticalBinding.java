/*
 * Typed view references for the home_device_layout2_vertical layout, with the layout's root as a
 * ConstraintLayout and each required child view held in a final field. The two inflate methods
 * inflate the layout resource, optionally add the result to a parent, and then pass the root to
 * bind. bind finds each child by its resource id in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException that names that id. A binding object exists only when
 * every lookup succeeds, so the fields are never null once a caller holds an instance.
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
import com.tutk.IOTC.player.MonitorVer;

/**
 * Instances come only from bind, through the private constructor, so a caller gets all views or an
 * exception and never a partly filled binding.
 */
public final class HomeDeviceLayout2VerticalBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout, so the layout's top element must
   * be a ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIng;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup, and callers need a
   * cast for anything beyond View methods.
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

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ProgressBar itemBatteryRed;

  @NonNull
  public final ImageView ivCloud;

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
   * The lookup result is assigned to this MonitorVer type, so the view with id monitor must be a
   * MonitorVer (or subclass) or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final MonitorVer monitor;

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
   * Like btOnline2, held as plain View, so the layout can change this element's widget class
   * without changing the binding.
   */
  @NonNull
  public final View viewBack;

  /**
   * Only stores the references; all checks for absent views happen in bind before this runs, which
   * is why each parameter can be marked non-null.
   */
  private HomeDeviceLayout2VerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIng, @NonNull View btOnline2,
      @NonNull ConstraintLayout constraintFeed, @NonNull ConstraintLayout constraintLeft,
      @NonNull ConstraintLayout constraintMonitor, @NonNull ConstraintLayout constraintPlan,
      @NonNull ConstraintLayout constraintRecord, @NonNull ConstraintLayout constraintRight,
      @NonNull LinearLayout feedAdd, @NonNull LinearLayout feedSub,
      @NonNull ImageView imgBatteryOfline, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivCloud, @NonNull ImageView ivFeed,
      @NonNull ImageView ivFull, @NonNull ImageView ivPlan, @NonNull ImageView ivRecord,
      @NonNull ImageView ivStatus, @NonNull ImageView ivToSet, @NonNull ImageView ivVideo,
      @NonNull LinearLayout linear, @NonNull ProgressBar loading, @NonNull MonitorVer monitor,
      @NonNull RelativeLayout raBack, @NonNull NestedScrollView srcView,
      @NonNull TextView tvDevName, @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus,
      @NonNull TextView tvFeedWeight, @NonNull TextView tvFeedWell, @NonNull TextView tvOutWeight,
      @NonNull TextView tvPlan, @NonNull TextView tvRecord, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvUnit, @NonNull View viewBack) {
    this.rootView = rootView;
    this.batteryIng = batteryIng;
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
    this.ivCloud = ivCloud;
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

  /**
   * Returns the same root view that was given to bind, so the view can be passed to a parent or
   * screen while the fields still point at its children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to be resolved against until the
   * caller adds the root to a container.
   */
  @NonNull
  public static HomeDeviceLayout2VerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceLayout2VerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so LayoutInflater returns the inflated root itself rather
    // than the parent; the parent is still used so that the root gets layout params that match it.
    View root = inflater.inflate(R.layout.home_device_layout2_vertical, parent, false);
    // Attaching is done here instead of by the inflater; a caller that asks for attachToParent
    // must also supply a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so when a required child is absent the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceLayout2VerticalBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the block, the id that failed
    // is still here for the error message.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks out to the throw below,
    // while the success path returns from inside the block and never reaches it.
    missingId: {
      id = R.id.battery_ing;
      // ViewBindings.findChildViewById walks the children of rootView and their descendants, not
      // rootView itself, and returns null when no view has the id.
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        // Stops at the first absent view; for example, if battery_ing is found but bt_online2 is
        // not, the break leaves id equal to R.id.bt_online2 and the later lookups never run.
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

      // The id name is spelled img_battery_ofline, and the lookup must use the same spelling as
      // the layout.
      id = R.id.img_battery_ofline;
      ImageView imgBatteryOfline = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOfline == null) {
        break missingId;
      }

      // This bar and itemBatteryRed below are looked up separately, so each must exist in the
      // layout even if only one is shown at a time.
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

      id = R.id.iv_cloud;
      ImageView ivCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloud == null) {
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
      // findChildViewById is generic, so the cast to MonitorVer is checked here on assignment; a
      // view of another class with this id throws a ClassCastException rather than reaching the
      // null check.
      MonitorVer monitor = ViewBindings.findChildViewById(rootView, id);
      if (monitor == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      // This id is declared in camelCase, unlike the others, and R.id.srcView must match that
      // spelling exactly.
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

      // Last of the required lookups; reaching the next statement means every field of the binding
      // has a non-null view.
      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after every child lookup has
      // passed, so a wrong root type shows up as a ClassCastException and not as a missing-view
      // error.
      return new HomeDeviceLayout2VerticalBinding((ConstraintLayout) rootView, batteryIng,
          btOnline2, constraintFeed, constraintLeft, constraintMonitor, constraintPlan,
          constraintRecord, constraintRight, feedAdd, feedSub, imgBatteryOfline, itemBattery,
          itemBatteryCons, itemBatteryRe, itemBatteryRed, ivCloud, ivFeed, ivFull, ivPlan, ivRecord,
          ivStatus, ivToSet, ivVideo, linear, loading, monitor, raBack, srcView, tvDevName,
          tvDeviceStatus, tvFeed, tvFeedNumber, tvFeedStatus, tvFeedWeight, tvFeedWell, tvOutWeight,
          tvPlan, tvRecord, tvStatus, tvTime, tvUnit, viewBack);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, not by returning null, so callers of bind and
    // inflate see a failed layout as an exception at bind time and not as a later null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

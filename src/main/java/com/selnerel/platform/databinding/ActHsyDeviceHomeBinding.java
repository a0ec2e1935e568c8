/*
 * Binds the views of the act_hsy_device_home layout to final, typed fields so callers reach each
 * one without a lookup of their own. Either inflate method builds the view tree from that layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up every required child
 * by id in a fixed order. It then either builds the binding from all of them or throws, naming the
 * first id it could not find. The root must be a ConstraintLayout, because bind casts it to one
 * before constructing the instance.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Instances hold only references: every field is final and set once by the constructor, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class ActHsyDeviceHomeBinding implements ViewBinding {
  /**
   * This is the same object that bind received, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIng;

  /**
   * Unlike the other fields, this one is typed as plain View, so bind accepts any kind of view
   * under this id and callers must cast to reach type-specific methods.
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

  @NonNull
  public final RelativeLayout raBack;

  /**
   * ActHuoshanyuanTestBinding looks up the same R.id.remote_view_container constant, because ids
   * in one R class are shared across layouts; each binding only finds the view inside its own
   * tree.
   */
  @NonNull
  public final FrameLayout remoteViewContainer;

  /**
   * Its id is R.id.srcView, written in camel case, unlike the snake-case ids of the other views.
   */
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

  public ActHsyDeviceHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryIng,
      @NonNull View btOnline2, @NonNull ConstraintLayout constraintFeed,
      @NonNull ConstraintLayout constraintLeft, @NonNull ConstraintLayout constraintMonitor,
      @NonNull ConstraintLayout constraintPlan, @NonNull ConstraintLayout constraintRecord,
      @NonNull ConstraintLayout constraintRight, @NonNull LinearLayout feedAdd,
      @NonNull LinearLayout feedSub, @NonNull ImageView imgBatteryOfline,
      @NonNull ProgressBar itemBattery, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ProgressBar itemBatteryRed,
      @NonNull ImageView ivCloud, @NonNull ImageView ivFeed, @NonNull ImageView ivFull,
      @NonNull ImageView ivPlan, @NonNull ImageView ivRecord, @NonNull ImageView ivStatus,
      @NonNull ImageView ivToSet, @NonNull ImageView ivVideo, @NonNull LinearLayout linear,
      @NonNull ProgressBar loading, @NonNull RelativeLayout raBack,
      @NonNull FrameLayout remoteViewContainer, @NonNull NestedScrollView srcView,
      @NonNull TextView tvDevName, @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus,
      @NonNull TextView tvFeedWeight, @NonNull TextView tvFeedWell, @NonNull TextView tvOutWeight,
      @NonNull TextView tvPlan, @NonNull TextView tvRecord, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvUnit) {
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
    this.raBack = raBack;
    this.remoteViewContainer = remoteViewContainer;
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
  }

  /**
   * Implements ViewBinding by returning the root view, which is the view a caller adds to a window
   * or container to show the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater does not turn the
   * root's layout_ attributes into LayoutParams.
   */
  @NonNull
  public static ActHsyDeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself when asked. Parent still
   * supplies LayoutParams for the root, and the binding is built from that same root in both
   * cases.
   */
  @NonNull
  public static ActHsyDeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_hsy_device_home, parent, false);
    // parent must be non-null when attachToParent is true; otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root has been added, so if a required view is missing, bind throws
    // while the root stays in parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView
   * and skips rootView itself. The id variable always holds the id of the lookup in progress, so
   * it names the failing view when a break leaves the block.
   */
  @NonNull
  public static ActHsyDeviceHomeBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block and is reported by its id.
    int id;
    // A break jumps past the return to the reporting code below, and the return is reached only
    // when every lookup succeeds. For example, if battery_ing is found but bt_online2 is not, id
    // holds R.id.bt_online2 at the break and none of the later lookups run.
    missingId: {
      id = R.id.battery_ing;
      // findChildViewById is generic, so assigning its result to an ImageView variable inserts a
      // cast. A view with this id but an unrelated type therefore throws ClassCastException here
      // instead of taking the missing-view path.
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.bt_online2;
      // Because the variable is typed View, any view found under this id passes, and only absence
      // breaks out.
      View btOnline2 = ViewBindings.findChildViewById(rootView, id);
      if (btOnline2 == null) {
        break missingId;
      }

      id = R.id.constraint_feed;
      // This is the first of six consecutive ConstraintLayout lookups; a subclass of
      // ConstraintLayout found under the id also passes the cast.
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
      // ProgressBar is also the type for item_battery_red and loading, and subclasses such as
      // SeekBar found under these ids pass the cast as well.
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

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      id = R.id.remote_view_container;
      FrameLayout remoteViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteViewContainer == null) {
        break missingId;
      }

      id = R.id.srcView;
      // Each lookup matches any descendant, so the views that follow may sit inside this scroll
      // view or outside it; nesting does not affect the lookup order.
      NestedScrollView srcView = ViewBindings.findChildViewById(rootView, id);
      if (srcView == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      // TextView subclasses such as Button or EditText found under a TextView id also pass, since
      // the cast only checks assignability.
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
      // This is the last lookup. Once it succeeds, control falls through to the constructor call
      // and the id variable is no longer read.
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed. A missing child is
      // therefore reported before a root of the wrong type, which throws ClassCastException here.
      return new ActHsyDeviceHomeBinding((ConstraintLayout) rootView, batteryIng, btOnline2,
          constraintFeed, constraintLeft, constraintMonitor, constraintPlan, constraintRecord,
          constraintRight, feedAdd, feedSub, imgBatteryOfline, itemBattery, itemBatteryCons,
          itemBatteryRe, itemBatteryRed, ivCloud, ivFeed, ivFull, ivPlan, ivRecord, ivStatus,
          ivToSet, ivVideo, linear, loading, raBack, remoteViewContainer, srcView, tvDevName,
          tvDeviceStatus, tvFeed, tvFeedNumber, tvFeedStatus, tvFeedWeight, tvFeedWell,
          tvOutWeight, tvPlan, tvRecord, tvStatus, tvTime, tvUnit);
    }
    // getResourceName gives package, type and entry, e.g. "com.selnerel.platform:id/tv_unit" when
    // the tv_unit lookup fails. An id these resources do not know throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a resource or state exception, so a caller that
    // wants to recover from a missing view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

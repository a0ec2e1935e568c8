/*
 * Wraps a view tree inflated from the home_unreal_device_layout resource and exposes its named
 * child views as typed, final fields. Callers either inflate the layout through one of the two
 * inflate methods or hand an existing root to bind. Both inflate paths end in bind, which looks up
 * every child by resource ID. It then builds the binding through the private constructor, so no
 * instance exists unless every lookup succeeded. A missing child is reported as a
 * NullPointerException naming the resource, and a child of the wrong class fails with a
 * ClassCastException.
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
 * Instances are immutable holders of view references, created only by bind. They keep the views
 * reachable for as long as the binding object is referenced.
 */
public final class HomeUnrealDeviceLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root it receives; getRoot is
   * the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor. Because bind returns only after
   * every lookup is non-null, none of these fields is ever null on a live binding.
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
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearAdd;

  @NonNull
  public final NestedScrollView srcView;

  @NonNull
  public final TextView tvAdd;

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
   * Private, so bind is the single entry point that guarantees the non-null contract. Many
   * parameters share a type, such as the several ConstraintLayout and TextView ones, so a
   * reordered argument list in bind would still compile but wire fields to the wrong views.
   */
  private HomeUnrealDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIng, @NonNull ConstraintLayout constraintFeed,
      @NonNull ConstraintLayout constraintLeft, @NonNull ConstraintLayout constraintMonitor,
      @NonNull ConstraintLayout constraintPlan, @NonNull ConstraintLayout constraintRecord,
      @NonNull ConstraintLayout constraintRight, @NonNull LinearLayout feedAdd,
      @NonNull LinearLayout feedSub, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivDevice, @NonNull ImageView ivFeed,
      @NonNull ImageView ivPlan, @NonNull ImageView ivRecord, @NonNull ImageView ivVideo,
      @NonNull LinearLayout linear, @NonNull LinearLayout linearAdd,
      @NonNull NestedScrollView srcView, @NonNull TextView tvAdd, @NonNull TextView tvDeviceStatus,
      @NonNull TextView tvFeed, @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus,
      @NonNull TextView tvFeedWeight, @NonNull TextView tvFeedWell, @NonNull TextView tvOutTag,
      @NonNull TextView tvPlan, @NonNull TextView tvRecord, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvUnit) {
    // Pure assignment with no validation; correctness rests entirely on bind passing views in this
    // parameter order.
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
    this.ivVideo = ivVideo;
    this.linear = linear;
    this.linearAdd = linearAdd;
    this.srcView = srcView;
    this.tvAdd = tvAdd;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance bind received, cast to ConstraintLayout, so it is the view to add
    // to a window or parent.
    return rootView;
  }

  @NonNull
  public static HomeUnrealDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes are not resolved against any
    // container; use the three-argument form when the result will be placed in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeUnrealDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false but still passes parent, so layout parameters are
    // generated for that parent while attaching stays under this method's control. If
    // attachToParent is true, parent must be non-null, or addView below dereferences null.
    View root = inflater.inflate(R.layout.home_unreal_device_layout, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so if bind throws for a missing view, the root is already a
      // child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the cast at construction throws
   * ClassCastException, and only after all the lookups have run.
   */
  @NonNull
  public static HomeUnrealDeviceLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported after the block.
    int id;
    // The labeled block lets every failed lookup jump straight past the return to the error path,
    // with id still holding the ID that was last attempted.
    missingId: {
      id = R.id.battery_ing;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this ID but of another class raises ClassCastException here rather than taking
      // the missing-view path.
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

      // itemBattery and itemBatteryRed below are both ProgressBar lookups under different IDs, so
      // swapping their IDs would not be caught by any type check.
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

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // The ID entry is simply named linear, matching the field name as it stands.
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

      // The srcView ID keeps camel case, unlike the snake_case IDs around it, and the field name
      // mirrors it exactly.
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

      // Last lookup. Reaching the return below proves every one of the earlier lookups found a
      // view.
      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list one for one. The root cast is
      // the final point where a wrong root type can fail.
      return new HomeUnrealDeviceLayoutBinding((ConstraintLayout) rootView, batteryIng,
          constraintFeed, constraintLeft, constraintMonitor, constraintPlan, constraintRecord,
          constraintRight, feedAdd, feedSub, itemBattery, itemBatteryCons, itemBatteryRe,
          itemBatteryRed, ivDevice, ivFeed, ivPlan, ivRecord, ivVideo, linear, linearAdd, srcView,
          tvAdd, tvDeviceStatus, tvFeed, tvFeedNumber, tvFeedStatus, tvFeedWeight, tvFeedWell,
          tvOutTag, tvPlan, tvRecord, tvStatus, tvTime, tvUnit);
    }
    // Runs only after a break, so id is the first ID not found. For example, if only tv_unit were
    // absent, every earlier check passes, id stays R.id.tv_unit, and getResourceName yields its
    // full package:type/entry name. An ID unknown to these resources would make getResourceName
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers of bind or inflate get
    // no checked signal and must ensure the layout defines every ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the item_home layout, whose ConstraintLayout root holds
 * progress bars, nested layouts, images and text views. inflate builds the view tree and hands it
 * to bind. bind resolves each child by id in a fixed order, stops at the first one it cannot find
 * and throws with that view's resource name. A successful bind yields a binding in which every
 * field is non-null, including itemHomeConstraint, which is the root itself rather than a
 * looked-up child.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ConstraintLayout itemConstraintFs;

  @NonNull
  public final ConstraintLayout itemConstraintLeft;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemDevicePic;

  @NonNull
  public final ProgressBar itemFeederProgress;

  /**
   * Set from the root view rather than from an id lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout itemHomeConstraint;

  @NonNull
  public final ImageView itemHomeIv1;

  @NonNull
  public final ImageView itemHomeIv2;

  @NonNull
  public final ImageView itemHomeVideo;

  @NonNull
  public final ImageView itemIvSignal;

  @NonNull
  public final TextView itemTvNumber;

  @NonNull
  public final TextView itemTvUnit;

  @NonNull
  public final TextView itemType;

  @NonNull
  public final TextView tvStatus;

  /**
   * Several parameters share a type: two ProgressBars, four ConstraintLayouts besides the root,
   * five ImageViews and five TextViews. A reordered argument list in bind would therefore still
   * compile but put views in the wrong fields.
   */
  private ItemHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ConstraintLayout itemConstraintFs, @NonNull ConstraintLayout itemConstraintLeft,
      @NonNull TextView itemDeviceName, @NonNull ImageView itemDevicePic,
      @NonNull ProgressBar itemFeederProgress, @NonNull ConstraintLayout itemHomeConstraint,
      @NonNull ImageView itemHomeIv1, @NonNull ImageView itemHomeIv2,
      @NonNull ImageView itemHomeVideo, @NonNull ImageView itemIvSignal,
      @NonNull TextView itemTvNumber, @NonNull TextView itemTvUnit, @NonNull TextView itemType,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.itemConstraintFs = itemConstraintFs;
    this.itemConstraintLeft = itemConstraintLeft;
    this.itemDeviceName = itemDeviceName;
    this.itemDevicePic = itemDevicePic;
    this.itemFeederProgress = itemFeederProgress;
    this.itemHomeConstraint = itemHomeConstraint;
    this.itemHomeIv1 = itemHomeIv1;
    this.itemHomeIv2 = itemHomeIv2;
    this.itemHomeVideo = itemHomeVideo;
    this.itemIvSignal = itemIvSignal;
    this.itemTvNumber = itemTvNumber;
    this.itemTvUnit = itemTvUnit;
    this.itemType = itemType;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which bind needs; attachment is done separately below.
    View root = inflater.inflate(R.layout.item_home, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // Lookups run top to bottom, and the first null jumps past the return to the error below. With
    // both item_battery and tv_status missing, only item_battery is reported.
    missingId: {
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

      // findChildViewById is generic, so the declared type sets the cast: a view with this id that
      // is not a RelativeLayout throws ClassCastException here.
      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.item_constraint_fs;
      ConstraintLayout itemConstraintFs = ViewBindings.findChildViewById(rootView, id);
      if (itemConstraintFs == null) {
        break missingId;
      }

      id = R.id.item_constraint_left;
      ConstraintLayout itemConstraintLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemConstraintLeft == null) {
        break missingId;
      }

      id = R.id.item_device_name;
      TextView itemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceName == null) {
        break missingId;
      }

      id = R.id.item_device_pic;
      ImageView itemDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (itemDevicePic == null) {
        break missingId;
      }

      id = R.id.item_feeder_progress;
      ProgressBar itemFeederProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemFeederProgress == null) {
        break missingId;
      }

      // The root needs no lookup, and id is left unchanged. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the first eight lookups have already succeeded.
      ConstraintLayout itemHomeConstraint = (ConstraintLayout) rootView;

      id = R.id.item_home_iv1;
      ImageView itemHomeIv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeIv1 == null) {
        break missingId;
      }

      id = R.id.item_home_iv2;
      ImageView itemHomeIv2 = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeIv2 == null) {
        break missingId;
      }

      id = R.id.item_home_video;
      ImageView itemHomeVideo = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeVideo == null) {
        break missingId;
      }

      id = R.id.item_iv_signal;
      ImageView itemIvSignal = ViewBindings.findChildViewById(rootView, id);
      if (itemIvSignal == null) {
        break missingId;
      }

      id = R.id.item_tv_number;
      TextView itemTvNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemTvNumber == null) {
        break missingId;
      }

      id = R.id.item_tv_unit;
      TextView itemTvUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemTvUnit == null) {
        break missingId;
      }

      id = R.id.item_type;
      TextView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      // tv_status is the last lookup; reaching the return means all sixteen looked-up views were
      // found.
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast again and also passed as itemHomeConstraint, so two fields hold the same
      // view.
      return new ItemHomeBinding((ConstraintLayout) rootView, itemBattery, itemBatteryCons,
          itemBatteryRe, itemConstraintFs, itemConstraintLeft, itemDeviceName, itemDevicePic,
          itemFeederProgress, itemHomeConstraint, itemHomeIv1, itemHomeIv2, itemHomeVideo,
          itemIvSignal, itemTvNumber, itemTvUnit, itemType, tvStatus);
    }
    // id still holds the lookup that failed, so getResourceName turns it into a name such as
    // package:id/item_tv_unit for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

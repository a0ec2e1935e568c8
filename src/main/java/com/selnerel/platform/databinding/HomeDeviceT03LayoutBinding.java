/*
 * Gives typed access to the children of the home_device_t03_layout view tree. inflate builds the
 * tree from that layout and passes its root to bind, and callers can also call bind directly on a
 * root they inflated themselves. bind finds each required child by id in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException that names it. Otherwise it
 * builds an instance whose public final fields and private root are each set once. Every child is
 * held as a direct view reference, with no nested binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.Monitor;

/**
 * Instances come only from bind, because the constructor is private; this keeps each binding
 * matched to exactly the views bind checked.
 */
public final class HomeDeviceT03LayoutBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot; the cast in bind enforces its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caFeed;

  @NonNull
  public final ConstraintLayout caPet;

  @NonNull
  public final ConstraintLayout constraintMonitor;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Monitor monitor;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final NestedScrollView srcView;

  @NonNull
  public final TextView tv;

  /**
   * tv1 is bound as an ImageView, not a TextView, so text setters cannot be called on it through
   * this field.
   */
  @NonNull
  public final ImageView tv1;

  @NonNull
  public final TextView tvBindPet;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvFeed;

  @NonNull
  public final TextView tvFeedStatus;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Plain View type, so only View methods are available here without a cast.
   */
  @NonNull
  public final View viewBack;

  /**
   * Assigns each argument to its field. bind, the only caller, has already rejected nulls.
   */
  private HomeDeviceT03LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caFeed, @NonNull ConstraintLayout caPet,
      @NonNull ConstraintLayout constraintMonitor, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivFull, @NonNull ImageView ivStatus, @NonNull ImageView ivToSet,
      @NonNull ImageView ivVideo, @NonNull ProgressBar loading, @NonNull Monitor monitor,
      @NonNull RelativeLayout raBack, @NonNull NestedScrollView srcView, @NonNull TextView tv,
      @NonNull ImageView tv1, @NonNull TextView tvBindPet, @NonNull TextView tvDevName,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed, @NonNull TextView tvFeedStatus,
      @NonNull TextView tvPetName, @NonNull TextView tvStatus, @NonNull View viewBack) {
    this.rootView = rootView;
    this.caFeed = caFeed;
    this.caPet = caPet;
    this.constraintMonitor = constraintMonitor;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivFull = ivFull;
    this.ivStatus = ivStatus;
    this.ivToSet = ivToSet;
    this.ivVideo = ivVideo;
    this.loading = loading;
    this.monitor = monitor;
    this.raBack = raBack;
    this.srcView = srcView;
    this.tv = tv;
    this.tv1 = tv1;
    this.tvBindPet = tvBindPet;
    this.tvDevName = tvDevName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvFeed = tvFeed;
    this.tvFeedStatus = tvFeedStatus;
    this.tvPetName = tvPetName;
    this.tvStatus = tvStatus;
    this.viewBack = viewBack;
  }

  /**
   * Returns the view given to bind; through inflate that is the layout's own root, never the
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and has no parent-derived layout params
   * until the caller adds getRoot somewhere.
   */
  @NonNull
  public static HomeDeviceT03LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceT03LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the layout root rather than parent; parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.home_device_t03_layout, parent, false);
    // Attaching is done by hand. A null parent with attachToParent true throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding every id below. A root of another type passes all
   * lookups and then fails the final cast with a ClassCastException.
   */
  @NonNull
  public static HomeDeviceT03LayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this block with id set to the id just tried. When several
    // ids are absent, the earliest check wins: if ca_feed and tv are both missing, the message
    // names ca_feed.
    missingId: {
      id = R.id.ca_feed;
      // Assigning to a typed local casts the generic result. A view found under this id but of a
      // different class throws a ClassCastException instead of being reported as missing.
      ConstraintLayout caFeed = ViewBindings.findChildViewById(rootView, id);
      if (caFeed == null) {
        break missingId;
      }

      id = R.id.ca_pet;
      ConstraintLayout caPet = ViewBindings.findChildViewById(rootView, id);
      if (caPet == null) {
        break missingId;
      }

      id = R.id.constraint_monitor;
      ConstraintLayout constraintMonitor = ViewBindings.findChildViewById(rootView, id);
      if (constraintMonitor == null) {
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

      id = R.id.iv_full;
      ImageView ivFull = ViewBindings.findChildViewById(rootView, id);
      if (ivFull == null) {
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

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.monitor;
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

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv1;
      // Checked as an ImageView to match the tv1 field, so a TextView under this id would fail the
      // cast here.
      ImageView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_bind_pet;
      TextView tvBindPet = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPet == null) {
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

      id = R.id.tv_feed_status;
      TextView tvFeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStatus == null) {
        break missingId;
      }

      id = R.id.tv_pet_name;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments follow the constructor's order
      // exactly, and because many share a type, a swapped pair would still compile.
      return new HomeDeviceT03LayoutBinding((ConstraintLayout) rootView, caFeed, caPet,
          constraintMonitor, itemBattery, itemBatteryCons, itemBatteryRe, ivFull, ivStatus, ivToSet,
          ivVideo, loading, monitor, raBack, srcView, tv, tv1, tvBindPet, tvDevName, tvDeviceStatus,
          tvFeed, tvFeedStatus, tvPetName, tvStatus, viewBack);
    }
    // Only reached through a break. The label and this local can share a name because labels have
    // their own namespace. getResourceName gives the id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing id in the message, instead of storing null in a @NonNull
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

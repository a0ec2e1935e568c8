/*
 * Wraps one inflated home_device_t05_layout tree and holds typed references to its twenty-seven
 * required child views, plus a nested LayCommonDeviceTopBinding for the section with ID top. Both
 * inflate overloads end in bind, and bind is also the entry point for a tree that was inflated
 * elsewhere. bind resolves every child by resource ID in a fixed order and calls the private
 * constructor only after all of them are found, so every field of an existing instance is set. A
 * tree missing any listed ID yields no instance, because bind throws instead.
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
import com.selnerel.platform.selfview.RockerView;
import com.tutk.IOTC.player.Monitor;

/**
 * Only bind can create instances, since the constructor is private, and all fields are final, so
 * the references stay tied to the one tree that was bound.
 */
public final class HomeDeviceT05LayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the bound view to ConstraintLayout, so the layout's outermost
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caBot;

  @NonNull
  public final ConstraintLayout caPet;

  @NonNull
  public final ConstraintLayout caTop;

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
  public final LinearLayout linearDown;

  @NonNull
  public final LinearLayout linearFeed;

  @NonNull
  public final LinearLayout linearFullScreen;

  @NonNull
  public final LinearLayout linearUp;

  @NonNull
  public final ProgressBar loading;

  /**
   * This comes from the IOTC player package but is looked up like any other child, by
   * R.id.monitor, and it is just as required.
   */
  @NonNull
  public final Monitor monitor;

  @NonNull
  public final RockerView rocker;

  @NonNull
  public final NestedScrollView srcView;

  /**
   * This holds a nested binding rather than a view. bind builds it from the view with ID top, and
   * that section's children are reached through it.
   */
  @NonNull
  public final LayCommonDeviceTopBinding top;

  @NonNull
  public final TextView tvBindPet;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvFeed;

  @NonNull
  public final TextView tvFeedStatus;

  @NonNull
  public final TextView tvFull;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUp;

  @NonNull
  public final View viewBack;

  /**
   * Takes the references bind has already resolved, in field order. Because the constructor is
   * private, no caller can build an instance with a lookup skipped.
   */
  private HomeDeviceT05LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caBot, @NonNull ConstraintLayout caPet,
      @NonNull ConstraintLayout caTop, @NonNull ConstraintLayout constraintMonitor,
      @NonNull ProgressBar itemBattery, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView ivFull,
      @NonNull ImageView ivStatus, @NonNull LinearLayout linearDown,
      @NonNull LinearLayout linearFeed, @NonNull LinearLayout linearFullScreen,
      @NonNull LinearLayout linearUp, @NonNull ProgressBar loading, @NonNull Monitor monitor,
      @NonNull RockerView rocker, @NonNull NestedScrollView srcView,
      @NonNull LayCommonDeviceTopBinding top, @NonNull TextView tvBindPet,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvDown, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedStatus, @NonNull TextView tvFull, @NonNull TextView tvPetName,
      @NonNull TextView tvStatus, @NonNull TextView tvUp, @NonNull View viewBack) {
    this.rootView = rootView;
    this.caBot = caBot;
    this.caPet = caPet;
    this.caTop = caTop;
    this.constraintMonitor = constraintMonitor;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivFull = ivFull;
    this.ivStatus = ivStatus;
    this.linearDown = linearDown;
    this.linearFeed = linearFeed;
    this.linearFullScreen = linearFullScreen;
    this.linearUp = linearUp;
    this.loading = loading;
    this.monitor = monitor;
    this.rocker = rocker;
    this.srcView = srcView;
    this.top = top;
    this.tvBindPet = tvBindPet;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvDown = tvDown;
    this.tvFeed = tvFeed;
    this.tvFeedStatus = tvFeedStatus;
    this.tvFull = tvFull;
    this.tvPetName = tvPetName;
    this.tvStatus = tvStatus;
    this.tvUp = tvUp;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceT05LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // and the root stays detached. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceT05LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true. Passing parent still lets
    // the inflater build the root's layout params for that parent, and the addView below does the
    // actual attaching.
    View root = inflater.inflate(R.layout.home_device_t05_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException. The root is added as the parent's last child.
      parent.addView(root);
    }
    // Binding runs after any attach. If a child is missing, the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceT05LayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // A break out of this labelled block skips the return and falls through to the error path, and
    // id still holds the ID whose lookup failed.
    missingId: {
      id = R.id.ca_bot;
      // A null result means no view with this ID exists under rootView. A view that has the ID but
      // a different class fails with ClassCastException at this assignment instead.
      ConstraintLayout caBot = ViewBindings.findChildViewById(rootView, id);
      if (caBot == null) {
        break missingId;
      }

      id = R.id.ca_pet;
      ConstraintLayout caPet = ViewBindings.findChildViewById(rootView, id);
      if (caPet == null) {
        break missingId;
      }

      id = R.id.ca_top;
      ConstraintLayout caTop = ViewBindings.findChildViewById(rootView, id);
      if (caTop == null) {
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

      id = R.id.linear_down;
      LinearLayout linearDown = ViewBindings.findChildViewById(rootView, id);
      if (linearDown == null) {
        break missingId;
      }

      id = R.id.linear_feed;
      LinearLayout linearFeed = ViewBindings.findChildViewById(rootView, id);
      if (linearFeed == null) {
        break missingId;
      }

      id = R.id.linear_full_screen;
      LinearLayout linearFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (linearFullScreen == null) {
        break missingId;
      }

      id = R.id.linear_up;
      LinearLayout linearUp = ViewBindings.findChildViewById(rootView, id);
      if (linearUp == null) {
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

      id = R.id.rocker;
      RockerView rocker = ViewBindings.findChildViewById(rootView, id);
      if (rocker == null) {
        break missingId;
      }

      id = R.id.srcView;
      NestedScrollView srcView = ViewBindings.findChildViewById(rootView, id);
      if (srcView == null) {
        break missingId;
      }

      id = R.id.top;
      // This is kept as a plain View because the class stores the nested binding, not the view.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The nested bind runs here, in the middle of the sequence. Anything it throws for the top
      // section surfaces before the lookups from tv_bind_pet onward are tried.
      LayCommonDeviceTopBinding binding_top = LayCommonDeviceTopBinding.bind(top);

      id = R.id.tv_bind_pet;
      TextView tvBindPet = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPet == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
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

      id = R.id.tv_full;
      TextView tvFull = ViewBindings.findChildViewById(rootView, id);
      if (tvFull == null) {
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

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException here, after all the child lookups.
      return new HomeDeviceT05LayoutBinding((ConstraintLayout) rootView, caBot, caPet, caTop,
          constraintMonitor, itemBattery, itemBatteryCons, itemBatteryRe, ivFull, ivStatus,
          linearDown, linearFeed, linearFullScreen, linearUp, loading, monitor, rocker, srcView,
          binding_top, tvBindPet, tvDeviceStatus, tvDown, tvFeed, tvFeedStatus, tvFull, tvPetName,
          tvStatus, tvUp, viewBack);
    }
    // getResourceName gives the full package:type/entry form, so a tree lacking tv_feed produces a
    // message ending in ":id/tv_feed". The local variable can reuse the label's name because Java
    // keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is ever named. If tv_up and view_back are both
    // absent, the message names only tv_up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the children of the home_device_t01_layout view tree, so callers can
 * use them without repeated id lookups. Callers either use one of the two inflate methods, which
 * inflate the layout and then call bind, or call bind on a root they inflated themselves. bind
 * checks every required child id in a fixed order. It builds the instance only if all of them are
 * found; otherwise it throws a NullPointerException naming the first missing id. All references
 * are final and set once in the private constructor, so one instance stays tied to one view tree.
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
import com.selnerel.platform.selfview.GameJoystickView;
import com.tutk.IOTC.player.Monitor;

/**
 * Instances come only from bind, since the constructor is private, so a different view tree needs
 * a new binding.
 */
public final class HomeDeviceT01LayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot as a ConstraintLayout;
   * bind enforces that type by casting the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caPet;

  @NonNull
  public final ConstraintLayout caTop;

  @NonNull
  public final ConstraintLayout constraintMonitor;

  @NonNull
  public final GameJoystickView game;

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

  /**
   * Nested binding for the child with id lay. bind builds it by calling
   * LayCommonDeviceTopBinding.bind on that child, so this field does not hold the raw view.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

  @NonNull
  public final LinearLayout linearBot;

  @NonNull
  public final RelativeLayout linearDown;

  @NonNull
  public final RelativeLayout linearFeed;

  @NonNull
  public final RelativeLayout linearFullScreen;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final RelativeLayout linearUp;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Monitor monitor;

  @NonNull
  public final NestedScrollView srcView;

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

  /**
   * Bound as a plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View viewBack;

  /**
   * Only stores the arguments. Every null check has already happened in bind, which is the sole
   * caller.
   */
  private HomeDeviceT01LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caPet, @NonNull ConstraintLayout caTop,
      @NonNull ConstraintLayout constraintMonitor, @NonNull GameJoystickView game,
      @NonNull ProgressBar itemBattery, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView ivFull, @NonNull ImageView ivStatus,
      @NonNull LayCommonDeviceTopBinding lay, @NonNull LinearLayout linearBot,
      @NonNull RelativeLayout linearDown, @NonNull RelativeLayout linearFeed,
      @NonNull RelativeLayout linearFullScreen, @NonNull LinearLayout linearTop,
      @NonNull RelativeLayout linearUp, @NonNull ProgressBar loading, @NonNull Monitor monitor,
      @NonNull NestedScrollView srcView, @NonNull TextView tvBindPet,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvDown, @NonNull TextView tvFeed,
      @NonNull TextView tvFeedStatus, @NonNull TextView tvFull, @NonNull TextView tvPetName,
      @NonNull TextView tvStatus, @NonNull TextView tvUp, @NonNull View viewBack) {
    this.rootView = rootView;
    this.caPet = caPet;
    this.caTop = caTop;
    this.constraintMonitor = constraintMonitor;
    this.game = game;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivFull = ivFull;
    this.ivStatus = ivStatus;
    this.lay = lay;
    this.linearBot = linearBot;
    this.linearDown = linearDown;
    this.linearFeed = linearFeed;
    this.linearFullScreen = linearFullScreen;
    this.linearTop = linearTop;
    this.linearUp = linearUp;
    this.loading = loading;
    this.monitor = monitor;
    this.srcView = srcView;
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

  /**
   * Returns the view passed to bind, which is the inflated layout's own root when the binding was
   * created through inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static HomeDeviceT01LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceT01LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root itself rather than parent,
    // which is the view bind needs; parent still shapes the generated layout params.
    View root = inflater.inflate(R.layout.home_device_t01_layout, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null when this flag is true,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a ConstraintLayout that holds every listed child id. A root of another
   * type passes all lookups and then fails the final cast with a ClassCastException.
   */
  @NonNull
  public static HomeDeviceT01LayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding the id just tried,
    // so the code after the block can name that id. The check order decides what is reported: if
    // both ca_pet and game are absent, the message names ca_pet, because the break happens at the
    // first check.
    missingId: {
      id = R.id.ca_pet;
      // findChildViewById is generic, so assigning its result to a typed local inserts a cast. A
      // view with this id but of another class raises a ClassCastException here instead of being
      // reported as missing.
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

      id = R.id.game;
      GameJoystickView game = ViewBindings.findChildViewById(rootView, id);
      if (game == null) {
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

      id = R.id.lay;
      // Looked up as a plain View and only then handed to the nested binding. Anything that nested
      // bind throws is not caught here and leaves this method before the remaining ids are
      // checked.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

      id = R.id.linear_bot;
      LinearLayout linearBot = ViewBindings.findChildViewById(rootView, id);
      if (linearBot == null) {
        break missingId;
      }

      id = R.id.linear_down;
      RelativeLayout linearDown = ViewBindings.findChildViewById(rootView, id);
      if (linearDown == null) {
        break missingId;
      }

      id = R.id.linear_feed;
      RelativeLayout linearFeed = ViewBindings.findChildViewById(rootView, id);
      if (linearFeed == null) {
        break missingId;
      }

      id = R.id.linear_full_screen;
      RelativeLayout linearFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (linearFullScreen == null) {
        break missingId;
      }

      id = R.id.linear_top;
      LinearLayout linearTop = ViewBindings.findChildViewById(rootView, id);
      if (linearTop == null) {
        break missingId;
      }

      id = R.id.linear_up;
      RelativeLayout linearUp = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.srcView;
      NestedScrollView srcView = ViewBindings.findChildViewById(rootView, id);
      if (srcView == null) {
        break missingId;
      }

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

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order; many parameters share a type, so a swapped pair would still compile.
      return new HomeDeviceT01LayoutBinding((ConstraintLayout) rootView, caPet, caTop,
          constraintMonitor, game, itemBattery, itemBatteryCons, itemBatteryRe, ivFull, ivStatus,
          binding_lay, linearBot, linearDown, linearFeed, linearFullScreen, linearTop, linearUp,
          loading, monitor, srcView, tvBindPet, tvDeviceStatus, tvDown, tvFeed, tvFeedStatus, tvFull,
          tvPetName, tvStatus, tvUp, viewBack);
    }
    // Runs only after a break. The local named missingId does not clash with the label, because
    // Java keeps labels and variables in separate namespaces. getResourceName returns the id's
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing id in the message, rather than leaving null in a
    // @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the home_unreal_type_c layout, whose root is a
 * LinearLayout with map, progress bar, image, text and linear-layout children. Both inflate
 * overloads inflate that layout and pass the result to bind. bind looks up every required child by
 * id in a fixed order. It either throws a NullPointerException naming the first absent id or
 * passes all views to the private constructor. Callers reach the root through getRoot and each
 * child through its public final field, which is set once and never reassigned.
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

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still obtain the root through
 * getRoot. Instances come only from bind, since the constructor is private.
 */
public final class HomeUnrealTypeCBinding implements ViewBinding {
  /**
   * The view passed to bind, after the cast to LinearLayout; it stays private and is exposed only
   * through getRoot with its concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here on holds the view bind found for one id. None is null once
   * construction succeeds, because bind leaves before calling the constructor when any lookup
   * returns null.
   */
  @NonNull
  public final View b1;

  @NonNull
  public final View b2;

  @NonNull
  public final View b3;

  @NonNull
  public final View b4;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivBle;

  @NonNull
  public final ImageView ivFence;

  @NonNull
  public final ImageView ivHis;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivToLine;

  @NonNull
  public final ImageView ivTrack;

  @NonNull
  public final ImageView ivTraction;

  @NonNull
  public final LinearLayout linearAdd;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final LinearLayout linearBuy;

  @NonNull
  public final LinearLayout linearFence;

  @NonNull
  public final LinearLayout linearHis;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearLocation;

  @NonNull
  public final LinearLayout linearMenu;

  @NonNull
  public final LinearLayout linearNavigation;

  @NonNull
  public final LinearLayout linearToLine;

  @NonNull
  public final LinearLayout linearTrack;

  @NonNull
  public final LinearLayout linearTraction;

  @NonNull
  public final LinearLayout linearWalk;

  /**
   * Stored like every other child; nothing in this class calls any method on the map view, so
   * whatever it needs beyond being found is up to the holder of the binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvLocationTag;

  @NonNull
  public final TextView tvTrackTag;

  @NonNull
  public final TextView tvTractionTag;

  /**
   * Parameters arrive in the same order bind passes its arguments, and the two lists must stay
   * aligned. Many parameters share a type, so swapping two ImageView or LinearLayout arguments
   * would still compile and silently bind the wrong views.
   */
  private HomeUnrealTypeCBinding(@NonNull LinearLayout rootView, @NonNull View b1, @NonNull View b2,
      @NonNull View b3, @NonNull View b4, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivBattery, @NonNull ImageView ivBle, @NonNull ImageView ivFence,
      @NonNull ImageView ivHis, @NonNull ImageView ivLight, @NonNull ImageView ivLocation,
      @NonNull ImageView ivNavigation, @NonNull ImageView ivToLine, @NonNull ImageView ivTrack,
      @NonNull ImageView ivTraction, @NonNull LinearLayout linearAdd,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearBuy,
      @NonNull LinearLayout linearFence, @NonNull LinearLayout linearHis,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearLocation,
      @NonNull LinearLayout linearMenu, @NonNull LinearLayout linearNavigation,
      @NonNull LinearLayout linearToLine, @NonNull LinearLayout linearTrack,
      @NonNull LinearLayout linearTraction, @NonNull LinearLayout linearWalk, @NonNull MapView map,
      @NonNull TextView tvAdd, @NonNull TextView tvBattery, @NonNull TextView tvBuy,
      @NonNull TextView tvLocationTag, @NonNull TextView tvTrackTag,
      @NonNull TextView tvTractionTag) {
    this.rootView = rootView;
    this.b1 = b1;
    this.b2 = b2;
    this.b3 = b3;
    this.b4 = b4;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivBattery = ivBattery;
    this.ivBle = ivBle;
    this.ivFence = ivFence;
    this.ivHis = ivHis;
    this.ivLight = ivLight;
    this.ivLocation = ivLocation;
    this.ivNavigation = ivNavigation;
    this.ivToLine = ivToLine;
    this.ivTrack = ivTrack;
    this.ivTraction = ivTraction;
    this.linearAdd = linearAdd;
    this.linearBack = linearBack;
    this.linearBuy = linearBuy;
    this.linearFence = linearFence;
    this.linearHis = linearHis;
    this.linearLight = linearLight;
    this.linearLocation = linearLocation;
    this.linearMenu = linearMenu;
    this.linearNavigation = linearNavigation;
    this.linearToLine = linearToLine;
    this.linearTrack = linearTrack;
    this.linearTraction = linearTraction;
    this.linearWalk = linearWalk;
    this.map = map;
    this.tvAdd = tvAdd;
    this.tvBattery = tvBattery;
    this.tvBuy = tvBuy;
    this.tvLocationTag = tvLocationTag;
    this.tvTrackTag = tvTrackTag;
    this.tvTractionTag = tvTractionTag;
  }

  /**
   * Returns the same view that was handed to bind, typed as LinearLayout rather than View, so
   * callers can use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false. The root then
   * gets no layout params from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static HomeUnrealTypeCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeUnrealTypeCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout params,
    // and the returned view is the layout root rather than the parent. Attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.home_unreal_type_c, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required child is missing, bind throws while the root
    // is already in the parent.
    return bind(root);
  }

  /**
   * Works on any view tree that carries the expected ids, whether it was inflated by the methods
   * above or elsewhere.
   */
  @NonNull
  public static HomeUnrealTypeCBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step assigns id before its lookup, so when a break leaves this block, id still holds
    // the id that failed. The lookups run in field order, so if both iv_ble and map were absent,
    // only iv_ble would be reported.
    missingId: {
      id = R.id.b1;
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.b2;
      View b2 = ViewBindings.findChildViewById(rootView, id);
      if (b2 == null) {
        break missingId;
      }

      id = R.id.b3;
      View b3 = ViewBindings.findChildViewById(rootView, id);
      if (b3 == null) {
        break missingId;
      }

      id = R.id.b4;
      View b4 = ViewBindings.findChildViewById(rootView, id);
      if (b4 == null) {
        break missingId;
      }

      id = R.id.item_battery;
      // findChildViewById is generic, so each result is assigned straight to the field's view
      // type. A view with the right id but a different class fails with a ClassCastException here,
      // not with the missing-view error below.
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

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_ble;
      ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.iv_fence;
      ImageView ivFence = ViewBindings.findChildViewById(rootView, id);
      if (ivFence == null) {
        break missingId;
      }

      id = R.id.iv_his;
      ImageView ivHis = ViewBindings.findChildViewById(rootView, id);
      if (ivHis == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.iv_to_line;
      ImageView ivToLine = ViewBindings.findChildViewById(rootView, id);
      if (ivToLine == null) {
        break missingId;
      }

      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.iv_traction;
      ImageView ivTraction = ViewBindings.findChildViewById(rootView, id);
      if (ivTraction == null) {
        break missingId;
      }

      id = R.id.linear_add;
      LinearLayout linearAdd = ViewBindings.findChildViewById(rootView, id);
      if (linearAdd == null) {
        break missingId;
      }

      id = R.id.linear_back;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.linear_buy;
      LinearLayout linearBuy = ViewBindings.findChildViewById(rootView, id);
      if (linearBuy == null) {
        break missingId;
      }

      id = R.id.linear_fence;
      LinearLayout linearFence = ViewBindings.findChildViewById(rootView, id);
      if (linearFence == null) {
        break missingId;
      }

      id = R.id.linear_his;
      LinearLayout linearHis = ViewBindings.findChildViewById(rootView, id);
      if (linearHis == null) {
        break missingId;
      }

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_location;
      LinearLayout linearLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLocation == null) {
        break missingId;
      }

      id = R.id.linear_menu;
      LinearLayout linearMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearMenu == null) {
        break missingId;
      }

      id = R.id.linear_navigation;
      LinearLayout linearNavigation = ViewBindings.findChildViewById(rootView, id);
      if (linearNavigation == null) {
        break missingId;
      }

      id = R.id.linear_to_line;
      LinearLayout linearToLine = ViewBindings.findChildViewById(rootView, id);
      if (linearToLine == null) {
        break missingId;
      }

      id = R.id.linear_track;
      LinearLayout linearTrack = ViewBindings.findChildViewById(rootView, id);
      if (linearTrack == null) {
        break missingId;
      }

      id = R.id.linear_traction;
      LinearLayout linearTraction = ViewBindings.findChildViewById(rootView, id);
      if (linearTraction == null) {
        break missingId;
      }

      id = R.id.linear_walk;
      LinearLayout linearWalk = ViewBindings.findChildViewById(rootView, id);
      if (linearWalk == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_location_tag;
      TextView tvLocationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTag == null) {
        break missingId;
      }

      id = R.id.tv_track_tag;
      TextView tvTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTag == null) {
        break missingId;
      }

      id = R.id.tv_traction_tag;
      TextView tvTractionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTractionTag == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded. The cast to LinearLayout is checked only now,
      // so a root of another type passes every lookup and then throws a ClassCastException.
      return new HomeUnrealTypeCBinding((LinearLayout) rootView, b1, b2, b3, b4, itemBattery,
          itemBatteryCons, itemBatteryRe, ivBattery, ivBle, ivFence, ivHis, ivLight, ivLocation,
          ivNavigation, ivToLine, ivTrack, ivTraction, linearAdd, linearBack, linearBuy,
          linearFence, linearHis, linearLight, linearLocation, linearMenu, linearNavigation,
          linearToLine, linearTrack, linearTraction, linearWalk, map, tvAdd, tvBattery, tvBuy,
          tvLocationTag, tvTrackTag, tvTractionTag);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry resource name, so the message names the view rather than printing an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. A layout lacking a required
    // id fails here at bind time instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

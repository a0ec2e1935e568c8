/*
 * Holds typed references to the required views of the home_type_c5m layout, including a MapView
 * and a nested LayCommonDeviceTopBinding, so screen code can update those views directly. The two
 * inflate methods build the view tree from that layout and hand its root to bind. bind looks up
 * each child id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. Only when all forty-five lookups succeed does bind call the constructor,
 * which copies the references into final fields. getRoot returns the LinearLayout root those views
 * belong to.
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

public final class HomeTypeC5mBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so b1 through b4 accept whatever view class the layout gives those ids and
   * expose only View methods to callers.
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
  public final ImageView ivAddTime;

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
  public final ImageView ivLow;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivToLine;

  @NonNull
  public final ImageView ivTrack;

  @NonNull
  public final ImageView ivTraction;

  @NonNull
  public final ImageView ivWifiLocation;

  @NonNull
  public final ImageView ivWx;

  /**
   * Unlike its neighbours, this field holds a binding object built by
   * LayCommonDeviceTopBinding.bind from the view with id lay, not the view itself.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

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
  public final LinearLayout linearLow;

  @NonNull
  public final LinearLayout linearMenu;

  @NonNull
  public final LinearLayout linearNavigation;

  /**
   * Holds a RelativeLayout even though the surrounding linear fields are LinearLayouts. bind
   * assigns the lookup to a RelativeLayout local, so the field type and that local must change
   * together.
   */
  @NonNull
  public final RelativeLayout linearTime;

  @NonNull
  public final LinearLayout linearToLine;

  @NonNull
  public final LinearLayout linearTrack;

  @NonNull
  public final LinearLayout linearTraction;

  @NonNull
  public final LinearLayout linearWalk;

  @NonNull
  public final LinearLayout linearWifi;

  /**
   * MapView from the Baidu map SDK; this class only stores the reference and makes no calls on it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final RelativeLayout raWx;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvEndTag;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvLowTag;

  @NonNull
  public final TextView tvTrackTag;

  public HomeTypeC5mBinding(@NonNull LinearLayout rootView, @NonNull View b1,
      @NonNull View b2, @NonNull View b3, @NonNull View b4,
      @NonNull ProgressBar itemBattery, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView ivAddTime,
      @NonNull ImageView ivBattery, @NonNull ImageView ivBle, @NonNull ImageView ivFence,
      @NonNull ImageView ivHis, @NonNull ImageView ivLight, @NonNull ImageView ivLocation,
      @NonNull ImageView ivLow, @NonNull ImageView ivNavigation, @NonNull ImageView ivToLine,
      @NonNull ImageView ivTrack, @NonNull ImageView ivTraction, @NonNull ImageView ivWifiLocation,
      @NonNull ImageView ivWx, @NonNull LayCommonDeviceTopBinding lay,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearBuy,
      @NonNull LinearLayout linearFence, @NonNull LinearLayout linearHis,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearLocation,
      @NonNull LinearLayout linearLow, @NonNull LinearLayout linearMenu,
      @NonNull LinearLayout linearNavigation, @NonNull RelativeLayout linearTime,
      @NonNull LinearLayout linearToLine, @NonNull LinearLayout linearTrack,
      @NonNull LinearLayout linearTraction, @NonNull LinearLayout linearWalk,
      @NonNull LinearLayout linearWifi, @NonNull MapView map, @NonNull RelativeLayout raWx,
      @NonNull TextView tvBattery, @NonNull TextView tvBuy, @NonNull TextView tvEndTag,
      @NonNull TextView tvEndTime, @NonNull TextView tvLowTag, @NonNull TextView tvTrackTag) {
    this.rootView = rootView;
    this.b1 = b1;
    this.b2 = b2;
    this.b3 = b3;
    this.b4 = b4;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivAddTime = ivAddTime;
    this.ivBattery = ivBattery;
    this.ivBle = ivBle;
    this.ivFence = ivFence;
    this.ivHis = ivHis;
    this.ivLight = ivLight;
    this.ivLocation = ivLocation;
    this.ivLow = ivLow;
    this.ivNavigation = ivNavigation;
    this.ivToLine = ivToLine;
    this.ivTrack = ivTrack;
    this.ivTraction = ivTraction;
    this.ivWifiLocation = ivWifiLocation;
    this.ivWx = ivWx;
    this.lay = lay;
    this.linearBack = linearBack;
    this.linearBuy = linearBuy;
    this.linearFence = linearFence;
    this.linearHis = linearHis;
    this.linearLight = linearLight;
    this.linearLocation = linearLocation;
    this.linearLow = linearLow;
    this.linearMenu = linearMenu;
    this.linearNavigation = linearNavigation;
    this.linearTime = linearTime;
    this.linearToLine = linearToLine;
    this.linearTrack = linearTrack;
    this.linearTraction = linearTraction;
    this.linearWalk = linearWalk;
    this.linearWifi = linearWifi;
    this.map = map;
    this.raWx = raWx;
    this.tvBattery = tvBattery;
    this.tvBuy = tvBuy;
    this.tvEndTag = tvEndTag;
    this.tvEndTime = tvEndTime;
    this.tvLowTag = tvLowTag;
    this.tvTrackTag = tvTrackTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from the inflated root.
    return rootView;
  }

  @NonNull
  public static HomeTypeC5mBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Layout parameters on the root element are not
    // resolved against any container until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTypeC5mBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout root rather than
    // parent; bind requires that root. Attaching, when requested, happens on the next lines
    // instead.
    View root = inflater.inflate(R.layout.home_type_c5m, parent, false);
    if (attachToParent) {
      // parent must be non-null here. With attachToParent true and a null parent, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTypeC5mBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // exception below. For example, if iv_ble is absent, the break leaves id equal to R.id.iv_ble
    // and every later lookup is skipped. The message then names that id, and the views already
    // found are discarded.
    missingId: {
      id = R.id.b1;
      // blockOne to blockFour become the fields b1 to b4, in that order, at the constructor call.
      View blockOne = ViewBindings.findChildViewById(rootView, id);
      if (blockOne == null) {
        break missingId;
      }

      id = R.id.b2;
      View blockTwo = ViewBindings.findChildViewById(rootView, id);
      if (blockTwo == null) {
        break missingId;
      }

      id = R.id.b3;
      View blockThree = ViewBindings.findChildViewById(rootView, id);
      if (blockThree == null) {
        break missingId;
      }

      id = R.id.b4;
      View blockFour = ViewBindings.findChildViewById(rootView, id);
      if (blockFour == null) {
        break missingId;
      }

      id = R.id.item_battery;
      // findChildViewById is generic, so assigning into a typed local inserts a cast. A view with
      // this id but a different class throws ClassCastException here instead of breaking out to
      // the missing-view message.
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

      id = R.id.iv_add_time;
      ImageView ivAddTime = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTime == null) {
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

      id = R.id.iv_low;
      ImageView ivLow = ViewBindings.findChildViewById(rootView, id);
      if (ivLow == null) {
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

      id = R.id.iv_wifi_location;
      ImageView ivWifiLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLocation == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      ImageView ivWx = ViewBindings.findChildViewById(rootView, id);
      if (ivWx == null) {
        break missingId;
      }

      // Fetched as a plain View because only its binding is stored. The null check runs first, so
      // LayCommonDeviceTopBinding.bind is never handed null.
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Delegates to the nested binding's own bind. If that throws, the exception propagates from
      // here and the lookups after lay do not run.
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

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

      id = R.id.linear_low;
      LinearLayout linearLow = ViewBindings.findChildViewById(rootView, id);
      if (linearLow == null) {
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

      id = R.id.linear_time;
      // Assigned to a RelativeLayout local, so the view with id linear_time must be a
      // RelativeLayout or this line throws ClassCastException.
      RelativeLayout linearTime = ViewBindings.findChildViewById(rootView, id);
      if (linearTime == null) {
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

      id = R.id.linear_wifi;
      LinearLayout linearWifi = ViewBindings.findChildViewById(rootView, id);
      if (linearWifi == null) {
        break missingId;
      }

      id = R.id.map;
      // Same null check as the other views. No map setup or lifecycle call happens in this class.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.ra_wx;
      RelativeLayout raWx = ViewBindings.findChildViewById(rootView, id);
      if (raWx == null) {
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

      id = R.id.tv_end_tag;
      TextView tvEndTag = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTag == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_low_tag;
      TextView tvLowTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLowTag == null) {
        break missingId;
      }

      id = R.id.tv_track_tag;
      TextView tvTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTag == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many neighbouring
      // parameters share a type, such as the fourteen ImageViews, so a swapped pair still compiles
      // but wires the wrong view to a field.
      return new HomeTypeC5mBinding((LinearLayout) rootView, blockOne, blockTwo, blockThree,
          blockFour, itemBattery, itemBatteryCons, itemBatteryRe, ivAddTime, ivBattery, ivBle,
          ivFence, ivHis, ivLight, ivLocation, ivLow, ivNavigation, ivToLine, ivTrack, ivTraction,
          ivWifiLocation, ivWx, binding_lay, linearBack, linearBuy, linearFence, linearHis,
          linearLight, linearLocation, linearLow, linearMenu, linearNavigation, linearTime,
          linearToLine, linearTrack, linearTraction, linearWalk, linearWifi, map, raWx, tvBattery,
          tvBuy, tvEndTag, tvEndTime, tvLowTag, tvTrackTag);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // it into its package:type/entry form so the message names the layout id rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

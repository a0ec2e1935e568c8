/*
 * Wraps the home_type_c9 layout and keeps a typed reference to each of its required child views,
 * so screen code can use fields instead of repeated lookups. The inflate overloads build the view
 * tree from the layout resource, optionally attach it to a parent, and then pass the root to bind.
 * bind looks up the children by id in a fixed order, builds the binding only after every lookup
 * has succeeded, and otherwise throws with the name of the first id it could not find. The child
 * with id lay is not kept as a raw view; it is wrapped in its own LayCommonDeviceTopBinding, so
 * its children are reached through that object. The root must be a LinearLayout, because bind
 * casts it to that type.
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
 * Instances hold no state beyond the final view fields set in the constructor, so a binding stays
 * tied to the one view tree it was built from. A newly inflated tree needs a new binding.
 */
public final class HomeTypeC9Binding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to LinearLayout, and getRoot returns it.
   * Views in the other fields are found among its descendants.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * These four fields are typed as plain View, and bind never casts them to anything narrower. Any
   * widget class in the layout is accepted under these ids, and callers get only the View API.
   */
  @NonNull
  public final View b1;

  @NonNull
  public final View b2;

  @NonNull
  public final View b3;

  @NonNull
  public final View b4;

  /**
   * The ProgressBar type is enforced when bind assigns the lookup result. A different widget under
   * this id fails with ClassCastException, not with the missing-view exception.
   */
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
  public final ImageView ivLow;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivOutdoor;

  @NonNull
  public final ImageView ivRecording;

  @NonNull
  public final ImageView ivToLine;

  @NonNull
  public final ImageView ivTrack;

  @NonNull
  public final ImageView ivWifiLocation;

  @NonNull
  public final ImageView ivWx;

  /**
   * This field holds a nested binding rather than a view. It is built by passing the child found
   * under id lay to LayCommonDeviceTopBinding.bind, so the views inside that child are read as
   * lay's fields.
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

  @NonNull
  public final LinearLayout linearOutdoor;

  @NonNull
  public final LinearLayout linearRecording;

  @NonNull
  public final LinearLayout linearTime;

  @NonNull
  public final LinearLayout linearToLine;

  @NonNull
  public final LinearLayout linearTrack;

  @NonNull
  public final LinearLayout linearWalk;

  @NonNull
  public final LinearLayout linearWifi;

  /**
   * The type is checked only when bind assigns the lookup result. The binding just stores the
   * reference and does nothing else with the map view.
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
  public final TextView tvLow;

  @NonNull
  public final TextView tvOutdoorTag;

  @NonNull
  public final TextView tvRecordTag;

  @NonNull
  public final TextView tvTrackTag;

  /**
   * The constructor only assigns fields and does not check its arguments, despite the NonNull
   * annotations. bind is the path that guarantees each argument was found, so code calling the
   * constructor directly must supply the views itself.
   */
  public HomeTypeC9Binding(@NonNull LinearLayout rootView, @NonNull View b1, @NonNull View b2,
      @NonNull View b3, @NonNull View b4, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivBattery, @NonNull ImageView ivBle, @NonNull ImageView ivFence,
      @NonNull ImageView ivHis, @NonNull ImageView ivLight, @NonNull ImageView ivLocation,
      @NonNull ImageView ivLow, @NonNull ImageView ivNavigation, @NonNull ImageView ivOutdoor,
      @NonNull ImageView ivRecording, @NonNull ImageView ivToLine, @NonNull ImageView ivTrack,
      @NonNull ImageView ivWifiLocation, @NonNull ImageView ivWx, @NonNull LayCommonDeviceTopBinding lay,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearBuy,
      @NonNull LinearLayout linearFence, @NonNull LinearLayout linearHis,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearLocation,
      @NonNull LinearLayout linearLow, @NonNull LinearLayout linearMenu,
      @NonNull LinearLayout linearNavigation, @NonNull LinearLayout linearOutdoor,
      @NonNull LinearLayout linearRecording, @NonNull LinearLayout linearTime,
      @NonNull LinearLayout linearToLine, @NonNull LinearLayout linearTrack,
      @NonNull LinearLayout linearWalk, @NonNull LinearLayout linearWifi, @NonNull MapView map,
      @NonNull RelativeLayout raWx, @NonNull TextView tvBattery, @NonNull TextView tvBuy,
      @NonNull TextView tvEndTag, @NonNull TextView tvEndTime, @NonNull TextView tvLow,
      @NonNull TextView tvOutdoorTag, @NonNull TextView tvRecordTag,
      @NonNull TextView tvTrackTag) {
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
    this.ivLow = ivLow;
    this.ivNavigation = ivNavigation;
    this.ivOutdoor = ivOutdoor;
    this.ivRecording = ivRecording;
    this.ivToLine = ivToLine;
    this.ivTrack = ivTrack;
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
    this.linearOutdoor = linearOutdoor;
    this.linearRecording = linearRecording;
    this.linearTime = linearTime;
    this.linearToLine = linearToLine;
    this.linearTrack = linearTrack;
    this.linearWalk = linearWalk;
    this.linearWifi = linearWifi;
    this.map = map;
    this.raWx = raWx;
    this.tvBattery = tvBattery;
    this.tvBuy = tvBuy;
    this.tvEndTag = tvEndTag;
    this.tvEndTime = tvEndTime;
    this.tvLow = tvLow;
    this.tvOutdoorTag = tvOutdoorTag;
    this.tvRecordTag = tvRecordTag;
    this.tvTrackTag = tvTrackTag;
  }

  /**
   * This satisfies ViewBinding's getRoot with the return type narrowed to LinearLayout, so callers
   * can use layout methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the inflater has no parent from which to generate layout params. The
   * root element's layout attributes therefore have no effect until the view is added to a
   * container.
   */
  @NonNull
  public static HomeTypeC9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because attaching calls addView on
   * it.
   */
  @NonNull
  public static HomeTypeC9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false. That way it returns the layout's own
    // root rather than the parent, and that root is the view bind needs. Attaching is then done
    // explicitly just below.
    View root = inflater.inflate(R.layout.home_type_c9, parent, false);
    if (attachToParent) {
      // The view is added before bind runs. This is harmless, because bind searches only beneath
      // root and never through the parent.
      parent.addView(root);
    }
    // If a required id is missing, bind throws after the view has already been attached. The
    // parent then still holds the inflated tree even though no binding was returned.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants include all of the ids below. If it is not a
   * LinearLayout, the cast at the constructor call fails, and that happens only after all lookups
   * have succeeded.
   */
  @NonNull
  public static HomeTypeC9Binding bind(@NonNull View rootView) {
    // This variable is updated before each lookup, so when the block is left it holds the id that
    // was attempted last. The error path uses it to name the missing view.
    int id;
    // Any break leaves this labeled block at once, which skips the constructor call. Control then
    // falls through to the throw after the block.
    missingId: {
      id = R.id.b1;
      // findChildViewById looks through rootView's children and their subtrees, so the lookup is
      // scoped to this layout and not to the whole window.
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
      // The generic return type is cast on assignment. A null result means the id is missing,
      // while a view of the wrong class throws ClassCastException on this line.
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

      id = R.id.iv_outdoor;
      ImageView ivOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (ivOutdoor == null) {
        break missingId;
      }

      id = R.id.iv_recording;
      ImageView ivRecording = ViewBindings.findChildViewById(rootView, id);
      if (ivRecording == null) {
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

      id = R.id.lay;
      // The included child is fetched as a plain View because only its nested binding is kept, not
      // the view itself.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is built right away, before the remaining ids are checked. Its own
      // lookups therefore run even if a later id below turns out to be missing.
      LayCommonDeviceTopBinding layBinding = LayCommonDeviceTopBinding.bind(lay);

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

      id = R.id.linear_outdoor;
      LinearLayout linearOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (linearOutdoor == null) {
        break missingId;
      }

      id = R.id.linear_recording;
      LinearLayout linearRecording = ViewBindings.findChildViewById(rootView, id);
      if (linearRecording == null) {
        break missingId;
      }

      id = R.id.linear_time;
      LinearLayout linearTime = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_outdoor_tag;
      TextView tvOutdoorTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOutdoorTag == null) {
        break missingId;
      }

      id = R.id.tv_record_tag;
      TextView tvRecordTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTag == null) {
        break missingId;
      }

      id = R.id.tv_track_tag;
      TextView tvTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTag == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type (for example the ImageViews or the TextViews), so swapping two of them would still
      // compile but fill the wrong fields.
      return new HomeTypeC9Binding((LinearLayout) rootView, b1, b2, b3, b4, itemBattery,
          itemBatteryCons, itemBatteryRe, ivBattery, ivBle, ivFence, ivHis, ivLight, ivLocation,
          ivLow, ivNavigation, ivOutdoor, ivRecording, ivToLine, ivTrack, ivWifiLocation, ivWx,
          layBinding, linearBack, linearBuy, linearFence, linearHis, linearLight, linearLocation,
          linearLow, linearMenu, linearNavigation, linearOutdoor, linearRecording, linearTime,
          linearToLine, linearTrack, linearWalk, linearWifi, map, raWx, tvBattery, tvBuy, tvEndTag,
          tvEndTime, tvLow, tvOutdoorTag, tvRecordTag, tvTrackTag);
    }
    // This line is reached only by a break, with id holding the failed lookup. For example, if
    // tv_buy is absent, every earlier lookup succeeds, id is R.id.tv_buy, and getResourceName
    // gives a qualified name in the form package:id/tv_buy.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, which keeps the NonNull return contract. The
    // message names only the first missing id even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

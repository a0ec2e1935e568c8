/*
 * Builds and binds the view tree of the home_type_c layout. `inflate` creates the tree from
 * `R.layout.home_type_c`, optionally adds it to a parent, and hands the root to `bind`. `bind`
 * resolves each required child by resource id into final fields, and wraps the `lay` child in a
 * nested `LayCommonDeviceTopBinding`. Lookups run in a fixed order and stop at the first absent
 * view, throwing a `NullPointerException` that names that id. As a result, a returned instance
 * never holds a null view reference.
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
 * Instances only hold references into an existing view tree. Each field is fixed at construction,
 * so a binding stays tied to the one root it was built from.
 */
public final class HomeTypeCBinding implements ViewBinding {
  /**
   * Kept private and reached through `getRoot`. It is the same view that was passed to `bind`,
   * narrowed to `LinearLayout`.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * A nested binding rather than a `View`. Its root is the child found under `R.id.lay`, and that
   * child's own views are reached through this object.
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

  @NonNull
  public final MapView map;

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

  private HomeTypeCBinding(@NonNull LinearLayout rootView, @NonNull View b1, @NonNull View b2,
      @NonNull View b3, @NonNull View b4, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivBattery, @NonNull ImageView ivBle, @NonNull ImageView ivFence,
      @NonNull ImageView ivHis, @NonNull ImageView ivLight, @NonNull ImageView ivLocation,
      @NonNull ImageView ivNavigation, @NonNull ImageView ivToLine, @NonNull ImageView ivTrack,
      @NonNull ImageView ivTraction, @NonNull LayCommonDeviceTopBinding lay,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearBuy,
      @NonNull LinearLayout linearFence, @NonNull LinearLayout linearHis,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearLocation,
      @NonNull LinearLayout linearMenu, @NonNull LinearLayout linearNavigation,
      @NonNull LinearLayout linearToLine, @NonNull LinearLayout linearTrack,
      @NonNull LinearLayout linearTraction, @NonNull LinearLayout linearWalk, @NonNull MapView map,
      @NonNull TextView tvBattery, @NonNull TextView tvBuy, @NonNull TextView tvLocationTag,
      @NonNull TextView tvTrackTag, @NonNull TextView tvTractionTag) {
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
    this.lay = lay;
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
    this.tvBattery = tvBattery;
    this.tvBuy = tvBuy;
    this.tvLocationTag = tvLocationTag;
    this.tvTrackTag = tvTrackTag;
    this.tvTractionTag = tvTractionTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTypeCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent`, when given, supplies the layout params for the root. `attachToParent` decides
   * whether the root is also added to that parent.
   */
  @NonNull
  public static HomeTypeCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater uses `parent` only for layout params and never
    // attaches. Attaching is done explicitly below, before binding.
    View root = inflater.inflate(R.layout.home_type_c, parent, false);
    // When `attachToParent` is true, `parent` must be non-null, since `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root, so any missing child in the layout fails here, at
    // inflate time.
    return bind(root);
  }

  /**
   * `rootView` must be a `LinearLayout`. The cast happens only in the final constructor call, so a
   * wrong root type is reported only after every child lookup has succeeded.
   */
  @NonNull
  public static HomeTypeCBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // The labeled block has one exit on success: the `return` at its end. Any `break` skips that
    // `return` and falls through to the throw, with `id` still holding the id that was not found.
    missingId: {
      // `id` is reassigned before each lookup, so at a `break` it always names the view that
      // failed, not an earlier one.
      id = R.id.b1;
      // Returns null when no view with this id exists under `rootView`, which is the only
      // condition checked.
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
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      // A child of the wrong class, for example a `ConstraintLayout` id used on another view type,
      // is not caught by the null check. It fails only when the generic result is assigned to this
      // typed local.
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

      // Looked up as a plain `View` because it is not stored directly. It serves only as the root
      // for the nested binding.
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Any exception raised while binding the nested layout
      // propagates as is, so its message comes from that class, not from the throw below.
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

      // `MapView` comes from the Baidu map SDK. The field holds the instance already in the tree,
      // so calls made on it act on the displayed map.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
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

      // Last lookup. Getting past this check means every required child was found.
      id = R.id.tv_traction_tag;
      TextView tvTractionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTractionTag == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. `b1` to `b4` share the
      // type `View`, and the `linear*` views share `LinearLayout`, so swapping two of them would
      // still compile but bind the wrong views.
      return new HomeTypeCBinding((LinearLayout) rootView, b1, b2, b3, b4, itemBattery,
          itemBatteryCons, itemBatteryRe, ivBattery, ivBle, ivFence, ivHis, ivLight, ivLocation,
          ivNavigation, ivToLine, ivTrack, ivTraction, layBinding, linearBack, linearBuy,
          linearFence, linearHis, linearLight, linearLocation, linearMenu, linearNavigation,
          linearToLine, linearTrack, linearTraction, linearWalk, map, tvBattery, tvBuy,
          tvLocationTag, tvTrackTag, tvTractionTag);
    }
    // The message uses the full resource name, for example "com.selnerel.platform:id/map", instead
    // of the numeric id, which can change between builds.
    String missingId = rootView.getResources().getResourceName(id);
    // Trace: if `R.id.iv_ble` returns null, `id` holds that value at the `break`, and the message
    // becomes "Missing required view with ID: com.selnerel.platform:id/iv_ble". A
    // `NullPointerException` is thrown because the binding cannot be built with a required
    // reference missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the b01_map_activity layout to one object that holds a typed, final reference
 * to each. The inflate methods build the view tree from that layout and hand its root to bind, and
 * bind can also be called directly on a tree that is already inflated. bind looks up each required
 * child by id in a fixed order and only constructs the binding once every lookup has succeeded;
 * otherwise it throws, naming the first id it could not find. The root has to be a LinearLayout,
 * and that same object is returned by getRoot() and stored in allli.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

/**
 * Each instance only holds view references taken from one tree, so two bindings made from two
 * inflations never share views.
 */
public final class B01MapActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept apart from the public fields so that getRoot() can return it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set to the very same object as rootView by bind, not to a child found by id.
   */
  @NonNull
  public final LinearLayout allli;

  @NonNull
  public final ImageView backIv;

  /**
   * Map view from the Baidu map SDK, found inside the layout like any other child view.
   */
  @NonNull
  public final MapView baiduMap;

  @NonNull
  public final ImageView batteryIng;

  @NonNull
  public final ImageView batteryIng2;

  @NonNull
  public final ImageView bleImage;

  @NonNull
  public final LinearLayout findLi;

  @NonNull
  public final TextView findTv;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final ConstraintLayout itemBatteryConsOff;

  @NonNull
  public final ProgressBar itemBatteryPro;

  @NonNull
  public final ProgressBar itemBatteryPro2;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final RelativeLayout itemBatteryRe2;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivSport;

  @NonNull
  public final FrameLayout layoutBaidu;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearWalk;

  @NonNull
  public final ImageView lossIv;

  @NonNull
  public final LinearLayout lossLi;

  @NonNull
  public final TextView lossTv;

  @NonNull
  public final ImageView seekIv;

  @NonNull
  public final TextView seekTv;

  @NonNull
  public final ImageView setIv2;

  @NonNull
  public final TextView textElecti;

  @NonNull
  public final RelativeLayout titleRe;

  @NonNull
  public final LinearLayout toFindLi;

  @NonNull
  public final TextView topNameTv;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBattery2;

  /**
   * Private, so bind is the only way to get an instance and every field has already been checked
   * for null there; the constructor itself stores the references without further checks.
   */
  private B01MapActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allli,
      @NonNull ImageView backIv, @NonNull MapView baiduMap, @NonNull ImageView batteryIng,
      @NonNull ImageView batteryIng2, @NonNull ImageView bleImage, @NonNull LinearLayout findLi,
      @NonNull TextView findTv, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull ConstraintLayout itemBatteryConsOff, @NonNull ProgressBar itemBatteryPro,
      @NonNull ProgressBar itemBatteryPro2, @NonNull RelativeLayout itemBatteryRe,
      @NonNull RelativeLayout itemBatteryRe2, @NonNull ImageView ivLight,
      @NonNull ImageView ivSport, @NonNull FrameLayout layoutBaidu,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearWalk, @NonNull ImageView lossIv,
      @NonNull LinearLayout lossLi, @NonNull TextView lossTv, @NonNull ImageView seekIv,
      @NonNull TextView seekTv, @NonNull ImageView setIv2, @NonNull TextView textElecti,
      @NonNull RelativeLayout titleRe, @NonNull LinearLayout toFindLi, @NonNull TextView topNameTv,
      @NonNull TextView tvBattery, @NonNull TextView tvBattery2) {
    this.rootView = rootView;
    this.allli = allli;
    this.backIv = backIv;
    this.baiduMap = baiduMap;
    this.batteryIng = batteryIng;
    this.batteryIng2 = batteryIng2;
    this.bleImage = bleImage;
    this.findLi = findLi;
    this.findTv = findTv;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryConsOff = itemBatteryConsOff;
    this.itemBatteryPro = itemBatteryPro;
    this.itemBatteryPro2 = itemBatteryPro2;
    this.itemBatteryRe = itemBatteryRe;
    this.itemBatteryRe2 = itemBatteryRe2;
    this.ivLight = ivLight;
    this.ivSport = ivSport;
    this.layoutBaidu = layoutBaidu;
    this.linearLight = linearLight;
    this.linearWalk = linearWalk;
    this.lossIv = lossIv;
    this.lossLi = lossLi;
    this.lossTv = lossTv;
    this.seekIv = seekIv;
    this.seekTv = seekTv;
    this.setIv2 = setIv2;
    this.textElecti = textElecti;
    this.titleRe = titleRe;
    this.toFindLi = toFindLi;
    this.topNameTv = topNameTv;
    this.tvBattery = tvBattery;
    this.tvBattery2 = tvBattery2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, the same object held in allli.
    return rootView;
  }

  @NonNull
  public static B01MapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters generated from a parent, so the
    // caller must set them or add the root to a container that supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01MapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false: with true, LayoutInflater returns the parent
    // instead of the new root, and bind would then search the wrong view. Attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.b01_map_activity, parent, false);
    if (attachToParent) {
      // A caller that passes attachToParent true must also pass a non-null parent, since parent is
      // dereferenced here.
      parent.addView(root);
    }
    // Done after any attaching, so the views looked up are the ones now in the parent's hierarchy.
    return bind(root);
  }

  @NonNull
  public static B01MapActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The labelled block lets each failed lookup jump straight to the error report below, skipping
    // the construction, while id keeps the value of the lookup that failed.
    missingId: {
      // A root of any other type fails this cast with a ClassCastException before any child is
      // looked up.
      LinearLayout allli = (LinearLayout) rootView;

      id = R.id.back_iv;
      // findChildViewById searches beneath rootView for a view with this id and yields null when
      // none matches, which is what each null check below reacts to.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss, so if both seek_iv and tv_battery
      // were absent, id would hold seek_iv's value and only that name would be reported.
      id = R.id.baiduMap;
      MapView baiduMap = ViewBindings.findChildViewById(rootView, id);
      if (baiduMap == null) {
        break missingId;
      }

      id = R.id.battery_ing;
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.battery_ing2;
      ImageView batteryIng2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng2 == null) {
        break missingId;
      }

      id = R.id.ble_image;
      ImageView bleImage = ViewBindings.findChildViewById(rootView, id);
      if (bleImage == null) {
        break missingId;
      }

      id = R.id.find_li;
      LinearLayout findLi = ViewBindings.findChildViewById(rootView, id);
      if (findLi == null) {
        break missingId;
      }

      id = R.id.find_tv;
      TextView findTv = ViewBindings.findChildViewById(rootView, id);
      if (findTv == null) {
        break missingId;
      }

      // The on and off battery containers are separate required views, so the layout must contain
      // both even if only one is shown at a time.
      id = R.id.item_battery_cons;
      ConstraintLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryCons == null) {
        break missingId;
      }

      id = R.id.item_battery_cons_off;
      ConstraintLayout itemBatteryConsOff = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryConsOff == null) {
        break missingId;
      }

      id = R.id.item_battery_pro;
      ProgressBar itemBatteryPro = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryPro == null) {
        break missingId;
      }

      id = R.id.item_battery_pro2;
      ProgressBar itemBatteryPro2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryPro2 == null) {
        break missingId;
      }

      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.item_battery_re2;
      RelativeLayout itemBatteryRe2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe2 == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_sport;
      ImageView ivSport = ViewBindings.findChildViewById(rootView, id);
      if (ivSport == null) {
        break missingId;
      }

      // The FrameLayout around the map has its own id and is looked up on its own, independent of
      // the MapView found earlier.
      id = R.id.layoutBaidu;
      FrameLayout layoutBaidu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaidu == null) {
        break missingId;
      }

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_walk;
      LinearLayout linearWalk = ViewBindings.findChildViewById(rootView, id);
      if (linearWalk == null) {
        break missingId;
      }

      id = R.id.loss_iv;
      ImageView lossIv = ViewBindings.findChildViewById(rootView, id);
      if (lossIv == null) {
        break missingId;
      }

      id = R.id.loss_li;
      LinearLayout lossLi = ViewBindings.findChildViewById(rootView, id);
      if (lossLi == null) {
        break missingId;
      }

      id = R.id.loss_tv;
      TextView lossTv = ViewBindings.findChildViewById(rootView, id);
      if (lossTv == null) {
        break missingId;
      }

      id = R.id.seek_iv;
      ImageView seekIv = ViewBindings.findChildViewById(rootView, id);
      if (seekIv == null) {
        break missingId;
      }

      id = R.id.seek_tv;
      TextView seekTv = ViewBindings.findChildViewById(rootView, id);
      if (seekTv == null) {
        break missingId;
      }

      id = R.id.set_iv2;
      ImageView setIv2 = ViewBindings.findChildViewById(rootView, id);
      if (setIv2 == null) {
        break missingId;
      }

      id = R.id.text_electi;
      TextView textElecti = ViewBindings.findChildViewById(rootView, id);
      if (textElecti == null) {
        break missingId;
      }

      id = R.id.title_re;
      RelativeLayout titleRe = ViewBindings.findChildViewById(rootView, id);
      if (titleRe == null) {
        break missingId;
      }

      id = R.id.to_find_li;
      LinearLayout toFindLi = ViewBindings.findChildViewById(rootView, id);
      if (toFindLi == null) {
        break missingId;
      }

      id = R.id.top_name_tv;
      TextView topNameTv = ViewBindings.findChildViewById(rootView, id);
      if (topNameTv == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_battery2;
      TextView tvBattery2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery2 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so each argument is non-null; rootView is cast
      // again here and passed both as the root and as allli.
      return new B01MapActivityBinding((LinearLayout) rootView, allli, backIv, baiduMap, batteryIng,
          batteryIng2, bleImage, findLi, findTv, itemBatteryCons, itemBatteryConsOff, itemBatteryPro,
          itemBatteryPro2, itemBatteryRe, itemBatteryRe2, ivLight, ivSport, layoutBaidu, linearLight,
          linearWalk, lossIv, lossLi, lossTv, seekIv, seekTv, setIv2, textElecti, titleRe, toFindLi,
          topNameTv, tvBattery, tvBattery2);
    }
    // Reached only through a break, so id is always a real R.id value from above. The name has the
    // form "package:id/entry", for example "com.selnerel.platform:id/back_iv".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a null field, so a layout
    // that drops or renames one of these ids fails as soon as it is bound instead of later when
    // the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

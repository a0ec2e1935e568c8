/*
 * Binds the views of the home_device_b01_frag layout to typed, final fields so callers reach each
 * view without repeated id lookups. An instance comes either from inflate, which inflates the
 * layout and then calls bind, or from bind on a tree that already exists. bind resolves every
 * required id in a fixed order, stops at the first one that is absent, and only when all are found
 * calls the private constructor. The root is a LinearLayout, and one child section is exposed as
 * its own nested binding rather than as a raw view. Instances keep only view references and hold
 * no other state.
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

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.MyNestedScrollView;

public final class HomeDeviceB01FragBinding implements ViewBinding {
  /**
   * The top view of the tree; bind casts the view it receives to LinearLayout, and getRoot hands
   * this same reference back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView b01FindText;

  @NonNull
  public final ImageView b01HomeBgImg;

  @NonNull
  public final TextView b01LightText;

  @NonNull
  public final TextView b01LostText;

  @NonNull
  public final ImageView batteryIng;

  /**
   * Declared only as View, so callers get just the base View API, and the lookup accepts whatever
   * view class carries this id.
   */
  @NonNull
  public final View btRi;

  @NonNull
  public final ConstraintLayout constraintMonitor;

  @NonNull
  public final ImageView imgBatteryOfline;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final LinearLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ProgressBar itemBatteryRed;

  @NonNull
  public final ImageView ivFind;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final ImageView ivLost;

  /**
   * Holds a whole nested binding rather than a View, built by passing the view found under the lay
   * id to LayCommonDeviceTopBinding.bind, so that section's views are reached through this
   * object's fields.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

  @NonNull
  public final LinearLayout linearFind;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearLost;

  /**
   * Typed as the project's MyNestedScrollView subclass, so its own methods are reachable without a
   * cast.
   */
  @NonNull
  public final MyNestedScrollView ljScro;

  @NonNull
  public final TextView onlineTe;

  @NonNull
  public final ImageView petImg;

  @NonNull
  public final TextView petNameText;

  @NonNull
  public final TextView petNameTitle;

  @NonNull
  public final TextView textElecti;

  @NonNull
  public final LinearLayout toPetInfoLi;

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * it is non-null; the constructor itself just stores the references.
   */
  private HomeDeviceB01FragBinding(@NonNull LinearLayout rootView, @NonNull TextView b01FindText,
      @NonNull ImageView b01HomeBgImg, @NonNull TextView b01LightText,
      @NonNull TextView b01LostText, @NonNull ImageView batteryIng, @NonNull View btRi,
      @NonNull ConstraintLayout constraintMonitor, @NonNull ImageView imgBatteryOfline,
      @NonNull ProgressBar itemBattery, @NonNull LinearLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ProgressBar itemBatteryRed,
      @NonNull ImageView ivFind, @NonNull ImageView ivFull, @NonNull ImageView ivLed,
      @NonNull ImageView ivLost, @NonNull LayCommonDeviceTopBinding lay,
      @NonNull LinearLayout linearFind, @NonNull LinearLayout linearLight,
      @NonNull LinearLayout linearLost, @NonNull MyNestedScrollView ljScro,
      @NonNull TextView onlineTe, @NonNull ImageView petImg, @NonNull TextView petNameText,
      @NonNull TextView petNameTitle, @NonNull TextView textElecti,
      @NonNull LinearLayout toPetInfoLi) {
    this.rootView = rootView;
    this.b01FindText = b01FindText;
    this.b01HomeBgImg = b01HomeBgImg;
    this.b01LightText = b01LightText;
    this.b01LostText = b01LostText;
    this.batteryIng = batteryIng;
    this.btRi = btRi;
    this.constraintMonitor = constraintMonitor;
    this.imgBatteryOfline = imgBatteryOfline;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.itemBatteryRed = itemBatteryRed;
    this.ivFind = ivFind;
    this.ivFull = ivFull;
    this.ivLed = ivLed;
    this.ivLost = ivLost;
    this.lay = lay;
    this.linearFind = linearFind;
    this.linearLight = linearLight;
    this.linearLost = linearLost;
    this.ljScro = ljScro;
    this.onlineTe = onlineTe;
    this.petImg = petImg;
    this.petNameText = petNameText;
    this.petNameTitle = petNameTitle;
    this.textElecti = textElecti;
    this.toPetInfoLi = toPetInfoLi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceB01FragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceB01FragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters, and false
    // keeps it from attaching; attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home_device_b01_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so lookups stay within this layout's own
    // tree even after it has been added to a larger one.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceB01FragBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each lookup leaves this block on the first null and skips the constructor call; because the
    // order is fixed, when both b01_find_text and b01_home_bg_img are absent only b01_find_text is
    // reported.
    missingId: {
      id = R.id.b01_find_text;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when none has the id; the result is assigned to the declared type unchecked, so a
      // view of another class under this id throws ClassCastException here.
      TextView b01FindText = ViewBindings.findChildViewById(rootView, id);
      if (b01FindText == null) {
        break missingId;
      }

      id = R.id.b01_home_bg_img;
      ImageView b01HomeBgImg = ViewBindings.findChildViewById(rootView, id);
      if (b01HomeBgImg == null) {
        break missingId;
      }

      id = R.id.b01_light_text;
      TextView b01LightText = ViewBindings.findChildViewById(rootView, id);
      if (b01LightText == null) {
        break missingId;
      }

      id = R.id.b01_lost_text;
      TextView b01LostText = ViewBindings.findChildViewById(rootView, id);
      if (b01LostText == null) {
        break missingId;
      }

      id = R.id.battery_ing;
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.bt_ri;
      View btRi = ViewBindings.findChildViewById(rootView, id);
      if (btRi == null) {
        break missingId;
      }

      id = R.id.constraint_monitor;
      ConstraintLayout constraintMonitor = ViewBindings.findChildViewById(rootView, id);
      if (constraintMonitor == null) {
        break missingId;
      }

      id = R.id.img_battery_ofline;
      ImageView imgBatteryOfline = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOfline == null) {
        break missingId;
      }

      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_cons;
      LinearLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.iv_find;
      ImageView ivFind = ViewBindings.findChildViewById(rootView, id);
      if (ivFind == null) {
        break missingId;
      }

      id = R.id.iv_full;
      ImageView ivFull = ViewBindings.findChildViewById(rootView, id);
      if (ivFull == null) {
        break missingId;
      }

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.iv_lost;
      ImageView ivLost = ViewBindings.findChildViewById(rootView, id);
      if (ivLost == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because it is handed straight to the nested binding below.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs before the lookups that follow, so anything the nested bind throws surfaces ahead of
      // a missing linear_find or later view.
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

      id = R.id.linear_find;
      LinearLayout linearFind = ViewBindings.findChildViewById(rootView, id);
      if (linearFind == null) {
        break missingId;
      }

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_lost;
      LinearLayout linearLost = ViewBindings.findChildViewById(rootView, id);
      if (linearLost == null) {
        break missingId;
      }

      id = R.id.lj_scro;
      MyNestedScrollView ljScro = ViewBindings.findChildViewById(rootView, id);
      if (ljScro == null) {
        break missingId;
      }

      id = R.id.online_te;
      TextView onlineTe = ViewBindings.findChildViewById(rootView, id);
      if (onlineTe == null) {
        break missingId;
      }

      id = R.id.pet_img;
      ImageView petImg = ViewBindings.findChildViewById(rootView, id);
      if (petImg == null) {
        break missingId;
      }

      id = R.id.pet_name_text;
      TextView petNameText = ViewBindings.findChildViewById(rootView, id);
      if (petNameText == null) {
        break missingId;
      }

      id = R.id.pet_name_title;
      TextView petNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (petNameTitle == null) {
        break missingId;
      }

      id = R.id.text_electi;
      TextView textElecti = ViewBindings.findChildViewById(rootView, id);
      if (textElecti == null) {
        break missingId;
      }

      id = R.id.to_pet_info_li;
      LinearLayout toPetInfoLi = ViewBindings.findChildViewById(rootView, id);
      if (toPetInfoLi == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new HomeDeviceB01FragBinding((LinearLayout) rootView, b01FindText, b01HomeBgImg,
          b01LightText, b01LostText, batteryIng, btRi, constraintMonitor, imgBatteryOfline,
          itemBattery, itemBatteryCons, itemBatteryRe, itemBatteryRed, ivFind, ivFull, ivLed, ivLost,
          binding_lay, linearFind, linearLight, linearLost, ljScro, onlineTe, petImg, petNameText,
          petNameTitle, textElecti, toPetInfoLi);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the absent view instead of showing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of building a binding with null fields keeps every @NonNull field of a
    // returned instance non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated home_device_b04_frag layout and holds final references to its root
 * ConstraintLayout and to each required child view, so callers reach views through fields instead
 * of repeated id lookups. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or from bind directly on a view that is already inflated. bind looks up
 * every child id in a fixed order and builds the nested LayCommonDeviceTopBinding for the lay
 * view. It calls the private constructor only once all lookups succeed, and otherwise throws
 * naming the first id it could not find.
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

public final class HomeDeviceB04FragBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView b01FindText;

  @NonNull
  public final ImageView b01HomeBgImg;

  @NonNull
  public final TextView b01LostText;

  @NonNull
  public final ImageView batteryIng;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View btR;

  @NonNull
  public final ConstraintLayout constraintMonitor;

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
  public final ImageView ivLost;

  /**
   * A nested binding built by bind from the view with id lay rather than a view itself, so that
   * view's own children are reached through this object's fields.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

  @NonNull
  public final LinearLayout linearFind;

  @NonNull
  public final LinearLayout linearLost;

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
   * Private so instances come only from bind, which passes only views it actually found under the
   * root; the constructor just stores them.
   */
  private HomeDeviceB04FragBinding(@NonNull ConstraintLayout rootView, @NonNull TextView b01FindText,
      @NonNull ImageView b01HomeBgImg, @NonNull TextView b01LostText, @NonNull ImageView batteryIng,
      @NonNull View btR, @NonNull ConstraintLayout constraintMonitor, @NonNull ProgressBar itemBattery,
      @NonNull LinearLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivFind, @NonNull ImageView ivFull,
      @NonNull ImageView ivLost, @NonNull LayCommonDeviceTopBinding lay,
      @NonNull LinearLayout linearFind, @NonNull LinearLayout linearLost,
      @NonNull TextView onlineTe, @NonNull ImageView petImg, @NonNull TextView petNameText,
      @NonNull TextView petNameTitle, @NonNull TextView textElecti,
      @NonNull LinearLayout toPetInfoLi) {
    this.rootView = rootView;
    this.b01FindText = b01FindText;
    this.b01HomeBgImg = b01HomeBgImg;
    this.b01LostText = b01LostText;
    this.batteryIng = batteryIng;
    this.btR = btR;
    this.constraintMonitor = constraintMonitor;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.itemBatteryRed = itemBatteryRed;
    this.ivFind = ivFind;
    this.ivFull = ivFull;
    this.ivLost = ivLost;
    this.lay = lay;
    this.linearFind = linearFind;
    this.linearLost = linearLost;
    this.onlineTe = onlineTe;
    this.petImg = petImg;
    this.petNameText = petNameText;
    this.petNameTitle = petNameTitle;
    this.textElecti = textElecti;
    this.toPetInfoLi = toPetInfoLi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static HomeDeviceB04FragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceB04FragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for parent
    // without adding the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.home_device_b04_frag, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing the exception comes after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceB04FragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block to the throw below; reaching the return at its end
    // means every required view was found.
    missingId: {
      id = R.id.b01_find_text;
      // findChildViewById searches the children of rootView, not rootView itself, and yields null
      // when nothing matches; its result takes the type of the assignment target, so a view of
      // another class fails with ClassCastException here.
      TextView b01FindText = ViewBindings.findChildViewById(rootView, id);
      if (b01FindText == null) {
        break missingId;
      }

      id = R.id.b01_home_bg_img;
      ImageView b01HomeBgImg = ViewBindings.findChildViewById(rootView, id);
      if (b01HomeBgImg == null) {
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

      id = R.id.bt_r;
      View btR = ViewBindings.findChildViewById(rootView, id);
      if (btR == null) {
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

      id = R.id.iv_lost;
      ImageView ivLost = ViewBindings.findChildViewById(rootView, id);
      if (ivLost == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Bound as soon as lay is found and before the remaining lookups, so any exception from this
      // nested bind surfaces before later ids are checked.
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

      id = R.id.linear_find;
      LinearLayout linearFind = ViewBindings.findChildViewById(rootView, id);
      if (linearFind == null) {
        break missingId;
      }

      id = R.id.linear_lost;
      LinearLayout linearLost = ViewBindings.findChildViewById(rootView, id);
      if (linearLost == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child lookup has succeeded.
      return new HomeDeviceB04FragBinding((ConstraintLayout) rootView, b01FindText, b01HomeBgImg,
          b01LostText, batteryIng, btR, constraintMonitor, itemBattery, itemBatteryCons,
          itemBatteryRe, itemBatteryRed, ivFind, ivFull, ivLost, binding_lay, linearFind,
          linearLost, onlineTe, petImg, petNameText, petNameTitle, textElecti, toPetInfoLi);
    }
    // getResourceName turns the int id into its full resource name for the message; for example,
    // if pet_img were absent, the block would stop at that check and this would name pet_img even
    // if later views were also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so fixing it may reveal the next
    // missing view on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

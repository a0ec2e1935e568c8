/*
 * Gives typed, non-null handles to the views of the home_device_d07 layout, whose root is a
 * LinearLayout. Callers either inflate, which inflates the layout and then binds, or call bind on
 * an existing root. bind looks each id up beneath the root in a fixed order. The first lookup that
 * returns null aborts the whole bind with a NullPointerException naming that id, so a binding that
 * is built never holds a null handle. The included title bar is found as a plain View and wrapped
 * in its own binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Typed handles to the views of home_device_d07, the water fountain's home screen. The title bar
 * is the included lay_common_device_top, bound as a nested binding.
 */
public final class HomeDeviceD07Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, while the child handles are public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ca2;

  @NonNull
  public final ConstraintLayout ca3;

  @NonNull
  public final ConstraintLayout caPet;

  @NonNull
  public final ImageView ivD07NormalOn;

  @NonNull
  public final ImageView ivD07On;

  @NonNull
  public final ImageView ivD07SmartOnf;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final ImageView ivPet;

  /**
   * A nested binding rather than a view, so the title bar's children are reached through its own
   * fields.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

  @NonNull
  public final LinearLayout linearFilter;

  @NonNull
  public final TextView tvFilterTimesTag;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvPetType;

  @NonNull
  public final TextView tvSmart;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvWaterStatus;

  @NonNull
  public final TextView tvWaterStatus2;

  /**
   * Private, so instances come only from bind, which checks each argument for null first.
   */
  private HomeDeviceD07Binding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout ca2,
      @NonNull ConstraintLayout ca3, @NonNull ConstraintLayout caPet,
      @NonNull ImageView ivD07NormalOn, @NonNull ImageView ivD07On,
      @NonNull ImageView ivD07SmartOnf, @NonNull ImageView ivLed, @NonNull ImageView ivPet,
      @NonNull LayCommonDeviceTopBinding lay, @NonNull LinearLayout linearFilter,
      @NonNull TextView tvFilterTimesTag, @NonNull TextView tvLightTag, @NonNull TextView tvNormal,
      @NonNull TextView tvPetName, @NonNull TextView tvPetType, @NonNull TextView tvSmart,
      @NonNull TextView tvStatus, @NonNull TextView tvStop, @NonNull TextView tvTimes,
      @NonNull TextView tvWaterStatus, @NonNull TextView tvWaterStatus2) {
    this.rootView = rootView;
    this.ca2 = ca2;
    this.ca3 = ca3;
    this.caPet = caPet;
    this.ivD07NormalOn = ivD07NormalOn;
    this.ivD07On = ivD07On;
    this.ivD07SmartOnf = ivD07SmartOnf;
    this.ivLed = ivLed;
    this.ivPet = ivPet;
    this.lay = lay;
    this.linearFilter = linearFilter;
    this.tvFilterTimesTag = tvFilterTimesTag;
    this.tvLightTag = tvLightTag;
    this.tvNormal = tvNormal;
    this.tvPetName = tvPetName;
    this.tvPetType = tvPetType;
    this.tvSmart = tvSmart;
    this.tvStatus = tvStatus;
    this.tvStop = tvStop;
    this.tvTimes = tvTimes;
    this.tvWaterStatus = tvWaterStatus;
    this.tvWaterStatus2 = tvWaterStatus2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceD07Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceD07Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.home_device_d07, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView. Inflating with
    // attachToRoot false makes the returned view the layout's root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * The cast at the end throws ClassCastException for any root that is not a LinearLayout.
   */
  @NonNull
  public static HomeDeviceD07Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a break names the first missing view.
    int id;
    // Each null check breaks out of this labelled block to the throw below, and only a full pass
    // reaches the return. Lookups run in field order, so when several views are missing the
    // message names the first one, ca_2 before ca_3 and so on.
    missingId: {
      id = R.id.ca_2;
      // findChildViewById searches beneath rootView and returns null when no view has this id. Its
      // generic result is cast to the declared type, so a view of another class fails with
      // ClassCastException.
      ConstraintLayout ca2 = ViewBindings.findChildViewById(rootView, id);
      if (ca2 == null) {
        break missingId;
      }

      id = R.id.ca_3;
      ConstraintLayout ca3 = ViewBindings.findChildViewById(rootView, id);
      if (ca3 == null) {
        break missingId;
      }

      id = R.id.ca_pet;
      ConstraintLayout caPet = ViewBindings.findChildViewById(rootView, id);
      if (caPet == null) {
        break missingId;
      }

      id = R.id.iv_d07_normal_on;
      ImageView ivD07NormalOn = ViewBindings.findChildViewById(rootView, id);
      if (ivD07NormalOn == null) {
        break missingId;
      }

      id = R.id.iv_d07_on;
      ImageView ivD07On = ViewBindings.findChildViewById(rootView, id);
      if (ivD07On == null) {
        break missingId;
      }

      id = R.id.iv_d07_smart_onf;
      ImageView ivD07SmartOnf = ViewBindings.findChildViewById(rootView, id);
      if (ivD07SmartOnf == null) {
        break missingId;
      }

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.lay;
      // With an include, the include tag's id replaces the included root's id, so this finds the
      // title bar's root; it is typed View because only the nested binding reads inside it.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so an exception from the title bar's bind comes
      // ahead of any missing view further down.
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

      id = R.id.linear_filter;
      LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
      if (linearFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_times_tag;
      TextView tvFilterTimesTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTimesTag == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      TextView tvNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_pet_name;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.tv_pet_type;
      TextView tvPetType = ViewBindings.findChildViewById(rootView, id);
      if (tvPetType == null) {
        break missingId;
      }

      id = R.id.tv_smart;
      TextView tvSmart = ViewBindings.findChildViewById(rootView, id);
      if (tvSmart == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tv_water_status;
      TextView tvWaterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterStatus == null) {
        break missingId;
      }

      id = R.id.tv_water_status2;
      TextView tvWaterStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterStatus2 == null) {
        break missingId;
      }

      // Argument order must match the constructor: several parameters share a type, so a swap
      // would still compile.
      return new HomeDeviceD07Binding((LinearLayout) rootView, ca2, ca3, caPet, ivD07NormalOn,
          ivD07On, ivD07SmartOnf, ivLed, ivPet, binding_lay, linearFilter, tvFilterTimesTag,
          tvLightTag, tvNormal, tvPetName, tvPetType, tvSmart, tvStatus, tvStop, tvTimes,
          tvWaterStatus, tvWaterStatus2);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

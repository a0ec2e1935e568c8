/*
 * Holds typed references to the twenty-eight required child views of the home_device_unreal_d07
 * layout, whose root is a LinearLayout. Both inflate overloads end in bind, which is also the
 * entry point for a tree inflated elsewhere. bind finds each child by ID in a fixed order and
 * builds an instance only once all of them are found, so every public field of an existing
 * instance is non-null. The first ID that is not found stops the search and becomes the message of
 * a thrown NullPointerException.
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
 * Instances come only from bind, and all fields are final, so a binding always refers to the
 * single tree passed to bind.
 */
public final class HomeDeviceUnrealD07Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind's cast requires the tree's outermost view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout c1;

  @NonNull
  public final ConstraintLayout c2Light;

  @NonNull
  public final ConstraintLayout ca1;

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
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivYx;

  @NonNull
  public final LinearLayout linearAdd;

  @NonNull
  public final LinearLayout linearFilter;

  @NonNull
  public final TextView tvAdd;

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
   * Receives the views in field order once bind has checked each one. Because the constructor is
   * private, a partially bound instance cannot be built.
   */
  private HomeDeviceUnrealD07Binding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout c1,
      @NonNull ConstraintLayout c2Light, @NonNull ConstraintLayout ca1,
      @NonNull ConstraintLayout ca2, @NonNull ConstraintLayout ca3,
      @NonNull ConstraintLayout caPet, @NonNull ImageView ivD07NormalOn,
      @NonNull ImageView ivD07On, @NonNull ImageView ivD07SmartOnf, @NonNull ImageView ivDevice,
      @NonNull ImageView ivLed, @NonNull ImageView ivLight, @NonNull ImageView ivPet,
      @NonNull ImageView ivYx, @NonNull LinearLayout linearAdd,
      @NonNull LinearLayout linearFilter, @NonNull TextView tvAdd,
      @NonNull TextView tvFilterTimesTag, @NonNull TextView tvLightTag,
      @NonNull TextView tvNormal, @NonNull TextView tvPetName, @NonNull TextView tvPetType,
      @NonNull TextView tvSmart, @NonNull TextView tvStatus, @NonNull TextView tvStop,
      @NonNull TextView tvTimes, @NonNull TextView tvWaterStatus,
      @NonNull TextView tvWaterStatus2) {
    this.rootView = rootView;
    this.c1 = c1;
    this.c2Light = c2Light;
    this.ca1 = ca1;
    this.ca2 = ca2;
    this.ca3 = ca3;
    this.caPet = caPet;
    this.ivD07NormalOn = ivD07NormalOn;
    this.ivD07On = ivD07On;
    this.ivD07SmartOnf = ivD07SmartOnf;
    this.ivDevice = ivDevice;
    this.ivLed = ivLed;
    this.ivLight = ivLight;
    this.ivPet = ivPet;
    this.ivYx = ivYx;
    this.linearAdd = linearAdd;
    this.linearFilter = linearFilter;
    this.tvAdd = tvAdd;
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
  public static HomeDeviceUnrealD07Binding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout_ attributes are not applied and it
    // stays unattached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceUnrealD07Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater only uses parent for the root's layout params.
    // Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.home_device_unreal_d07, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    // A bind failure here leaves an already attached root inside parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceUnrealD07Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // Any lookup that comes back null breaks out of this block, skipping the return below. The
    // last value stored in id is then the one reported.
    missingId: {
      id = R.id.c1;
      // The search looks in the views below rootView. A null means no such ID exists there, and a
      // view with the ID but another class throws ClassCastException at this assignment.
      ConstraintLayout c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c2_light;
      ConstraintLayout c2Light = ViewBindings.findChildViewById(rootView, id);
      if (c2Light == null) {
        break missingId;
      }

      id = R.id.ca_1;
      ConstraintLayout ca1 = ViewBindings.findChildViewById(rootView, id);
      if (ca1 == null) {
        break missingId;
      }

      id = R.id.ca_2;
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

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.linear_add;
      LinearLayout linearAdd = ViewBindings.findChildViewById(rootView, id);
      if (linearAdd == null) {
        break missingId;
      }

      id = R.id.linear_filter;
      LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
      if (linearFilter == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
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
      // This is the last check, so a tree lacking only tv_water_status2 passes every earlier
      // lookup before failing here.
      TextView tvWaterStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterStatus2 == null) {
        break missingId;
      }

      // The cast happens only after all twenty-eight lookups, so a root that is not a LinearLayout
      // throws ClassCastException at this point rather than earlier.
      return new HomeDeviceUnrealD07Binding((LinearLayout) rootView, c1, c2Light, ca1, ca2, ca3,
          caPet, ivD07NormalOn, ivD07On, ivD07SmartOnf, ivDevice, ivLed, ivLight, ivPet, ivYx,
          linearAdd, linearFilter, tvAdd, tvFilterTimesTag, tvLightTag, tvNormal, tvPetName,
          tvPetType, tvSmart, tvStatus, tvStop, tvTimes, tvWaterStatus, tvWaterStatus2);
    }
    // The resource name includes the package and type, so a missing tv_stop yields a message
    // ending in ":id/tv_stop".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID in lookup order is reported. Any later absent IDs go unmentioned
    // until the earlier one is supplied.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

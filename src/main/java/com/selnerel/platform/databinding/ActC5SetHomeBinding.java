/*
 * Binds the act_c5_set_home layout to typed, final references so callers reach its child views
 * without their own lookups. Both inflate overloads build the layout from XML and pass its root to
 * bind. bind finds each required child by id in a fixed order, wraps the view at lay in a
 * CommonTitleNoMarginBinding, and only then calls the private constructor. If an id has no
 * matching child, bind stops at that id and throws NullPointerException naming its resource, so a
 * returned binding never holds a null field. getRoot hands back the same ConstraintLayout that
 * bind received.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActC5SetHomeBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is kept private and exposed through getRoot, unlike the
   * public child fields, and it is the same object passed to bind, narrowed to ConstraintLayout
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRemove;

  @NonNull
  public final LinearLayout c2;

  @NonNull
  public final LinearLayout c3;

  @NonNull
  public final LinearLayout c4;

  @NonNull
  public final ConstraintLayout cDevice;

  @NonNull
  public final ImageView ivBatteryOn;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivVibrateOn;

  @NonNull
  public final ImageView ivYx;

  /**
   * Holds a nested binding object rather than a View; bind builds it from the child found at
   * R.id.lay.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearArea;

  @NonNull
  public final LinearLayout linearAuthority;

  @NonNull
  public final LinearLayout linearBattery;

  @NonNull
  public final LinearLayout linearFenceSet;

  @NonNull
  public final LinearLayout linearGuide;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearPackeage;

  @NonNull
  public final LinearLayout linearPetBind;

  @NonNull
  public final LinearLayout linearTrack;

  @NonNull
  public final LinearLayout linearVibrate;

  @NonNull
  public final LinearLayout linearWaring;

  @NonNull
  public final LinearLayout linearXieXun;

  @NonNull
  public final ImageView picImg;

  @NonNull
  public final TextView tvAreaTag;

  @NonNull
  public final TextView tvAuthorityTag;

  @NonNull
  public final TextView tvBatteryTag;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvFenceTag;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHelpTag;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView tvPackageTag;

  @NonNull
  public final TextView tvPackageTime;

  @NonNull
  public final TextView tvPetTag;

  @NonNull
  public final TextView tvTrackTag;

  @NonNull
  public final TextView tvVibrateTag;

  @NonNull
  public final TextView tvWaringTag;

  @NonNull
  public final TextView tvXieXunTag;

  private ActC5SetHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRemove,
      @NonNull LinearLayout c2, @NonNull LinearLayout c3, @NonNull LinearLayout c4,
      @NonNull ConstraintLayout cDevice, @NonNull ImageView ivBatteryOn,
      @NonNull ImageView ivDevice, @NonNull ImageView ivVibrateOn, @NonNull ImageView ivYx,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearArea,
      @NonNull LinearLayout linearAuthority, @NonNull LinearLayout linearBattery,
      @NonNull LinearLayout linearFenceSet, @NonNull LinearLayout linearGuide,
      @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearLight,
      @NonNull LinearLayout linearPackeage, @NonNull LinearLayout linearPetBind,
      @NonNull LinearLayout linearTrack, @NonNull LinearLayout linearVibrate,
      @NonNull LinearLayout linearWaring, @NonNull LinearLayout linearXieXun,
      @NonNull ImageView picImg, @NonNull TextView tvAreaTag, @NonNull TextView tvAuthorityTag,
      @NonNull TextView tvBatteryTag, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceVersion, @NonNull TextView tvFenceTag, @NonNull TextView tvGuideTag,
      @NonNull TextView tvHelpTag, @NonNull TextView tvLightTag, @NonNull TextView tvPackageTag,
      @NonNull TextView tvPackageTime, @NonNull TextView tvPetTag, @NonNull TextView tvTrackTag,
      @NonNull TextView tvVibrateTag, @NonNull TextView tvWaringTag,
      @NonNull TextView tvXieXunTag) {
    // Only assigns. No view is looked up, checked or changed here, so the arguments' validity
    // rests entirely on bind.
    this.rootView = rootView;
    this.btRemove = btRemove;
    this.c2 = c2;
    this.c3 = c3;
    this.c4 = c4;
    this.cDevice = cDevice;
    this.ivBatteryOn = ivBatteryOn;
    this.ivDevice = ivDevice;
    this.ivVibrateOn = ivVibrateOn;
    this.ivYx = ivYx;
    this.lay = lay;
    this.linearArea = linearArea;
    this.linearAuthority = linearAuthority;
    this.linearBattery = linearBattery;
    this.linearFenceSet = linearFenceSet;
    this.linearGuide = linearGuide;
    this.linearHelp = linearHelp;
    this.linearLight = linearLight;
    this.linearPackeage = linearPackeage;
    this.linearPetBind = linearPetBind;
    this.linearTrack = linearTrack;
    this.linearVibrate = linearVibrate;
    this.linearWaring = linearWaring;
    this.linearXieXun = linearXieXun;
    this.picImg = picImg;
    this.tvAreaTag = tvAreaTag;
    this.tvAuthorityTag = tvAuthorityTag;
    this.tvBatteryTag = tvBatteryTag;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvFenceTag = tvFenceTag;
    this.tvGuideTag = tvGuideTag;
    this.tvHelpTag = tvHelpTag;
    this.tvLightTag = tvLightTag;
    this.tvPackageTag = tvPackageTag;
    this.tvPackageTime = tvPackageTime;
    this.tvPetTag = tvPetTag;
    this.tvTrackTag = tvTrackTag;
    this.tvVibrateTag = tvVibrateTag;
    this.tvWaringTag = tvWaringTag;
    this.tvXieXunTag = tvXieXunTag;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout, so callers can
   * use ConstraintLayout methods on the result without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root is not attached anywhere; the caller must place it into a window or
   * container itself, for example by passing getRoot() to setContentView.
   */
  @NonNull
  public static ActC5SetHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, which the three-argument overload accepts because
    // attachToParent is false and addView is skipped.
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater so the root's layout_ attributes become LayoutParams suited to
   * that parent, but always with attachToRoot false. Attaching is done by hand below, so bind
   * still receives the inflated root rather than the parent. When attachToParent is true, parent
   * must be non-null, since it is used directly at the addView call.
   */
  @NonNull
  public static ActC5SetHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.act_c5_set_home fixes which XML this binding reads; bind assumes that layout
    // supplies each id it looks up.
    View root = inflater.inflate(R.layout.act_c5_set_home, parent, false);
    if (attachToParent) {
      // Adds the root after inflation, so it becomes the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root view that contains the required children, not only one produced by inflate.
   * It checks the ids in declaration order and reports only the first that is missing, because the
   * labeled block is left at that point and later lookups never run.
   */
  @NonNull
  public static ActC5SetHomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, after a break, id still names the view that
      // failed; the exception message is built from it.
      id = R.id.bt_remove;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A child with this id but a different view class fails with ClassCastException
      // instead of the missing-view error.
      Button btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c_3;
      LinearLayout c3 = ViewBindings.findChildViewById(rootView, id);
      if (c3 == null) {
        break missingId;
      }

      id = R.id.c_4;
      LinearLayout c4 = ViewBindings.findChildViewById(rootView, id);
      if (c4 == null) {
        break missingId;
      }

      id = R.id.c_device;
      ConstraintLayout cDevice = ViewBindings.findChildViewById(rootView, id);
      if (cDevice == null) {
        break missingId;
      }

      id = R.id.iv_battery_on;
      ImageView ivBatteryOn = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryOn == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_vibrate_on;
      ImageView ivVibrateOn = ViewBindings.findChildViewById(rootView, id);
      if (ivVibrateOn == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because it is only handed to the included layout's own bind, not
      // stored directly.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs before the lookups that follow. If this nested bind throws, the later ids are never
      // checked and the error comes from the included layout instead of from this method.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_area;
      LinearLayout linearArea = ViewBindings.findChildViewById(rootView, id);
      if (linearArea == null) {
        break missingId;
      }

      id = R.id.linear_authority;
      LinearLayout linearAuthority = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthority == null) {
        break missingId;
      }

      id = R.id.linear_battery;
      LinearLayout linearBattery = ViewBindings.findChildViewById(rootView, id);
      if (linearBattery == null) {
        break missingId;
      }

      id = R.id.linear_fence_set;
      LinearLayout linearFenceSet = ViewBindings.findChildViewById(rootView, id);
      if (linearFenceSet == null) {
        break missingId;
      }

      id = R.id.linear_guide;
      LinearLayout linearGuide = ViewBindings.findChildViewById(rootView, id);
      if (linearGuide == null) {
        break missingId;
      }

      id = R.id.linear_help;
      LinearLayout linearHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearHelp == null) {
        break missingId;
      }

      // For example, if the layout has no child with id linear_light, findChildViewById returns
      // null and id keeps R.id.linear_light. The break then skips linear_packeage and each later
      // lookup, so the message names linear_light even if others are also absent.
      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_packeage;
      LinearLayout linearPackeage = ViewBindings.findChildViewById(rootView, id);
      if (linearPackeage == null) {
        break missingId;
      }

      id = R.id.linear_pet_bind;
      LinearLayout linearPetBind = ViewBindings.findChildViewById(rootView, id);
      if (linearPetBind == null) {
        break missingId;
      }

      id = R.id.linear_track;
      LinearLayout linearTrack = ViewBindings.findChildViewById(rootView, id);
      if (linearTrack == null) {
        break missingId;
      }

      id = R.id.linear_vibrate;
      LinearLayout linearVibrate = ViewBindings.findChildViewById(rootView, id);
      if (linearVibrate == null) {
        break missingId;
      }

      id = R.id.linear_waring;
      LinearLayout linearWaring = ViewBindings.findChildViewById(rootView, id);
      if (linearWaring == null) {
        break missingId;
      }

      id = R.id.linear_xie_xun;
      LinearLayout linearXieXun = ViewBindings.findChildViewById(rootView, id);
      if (linearXieXun == null) {
        break missingId;
      }

      id = R.id.pic_img;
      ImageView picImg = ViewBindings.findChildViewById(rootView, id);
      if (picImg == null) {
        break missingId;
      }

      id = R.id.tv_area_tag;
      TextView tvAreaTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaTag == null) {
        break missingId;
      }

      id = R.id.tv_authority_tag;
      TextView tvAuthorityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityTag == null) {
        break missingId;
      }

      id = R.id.tv_battery_tag;
      TextView tvBatteryTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTag == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_fence_tag;
      TextView tvFenceTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceTag == null) {
        break missingId;
      }

      id = R.id.tv_guide_tag;
      TextView tvGuideTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTag == null) {
        break missingId;
      }

      id = R.id.tv_help_tag;
      TextView tvHelpTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTag == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.tv_package_tag;
      TextView tvPackageTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTag == null) {
        break missingId;
      }

      id = R.id.tv_package_time;
      TextView tvPackageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTime == null) {
        break missingId;
      }

      id = R.id.tv_pet_tag;
      TextView tvPetTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTag == null) {
        break missingId;
      }

      id = R.id.tv_track_tag;
      TextView tvTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTag == null) {
        break missingId;
      }

      id = R.id.tv_vibrate_tag;
      TextView tvVibrateTag = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrateTag == null) {
        break missingId;
      }

      id = R.id.tv_waring_tag;
      TextView tvWaringTag = ViewBindings.findChildViewById(rootView, id);
      if (tvWaringTag == null) {
        break missingId;
      }

      // Last lookup; getting past it means each required child was found.
      id = R.id.tv_xie_xun_tag;
      TextView tvXieXunTag = ViewBindings.findChildViewById(rootView, id);
      if (tvXieXunTag == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed. A root of another
      // class that still has all the children fails here with ClassCastException.
      return new ActC5SetHomeBinding((ConstraintLayout) rootView, btRemove, c2, c3, c4, cDevice,
          ivBatteryOn, ivDevice, ivVibrateOn, ivYx, binding_lay, linearArea, linearAuthority,
          linearBattery, linearFenceSet, linearGuide, linearHelp, linearLight, linearPackeage,
          linearPetBind, linearTrack, linearVibrate, linearWaring, linearXieXun, picImg, tvAreaTag,
          tvAuthorityTag, tvBatteryTag, tvDeviceName, tvDeviceVersion, tvFenceTag, tvGuideTag,
          tvHelpTag, tvLightTag, tvPackageTag, tvPackageTime, tvPetTag, tvTrackTag, tvVibrateTag,
          tvWaringTag, tvXieXunTag);
    }
    // Turns the numeric id into its resource name, for example
    // com.selnerel.platform:id/tv_device_name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of a partly filled binding, since the constructor call above is never
    // reached after a break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

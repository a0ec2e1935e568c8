/*
 * Binds the activity_system_permission layout to typed final fields: eight ImageViews, eight
 * RelativeLayouts, twenty-five TextViews and the CommonTitleNoMarginBinding of the nested lay
 * section. Callers get an instance from inflate, which inflates the layout without attaching it,
 * adds the root to the parent only when asked, and passes the root to bind. bind can also be
 * called on a root inflated elsewhere. bind resolves all forty-two ids in one fixed pass and
 * constructs the object only when every one is found. The first absent id stops the pass and is
 * reported by resource name in a NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * The private constructor leaves bind as the only way to get an instance, so every instance has
 * all forty-two child fields set along with its root.
 */
public final class ActivitySystemPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView iv6;

  @NonNull
  public final ImageView iv7;

  @NonNull
  public final ImageView iv8;

  /**
   * Holds the nested binding rather than the raw view; the title section's own children are
   * reached through this object.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  /**
   * reBle through reStorage are the eight RelativeLayout fields, each taken from an id named re_
   * plus the same suffix in snake case, for example reNear from re_near.
   */
  @NonNull
  public final RelativeLayout reBle;

  @NonNull
  public final RelativeLayout reCalendar;

  @NonNull
  public final RelativeLayout reCamera;

  @NonNull
  public final RelativeLayout reLocation;

  @NonNull
  public final RelativeLayout reMicrophone;

  @NonNull
  public final RelativeLayout reNear;

  @NonNull
  public final RelativeLayout reNotice;

  @NonNull
  public final RelativeLayout reStorage;

  /**
   * tv1 has no matching Des field; tv2 through tv9 each pair with a Des field bound from the id
   * with a _des suffix, such as tv5Des from tv5_des.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv2Des;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv3Des;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv4Des;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv5Des;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv6Des;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv7Des;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv8Des;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tv9Des;

  /**
   * The last eight text fields come from ids named tv_ plus a word, and some differ from their
   * RelativeLayout partner, for example tvNearDevice from tv_near_device next to reNear from
   * re_near.
   */
  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMicrophone;

  @NonNull
  public final TextView tvNearDevice;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvStorage;

  /**
   * The parameter order must match both the assignments below and the argument list in bind; with
   * forty-three parameters, most of them ImageView, RelativeLayout or TextView, a swapped pair
   * still compiles and binds the wrong view.
   */
  private ActivitySystemPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4,
      @NonNull ImageView iv5, @NonNull ImageView iv6, @NonNull ImageView iv7,
      @NonNull ImageView iv8, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull RelativeLayout reBle, @NonNull RelativeLayout reCalendar,
      @NonNull RelativeLayout reCamera, @NonNull RelativeLayout reLocation,
      @NonNull RelativeLayout reMicrophone, @NonNull RelativeLayout reNear,
      @NonNull RelativeLayout reNotice, @NonNull RelativeLayout reStorage, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv2Des, @NonNull TextView tv3,
      @NonNull TextView tv3Des, @NonNull TextView tv4, @NonNull TextView tv4Des,
      @NonNull TextView tv5, @NonNull TextView tv5Des, @NonNull TextView tv6,
      @NonNull TextView tv6Des, @NonNull TextView tv7, @NonNull TextView tv7Des,
      @NonNull TextView tv8, @NonNull TextView tv8Des, @NonNull TextView tv9,
      @NonNull TextView tv9Des, @NonNull TextView tvBle, @NonNull TextView tvCalendar,
      @NonNull TextView tvCamera, @NonNull TextView tvLocation, @NonNull TextView tvMicrophone,
      @NonNull TextView tvNearDevice, @NonNull TextView tvNotice, @NonNull TextView tvStorage) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv8 = iv8;
    this.lay = lay;
    this.reBle = reBle;
    this.reCalendar = reCalendar;
    this.reCamera = reCamera;
    this.reLocation = reLocation;
    this.reMicrophone = reMicrophone;
    this.reNear = reNear;
    this.reNotice = reNotice;
    this.reStorage = reStorage;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv2Des = tv2Des;
    this.tv3 = tv3;
    this.tv3Des = tv3Des;
    this.tv4 = tv4;
    this.tv4Des = tv4Des;
    this.tv5 = tv5;
    this.tv5Des = tv5Des;
    this.tv6 = tv6;
    this.tv6Des = tv6Des;
    this.tv7 = tv7;
    this.tv7Des = tv7Des;
    this.tv8 = tv8;
    this.tv8Des = tv8Des;
    this.tv9 = tv9;
    this.tv9Des = tv9Des;
    this.tvBle = tvBle;
    this.tvCalendar = tvCalendar;
    this.tvCamera = tvCamera;
    this.tvLocation = tvLocation;
    this.tvMicrophone = tvMicrophone;
    this.tvNearDevice = tvNearDevice;
    this.tvNotice = tvNotice;
    this.tvStorage = tvStorage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the ConstraintLayout cast in bind: the object passed to bind, or on the inflate
    // path the root returned by the inflater.
    return rootView;
  }

  @NonNull
  public static ActivitySystemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built without container layout params and stays detached
    // until the caller attaches it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the layout root itself; a given parent is
    // used only to generate layout params for it.
    View root = inflater.inflate(R.layout.activity_system_permission, parent, false);
    // A true flag with a null parent fails at the addView call below, so callers must pass a
    // parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so a bind failure leaves the inflated view inside parent
    // with no binding returned.
    return bind(root);
  }

  @NonNull
  public static ActivitySystemPermissionBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent: image views first,
      // then lay, then the RelativeLayouts, then the text views. With both iv3 and tv_camera gone,
      // id stops at R.id.iv3 and tv_camera is never searched.
      id = R.id.iv1;
      // findChildViewById searches the views under rootView, so a matching id on rootView itself
      // does not count. A root that is not a ViewGroup makes this first lookup return null, so the
      // error names iv1.
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv5;
      ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
      if (iv5 == null) {
        break missingId;
      }

      id = R.id.iv6;
      ImageView iv6 = ViewBindings.findChildViewById(rootView, id);
      if (iv6 == null) {
        break missingId;
      }

      id = R.id.iv7;
      ImageView iv7 = ViewBindings.findChildViewById(rootView, id);
      if (iv7 == null) {
        break missingId;
      }

      id = R.id.iv8;
      ImageView iv8 = ViewBindings.findChildViewById(rootView, id);
      if (iv8 == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups; if any later id is missing, the
      // exception discards it along with every view found so far.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.re_ble;
      // If the view found under re_ble is not a RelativeLayout, this assignment throws
      // ClassCastException instead of breaking out, so a type change in the layout surfaces
      // differently from a removal.
      RelativeLayout reBle = ViewBindings.findChildViewById(rootView, id);
      if (reBle == null) {
        break missingId;
      }

      id = R.id.re_calendar;
      RelativeLayout reCalendar = ViewBindings.findChildViewById(rootView, id);
      if (reCalendar == null) {
        break missingId;
      }

      id = R.id.re_camera;
      RelativeLayout reCamera = ViewBindings.findChildViewById(rootView, id);
      if (reCamera == null) {
        break missingId;
      }

      id = R.id.re_location;
      RelativeLayout reLocation = ViewBindings.findChildViewById(rootView, id);
      if (reLocation == null) {
        break missingId;
      }

      id = R.id.re_microphone;
      RelativeLayout reMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (reMicrophone == null) {
        break missingId;
      }

      id = R.id.re_near;
      RelativeLayout reNear = ViewBindings.findChildViewById(rootView, id);
      if (reNear == null) {
        break missingId;
      }

      id = R.id.re_notice;
      RelativeLayout reNotice = ViewBindings.findChildViewById(rootView, id);
      if (reNotice == null) {
        break missingId;
      }

      id = R.id.re_storage;
      RelativeLayout reStorage = ViewBindings.findChildViewById(rootView, id);
      if (reStorage == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // Des lookups are interleaved with their numbers (tv2, then tv2_des, then tv3), so the error
      // names the first gap in that sequence.
      id = R.id.tv2_des;
      TextView tv2Des = ViewBindings.findChildViewById(rootView, id);
      if (tv2Des == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv3_des;
      TextView tv3Des = ViewBindings.findChildViewById(rootView, id);
      if (tv3Des == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv4_des;
      TextView tv4Des = ViewBindings.findChildViewById(rootView, id);
      if (tv4Des == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv5_des;
      TextView tv5Des = ViewBindings.findChildViewById(rootView, id);
      if (tv5Des == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv6_des;
      TextView tv6Des = ViewBindings.findChildViewById(rootView, id);
      if (tv6Des == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv7_des;
      TextView tv7Des = ViewBindings.findChildViewById(rootView, id);
      if (tv7Des == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv8_des;
      TextView tv8Des = ViewBindings.findChildViewById(rootView, id);
      if (tv8Des == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      id = R.id.tv9_des;
      TextView tv9Des = ViewBindings.findChildViewById(rootView, id);
      if (tv9Des == null) {
        break missingId;
      }

      id = R.id.tv_ble;
      TextView tvBle = ViewBindings.findChildViewById(rootView, id);
      if (tvBle == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_microphone;
      TextView tvMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_near_device;
      TextView tvNearDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNearDevice == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      // Reached only after all forty-two lookups succeed; the cast requires the layout root to be
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySystemPermissionBinding((ConstraintLayout) rootView, iv1, iv2, iv3, iv4,
          iv5, iv6, iv7, iv8, binding_lay, reBle, reCalendar, reCamera, reLocation, reMicrophone,
          reNear, reNotice, reStorage, tv1, tv2, tv2Des, tv3, tv3Des, tv4, tv4Des, tv5, tv5Des,
          tv6, tv6Des, tv7, tv7Des, tv8, tv8Des, tv9, tv9Des, tvBle, tvCalendar, tvCamera,
          tvLocation, tvMicrophone, tvNearDevice, tvNotice, tvStorage);
    }
    // id still holds the int from the failed step, and getResourceName renders it as
    // package:type/entry; when only the last lookup fails, the message ends in id/tv_storage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

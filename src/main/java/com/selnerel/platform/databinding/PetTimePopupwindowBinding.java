/*
 * Binds the pet_time_popupwindow layout to three TextView fields and three picker fields of types
 * WheelHourPicker, WheelSecondPivker and WheelYhPivker, all under a RelativeLayout root. Both
 * inflate overloads end in bind. bind performs the six lookups in a fixed order and throws at the
 * first absent view, naming its resource id, so an instance never has a null field.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelHourPicker;
import com.selnerel.platform.selfview.wheelpicker.WheelSecondPivker;
import com.selnerel.platform.selfview.wheelpicker.WheelYhPivker;

public final class PetTimePopupwindowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so any other root class
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final WheelHourPicker healthWheelHour;

  @NonNull
  public final WheelSecondPivker healthWheelSecond;

  @NonNull
  public final WheelYhPivker healthWheelYh;

  /**
   * Private, so construction goes only through bind once every lookup has succeeded.
   */
  private PetTimePopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogTitle, @NonNull WheelHourPicker healthWheelHour,
      @NonNull WheelSecondPivker healthWheelSecond, @NonNull WheelYhPivker healthWheelYh) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.healthWheelHour = healthWheelHour;
    this.healthWheelSecond = healthWheelSecond;
    this.healthWheelYh = healthWheelYh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetTimePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetTimePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root, while a non-null parent still supplies
    // its layout params. Attaching happens only in the step below.
    View root = inflater.inflate(R.layout.pet_time_popupwindow, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetTimePopupwindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // If health_wheel_second is absent, the three dialog views and health_wheel_hour are found
    // first, id keeps health_wheel_second's id, and health_wheel_yh is never looked up.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.health_wheel_hour;
      // The generic lookup result is cast at this assignment, so a view under this id that is not
      // a WheelHourPicker throws ClassCastException.
      WheelHourPicker healthWheelHour = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelHour == null) {
        break missingId;
      }

      id = R.id.health_wheel_second;
      WheelSecondPivker healthWheelSecond = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelSecond == null) {
        break missingId;
      }

      id = R.id.health_wheel_yh;
      WheelYhPivker healthWheelYh = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelYh == null) {
        break missingId;
      }

      return new PetTimePopupwindowBinding((RelativeLayout) rootView, dialogCancel, dialogConfirm,
          dialogTitle, healthWheelHour, healthWheelSecond, healthWheelYh);
    }
    // Converts the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

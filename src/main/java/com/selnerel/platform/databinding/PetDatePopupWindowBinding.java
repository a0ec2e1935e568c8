/*
 * Binds the pet_date_popup_window layout, rooted at a RelativeLayout, to final fields for three
 * TextViews and day, month and year wheel pickers. inflate builds the tree and calls bind, which
 * checks six ids in a fixed order. bind constructs the binding only when every one is found;
 * otherwise it throws a NullPointerException carrying the resource name of the first missing id.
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
import com.selnerel.platform.selfview.wheelpicker.WheelDayPicker;
import com.selnerel.platform.selfview.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.selfview.wheelpicker.WheelYearPicker;

public final class PetDatePopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These three fields share ids with PetAdvancePopupwindowBinding, but each binding resolves them
   * within its own root only.
   */
  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final WheelDayPicker healthWheelDay;

  /**
   * Bound to the id health_wheel_mouth; the field name follows that id.
   */
  @NonNull
  public final WheelMonthPicker healthWheelMouth;

  @NonNull
  public final WheelYearPicker healthWheelYear;

  private PetDatePopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogTitle, @NonNull WheelDayPicker healthWheelDay,
      @NonNull WheelMonthPicker healthWheelMouth, @NonNull WheelYearPicker healthWheelYear) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.healthWheelDay = healthWheelDay;
    this.healthWheelMouth = healthWheelMouth;
    this.healthWheelYear = healthWheelYear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetDatePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetDatePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only lends layout params, and the explicit addView
    // that follows requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pet_date_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetDatePopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // If the three dialog TextViews and health_wheel_day are found but health_wheel_mouth is not,
    // the break leaves id as R.id.health_wheel_mouth and health_wheel_year is never searched.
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

      id = R.id.health_wheel_day;
      WheelDayPicker healthWheelDay = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelDay == null) {
        break missingId;
      }

      id = R.id.health_wheel_mouth;
      WheelMonthPicker healthWheelMouth = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelMouth == null) {
        break missingId;
      }

      id = R.id.health_wheel_year;
      WheelYearPicker healthWheelYear = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelYear == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here; a different root type throws ClassCastException
      // once all six children have been found.
      return new PetDatePopupWindowBinding((RelativeLayout) rootView, dialogCancel, dialogConfirm,
          dialogTitle, healthWheelDay, healthWheelMouth, healthWheelYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the four required children of the pet_advance_popupwindow layout, rooted at a
 * RelativeLayout: three TextViews and one WheelPicker. inflate creates the tree, and bind resolves
 * the ids in order. bind constructs the binding only when none is missing; otherwise it throws a
 * NullPointerException with the first missing id's name.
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
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;

public final class PetAdvancePopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Found through the same generic lookup as the text views; a view with this id that is not a
   * WheelPicker fails with ClassCastException at the assignment in bind, not with the missing-id
   * error.
   */
  @NonNull
  public final WheelPicker healthWheelAdvance;

  private PetAdvancePopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogTitle, @NonNull WheelPicker healthWheelAdvance) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.healthWheelAdvance = healthWheelAdvance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetAdvancePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetAdvancePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept from the inflater so that the add below is explicit; parent still
    // supplies layout params and must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.pet_advance_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetAdvancePopupwindowBinding bind(@NonNull View rootView) {
    int id;
    // If dialog_cancel and dialog_confirm exist but dialog_title does not, id stays
    // R.id.dialog_title at the break and health_wheel_advance is never looked up.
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

      id = R.id.health_wheel_advance;
      WheelPicker healthWheelAdvance = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelAdvance == null) {
        break missingId;
      }

      return new PetAdvancePopupwindowBinding((RelativeLayout) rootView, dialogCancel, dialogConfirm,
          dialogTitle, healthWheelAdvance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

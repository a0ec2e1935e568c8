/*
 * Binds the pet_repeat_popupwindow layout, whose root is a RelativeLayout, to fields for three
 * TextViews and a WheelPicker. Inflating goes through the three-argument inflate, which creates
 * the tree, optionally adds it to a parent, and then calls bind. bind checks dialog_cancel,
 * dialog_confirm, dialog_title and health_wheel_repeat in that order. It throws a
 * NullPointerException naming the first one it cannot find.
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

public final class PetRepeatPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  /**
   * This field is typed as WheelPicker, so the view under health_wheel_repeat must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WheelPicker healthWheelRepeat;

  private PetRepeatPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogTitle, @NonNull WheelPicker healthWheelRepeat) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.healthWheelRepeat = healthWheelRepeat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetRepeatPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to a container
    // itself. The root element's layout_ attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetRepeatPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_repeat_popupwindow, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it before bind
    // checks any child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetRepeatPopupwindowBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.health_wheel_repeat;
      WheelPicker healthWheelRepeat = ViewBindings.findChildViewById(rootView, id);
      if (healthWheelRepeat == null) {
        break missingId;
      }

      // This is reached only with all four views found. The root must be a RelativeLayout for this
      // cast to succeed.
      return new PetRepeatPopupwindowBinding((RelativeLayout) rootView, dialogCancel, dialogConfirm,
          dialogTitle, healthWheelRepeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

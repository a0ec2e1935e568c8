/*
 * Binds the dialog_qr layout: a save button, a nested ConstraintLayout, an image view, two text
 * views and a plain View, all under a ConstraintLayout root. Inflating ends in bind, and bind is
 * also how an existing root gets wrapped. bind checks six ids in order and throws on the first one
 * missing, so every field of a returned holder refers to a view that was found. The fields are
 * final and set only by the private constructor.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSaveQr;

  /**
   * A second ConstraintLayout found under the root by id constraint; it is separate from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDeviceCode;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Declared as a plain View, so any view class carrying the id view satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * The seven arguments follow the order bind uses when it calls this; no checks are repeated
   * here.
   */
  private DialogQrBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSaveQr,
      @NonNull ConstraintLayout constraint, @NonNull ImageView ivPic,
      @NonNull TextView tvDeviceCode, @NonNull TextView tvDeviceName, @NonNull View view) {
    this.rootView = rootView;
    this.btSaveQr = btSaveQr;
    this.constraint = constraint;
    this.ivPic = ivPic;
    this.tvDeviceCode = tvDeviceCode;
    this.tvDeviceName = tvDeviceName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.dialog_qr, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so when attachToParent is true the holder is built
      // from a root already inside parent; parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bt_save_qr;
      Button btSaveQr = ViewBindings.findChildViewById(rootView, id);
      if (btSaveQr == null) {
        break missingId;
      }

      // The result is assigned to a ConstraintLayout, so a view of another type under id
      // constraint throws ClassCastException here.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_device_code;
      TextView tvDeviceCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCode == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DialogQrBinding((ConstraintLayout) rootView, btSaveQr, constraint, ivPic,
          tvDeviceCode, tvDeviceName, view);
    }
    // Example: a dialog_qr root lacking only the id view passes five lookups and fails on the
    // sixth, so the message names view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_low_mode layout's four required children and its ConstraintLayout root to final
 * fields. Either inflate overload ends in bind, which looks up the ids in order, throws on the
 * first missing one, and otherwise passes all references to the constructor.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogLowModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackWifiLocation;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvLowMode;

  @NonNull
  public final View vLine;

  public DialogLowModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackWifiLocation, @NonNull TextView tvKnow, @NonNull TextView tvLowMode,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.ivBackWifiLocation = ivBackWifiLocation;
    this.tvKnow = tvKnow;
    this.tvLowMode = tvLowMode;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLowModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLowModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout root. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_low_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLowModeBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path below, with id still naming the view that
    // was not found. The order of lookups decides which id is reported when several are missing.
    missingId: {
      id = R.id.iv_back_wifi_location;
      ImageView ivBackWifiLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivBackWifiLocation == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_low_mode;
      TextView tvLowMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLowMode == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogLowModeBinding((ConstraintLayout) rootView, ivBackWifiLocation, tvKnow,
          tvLowMode, vLine);
    }
    // Builds the exception message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

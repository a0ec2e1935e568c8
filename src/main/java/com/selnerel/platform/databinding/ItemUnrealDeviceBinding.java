/*
 * Binds the item_unreal_device layout to a holder with two image views and a type-name text under
 * a ConstraintLayout root. The inflate overloads inflate the layout and hand it to bind, which
 * checks iv_add, iv_dev and tv_type_name in that order. bind either returns the complete holder or
 * throws on the first absent ID, reporting it by resource name.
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

public final class ItemUnrealDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final TextView tvTypeName;

  private ItemUnrealDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDev, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivDev = ivDev;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnrealDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, returning an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnrealDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation; the addView below attaches it, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_unreal_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnrealDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error: with iv_add and tv_type_name both missing, the message names
      // iv_add.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new ItemUnrealDeviceBinding((ConstraintLayout) rootView, ivAdd, ivDev, tvTypeName);
    }
    // Reached only by a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

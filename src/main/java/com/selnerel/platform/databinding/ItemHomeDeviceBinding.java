/*
 * Gives typed access to the item_home_device layout, a ConstraintLayout root with two ImageViews
 * and a TextView. inflate produces the view tree and passes it to bind. bind resolves the children
 * by id and either returns a full binding or throws, naming the first view not found.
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

public final class ItemHomeDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, set in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemConstraint;

  @NonNull
  public final ImageView itemDevicePic;

  @NonNull
  public final TextView itemTvDeviceName;

  @NonNull
  public final ImageView ivYx;

  private ItemHomeDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemConstraint, @NonNull ImageView itemDevicePic,
      @NonNull TextView itemTvDeviceName, @NonNull ImageView ivYx) {
    this.rootView = rootView;
    this.itemConstraint = itemConstraint;
    this.itemDevicePic = itemDevicePic;
    this.itemTvDeviceName = itemTvDeviceName;
    this.ivYx = ivYx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_home_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDeviceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // child is searched.
      ConstraintLayout itemConstraint = (ConstraintLayout) rootView;

      id = R.id.item_device_pic;
      ImageView itemDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (itemDevicePic == null) {
        break missingId;
      }

      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      // rootView and itemConstraint end up as the same view.
      return new ItemHomeDeviceBinding((ConstraintLayout) rootView, itemConstraint, itemDevicePic,
          itemTvDeviceName, ivYx);
    }
    // id holds the lookup that returned null. For example, if item_tv_device_name is missing, the
    // message ends with package:id/item_tv_device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

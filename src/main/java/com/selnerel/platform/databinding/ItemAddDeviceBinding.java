/*
 * Gives callers typed references to the item_add_device layout: a ConstraintLayout root with one
 * required TextView and one required ImageView. inflate passes the inflated root to bind. bind
 * looks up both ids, name first, and either returns a binding that never changes or throws naming
 * the first id it could not find.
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

public final class ItemAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemDevicePic;

  /**
   * Reached only from bind, so both view fields are always non-null.
   */
  private ItemAddDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDeviceName, @NonNull ImageView itemDevicePic) {
    this.rootView = rootView;
    this.itemDeviceName = itemDeviceName;
    this.itemDevicePic = itemDevicePic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false. parent, if present, only
    // contributes layout params.
    View root = inflater.inflate(R.layout.item_add_device, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDeviceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Example: if item_device_name is missing, id stays R.id.item_device_name and item_device_pic
    // is never searched.
    missingId: {
      id = R.id.item_device_name;
      TextView itemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceName == null) {
        break missingId;
      }

      id = R.id.item_device_pic;
      ImageView itemDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (itemDevicePic == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAddDeviceBinding((ConstraintLayout) rootView, itemDeviceName, itemDevicePic);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

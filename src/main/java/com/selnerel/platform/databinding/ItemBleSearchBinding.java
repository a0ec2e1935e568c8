/*
 * Exposes the item_ble_search layout through final fields: two text views, an image view, a plain
 * View, and the root ConstraintLayout under two names. inflate builds the tree and calls bind.
 * bind looks up four ids in order and throws on the first one that is absent; the root itself
 * needs no lookup.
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

public final class ItemBleSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDeviceCode;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemDevicePic;

  /**
   * The same object as rootView and getRoot(). bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout itemQr;

  @NonNull
  public final View view;

  private ItemBleSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDeviceCode, @NonNull TextView itemDeviceName,
      @NonNull ImageView itemDevicePic, @NonNull ConstraintLayout itemQr, @NonNull View view) {
    this.rootView = rootView;
    this.itemDeviceCode = itemDeviceCode;
    this.itemDeviceName = itemDeviceName;
    this.itemDevicePic = itemDevicePic;
    this.itemQr = itemQr;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, with parent supplying only layout params. parent must be
    // non-null if attachToParent is true, because the add below uses it.
    View root = inflater.inflate(R.layout.item_ble_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_device_code;
      TextView itemDeviceCode = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceCode == null) {
        break missingId;
      }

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

      // There is no id lookup or null check here; the root is cast directly. id keeps
      // R.id.item_device_pic until the next assignment, and no break can happen in between.
      ConstraintLayout itemQr = (ConstraintLayout) rootView;

      // The view field is a plain View, so any widget type with this id is accepted.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the root field and itemQr hold the same
      // ConstraintLayout.
      return new ItemBleSearchBinding((ConstraintLayout) rootView, itemDeviceCode, itemDeviceName,
          itemDevicePic, itemQr, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

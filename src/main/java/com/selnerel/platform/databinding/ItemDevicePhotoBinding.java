/*
 * Binds the item_device_photo layout, a ConstraintLayout root with one required image view.
 * Inflating goes through bind, which throws if that view is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemDevicePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDevicePhoto;

  private ItemDevicePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDevicePhoto) {
    this.rootView = rootView;
    this.itemDevicePhoto = itemDevicePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevicePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevicePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned root as the item view. It is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevicePhotoBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always means item_device_photo was not found, and id holds
    // that ID for the error message below.
    missingId: {
      id = R.id.item_device_photo;
      ImageView itemDevicePhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemDevicePhoto == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root, even though only the child is looked up.
      return new ItemDevicePhotoBinding((ConstraintLayout) rootView, itemDevicePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides a holder for the item_search_device layout with its name text, two image views and a
 * plain View child. Each inflate overload inflates item_search_device and hands the tree to bind;
 * bind resolves the four IDs one after another and throws on the first that is absent, naming it
 * through the resource table.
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

public final class ItemSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemDevicePic;

  @NonNull
  public final ImageView itemIvEnter;

  /**
   * Typed as a plain View, so bind accepts any view class carrying item_view, but only a child of
   * the root, not the root itself.
   */
  @NonNull
  public final View itemView;

  private ItemSearchDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDeviceName, @NonNull ImageView itemDevicePic,
      @NonNull ImageView itemIvEnter, @NonNull View itemView) {
    this.rootView = rootView;
    this.itemDeviceName = itemDeviceName;
    this.itemDevicePic = itemDevicePic;
    this.itemIvEnter = itemIvEnter;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false yields layout params for that parent; attaching
    // is done explicitly afterwards, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // The four lookups run in field order; a gap in the layout stops at the first missing ID and
      // later IDs are not checked.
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

      id = R.id.item_iv_enter;
      ImageView itemIvEnter = ViewBindings.findChildViewById(rootView, id);
      if (itemIvEnter == null) {
        break missingId;
      }

      id = R.id.item_view;
      // The generic View type means only presence is checked here, not the widget class.
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemSearchDeviceBinding((ConstraintLayout) rootView, itemDeviceName, itemDevicePic,
          itemIvEnter, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives callers typed references to the item_add_device2 layout: a ConstraintLayout root holding
 * two TextViews and one ImageView, all required. inflate creates the view tree and passes its root
 * to bind. bind finds the three ids in order and either constructs a binding that never changes or
 * throws naming the first missing id.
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

public final class ItemAddDevice2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDeviceCode;

  @NonNull
  public final TextView itemDeviceName;

  @NonNull
  public final ImageView itemDevicePic;

  /**
   * Private, so instances come only from bind, after all three views were found.
   */
  private ItemAddDevice2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDeviceCode, @NonNull TextView itemDeviceName,
      @NonNull ImageView itemDevicePic) {
    this.rootView = rootView;
    this.itemDeviceCode = itemDeviceCode;
    this.itemDeviceName = itemDeviceName;
    this.itemDevicePic = itemDevicePic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDevice2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDevice2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned. A non-null parent only lends
    // layout params here.
    View root = inflater.inflate(R.layout.item_add_device2, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDevice2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Example: if item_device_code and item_device_name exist but item_device_pic does not, id
    // ends as R.id.item_device_pic and the message names that view.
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

      // Reached only after all three lookups succeed. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ItemAddDevice2Binding((ConstraintLayout) rootView, itemDeviceCode, itemDeviceName,
          itemDevicePic);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

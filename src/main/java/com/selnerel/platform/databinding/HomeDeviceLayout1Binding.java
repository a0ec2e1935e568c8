/*
 * Binds the five child views of the home_device_layout1 layout to final fields, using the same
 * inflate-then-bind path. inflate builds the tree and passes it to bind. bind finds c1, c_add,
 * iv_add_device, tv and tv_add_device in that order, then either constructs the binding or throws,
 * naming the first view that is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Fields are final and are filled only through bind and the private constructor, so every
 * reference is non-null once an instance exists.
 */
public final class HomeDeviceLayout1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout c1;

  @NonNull
  public final RelativeLayout cAdd;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAddDevice;

  private HomeDeviceLayout1Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout c1,
      @NonNull RelativeLayout cAdd, @NonNull ImageView ivAddDevice, @NonNull TextView tv,
      @NonNull TextView tvAddDevice) {
    this.rootView = rootView;
    this.c1 = c1;
    this.cAdd = cAdd;
    this.ivAddDevice = ivAddDevice;
    this.tv = tv;
    this.tvAddDevice = tvAddDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams. attachToRoot stays false
    // so the returned view is this layout's own root, and parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_device_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDeviceLayout1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.c1;
      ConstraintLayout c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c_add;
      RelativeLayout cAdd = ViewBindings.findChildViewById(rootView, id);
      if (cAdd == null) {
        break missingId;
      }

      id = R.id.iv_add_device;
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout,
      // even though all five children were found.
      return new HomeDeviceLayout1Binding((ConstraintLayout) rootView, c1, cAdd, ivAddDevice, tv,
          tvAddDevice);
    }
    // c1 is checked first, so a layout lacking both c1 and tv reports only c1, given as
    // com.selnerel.platform:id/c1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

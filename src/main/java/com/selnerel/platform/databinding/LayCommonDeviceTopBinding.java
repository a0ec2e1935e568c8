/*
 * Binds the lay_common_device_top layout, which holds an ImageView, a RelativeLayout and a
 * TextView under a ConstraintLayout root. inflate creates the tree and passes it to bind, which
 * resolves the children in a fixed order, throwing on the first missing one. The root is exposed
 * twice: through getRoot and through the public top field.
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

public final class LayCommonDeviceTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tvDevName;

  private LayCommonDeviceTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToSet, @NonNull RelativeLayout raBack, @NonNull ConstraintLayout top,
      @NonNull TextView tvDevName) {
    this.rootView = rootView;
    this.ivToSet = ivToSet;
    this.raBack = raBack;
    this.top = top;
    this.tvDevName = tvDevName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayCommonDeviceTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayCommonDeviceTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_common_device_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayCommonDeviceTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_to_set;
      ImageView ivToSet = ViewBindings.findChildViewById(rootView, id);
      if (ivToSet == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      // top is not looked up by id; it is the root itself cast to ConstraintLayout, so top and
      // getRoot() return the same object, and since no id is set for this step a failure message
      // never names top.
      ConstraintLayout top = (ConstraintLayout) rootView;

      // If tv_dev_name is missing, id now holds R.id.tv_dev_name, so the exception names it even
      // though iv_to_set and ra_back were both found.
      id = R.id.tv_dev_name;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      return new LayCommonDeviceTopBinding((ConstraintLayout) rootView, ivToSet, raBack, top,
          tvDevName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

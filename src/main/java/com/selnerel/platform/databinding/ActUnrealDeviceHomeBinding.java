/*
 * Gives typed access to the views of the act_unreal_device_home layout: the ConstraintLayout root
 * plus eight children found by id. Both inflate overloads end in bind, which can also be called on
 * a tree the caller inflated elsewhere. bind checks every required id in a fixed order and
 * constructs the object only after all are found, so each public field of an instance is non-null.
 * The first absent id ends the search with an exception naming it.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActUnrealDeviceHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameUnreal;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Private, and only bind calls it, once all eight lookups have succeeded.
   */
  private ActUnrealDeviceHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameUnreal, @NonNull ImageView ivBack, @NonNull ImageView ivMsg,
      @NonNull ImageView ivToSet, @NonNull ImageView ivTriangle, @NonNull RelativeLayout ra,
      @NonNull RelativeLayout raBack, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.frameUnreal = frameUnreal;
    this.ivBack = ivBack;
    this.ivMsg = ivMsg;
    this.ivToSet = ivToSet;
    this.ivTriangle = ivTriangle;
    this.ra = ra;
    this.raBack = raBack;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUnrealDeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUnrealDeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // rather than the layout root that bind expects; attaching, when asked, is done by the addView
    // below.
    View root = inflater.inflate(R.layout.act_unreal_device_home, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUnrealDeviceHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so it still names the failing view after a break: if
      // frame_unreal and iv_back resolve but iv_msg does not, id holds R.id.iv_msg and the five
      // later ids are never searched.
      id = R.id.frame_unreal;
      FrameLayout frameUnreal = ViewBindings.findChildViewById(rootView, id);
      if (frameUnreal == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_to_set;
      ImageView ivToSet = ViewBindings.findChildViewById(rootView, id);
      if (ivToSet == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new ActUnrealDeviceHomeBinding((ConstraintLayout) rootView, frameUnreal, ivBack, ivMsg,
          ivToSet, ivTriangle, ra, raBack, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the views of one inflated layout into a typed object. inflate creates the tree and
 * calls bind, which looks up twelve required children by id, in order, before building the
 * instance. Every field holds a raw view, with no nested binding. The first missing child causes
 * an exception that names its resource id.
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

/**
 * Instances come only from bind; all fields are final and set once by the private constructor.
 */
public final class ActivityAddDeviceSacnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureScanLine;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout re;

  @NonNull
  public final RelativeLayout reBack;

  @NonNull
  public final RelativeLayout rePic;

  @NonNull
  public final TextView scanTvHelp;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the references bind found, with no checks of its own.
   */
  private ActivityAddDeviceSacnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureScanLine, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivLight, @NonNull ImageView ivRight,
      @NonNull RelativeLayout re, @NonNull RelativeLayout reBack, @NonNull RelativeLayout rePic,
      @NonNull TextView scanTvHelp, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.captureScanLine = captureScanLine;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.ivLight = ivLight;
    this.ivRight = ivRight;
    this.re = re;
    this.reBack = reBack;
    this.rePic = rePic;
    this.scanTvHelp = scanTvHelp;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceSacnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceSacnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the result is the inflated layout; parent, when present, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_add_device_sacn, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so a failure here leaves the root already added to parent.
    return bind(root);
  }

  /**
   * rootView has to be a ConstraintLayout, or the cast before the constructor throws
   * ClassCastException after all lookups pass.
   */
  @NonNull
  public static ActivityAddDeviceSacnBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is reassigned before every lookup, so only the first missing view in this order is
      // reported.
      id = R.id.capture_scan_line;
      ImageView captureScanLine = ViewBindings.findChildViewById(rootView, id);
      if (captureScanLine == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.re;
      RelativeLayout re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      id = R.id.re_back;
      RelativeLayout reBack = ViewBindings.findChildViewById(rootView, id);
      if (reBack == null) {
        break missingId;
      }

      id = R.id.re_pic;
      RelativeLayout rePic = ViewBindings.findChildViewById(rootView, id);
      if (rePic == null) {
        break missingId;
      }

      id = R.id.scan_tv_help;
      TextView scanTvHelp = ViewBindings.findChildViewById(rootView, id);
      if (scanTvHelp == null) {
        break missingId;
      }

      // Field tv2 is looked up under id tv_2, while tv3 below uses id tv3; field names do not
      // always mirror the ids they bind.
      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityAddDeviceSacnBinding((ConstraintLayout) rootView, captureScanLine,
          frameLayout, ivBack, ivLight, ivRight, re, reBack, rePic, scanTvHelp, tv2, tv3, tvTitle);
    }
    // id still holds the value that failed; getResourceName turns it into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails with a NullPointerException instead of returning an instance with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

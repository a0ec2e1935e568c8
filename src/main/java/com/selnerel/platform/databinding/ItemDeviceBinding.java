/*
 * Gives typed access to the nine child views of the item_device layout: seven text views, an image
 * view and a linear layout, all under a ConstraintLayout root. The static inflate overloads create
 * the view tree and delegate to bind. bind searches the root's descendants for each ID in a fixed
 * order and builds the binding only when every one is present. The first absent ID stops the
 * search and is reported by resource name in a NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTv1;

  @NonNull
  public final TextView itemTv2;

  @NonNull
  public final TextView itemTvDeviceName;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final LinearLayout linearOnline;

  @NonNull
  public final TextView tvFeedNumber;

  @NonNull
  public final TextView tvFeedTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUnit;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every field is non-null.
   */
  private ItemDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTv1,
      @NonNull TextView itemTv2, @NonNull TextView itemTvDeviceName, @NonNull ImageView ivDev,
      @NonNull LinearLayout linearOnline, @NonNull TextView tvFeedNumber,
      @NonNull TextView tvFeedTime, @NonNull TextView tvStatus, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.itemTv1 = itemTv1;
    this.itemTv2 = itemTv2;
    this.itemTvDeviceName = itemTvDeviceName;
    this.ivDev = ivDev;
    this.linearOnline = linearOnline;
    this.tvFeedNumber = tvFeedNumber;
    this.tvFeedTime = tvFeedTime;
    this.tvStatus = tvStatus;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. The root is attached
    // afterwards, so bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before its lookup, so breaking out leaves id pointing at the missing
    // view. For example, a layout lacking tv_status, the eighth lookup, throws after seven
    // successful searches and names tv_status.
    missingId: {
      id = R.id.item_tv1;
      TextView itemTv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTv1 == null) {
        break missingId;
      }

      id = R.id.item_tv2;
      TextView itemTv2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTv2 == null) {
        break missingId;
      }

      id = R.id.item_tv_device_name;
      TextView itemTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.linear_online;
      // findChildViewById is generic, so the result is typed by this declaration. A view with this
      // ID but of another class fails with ClassCastException at this assignment.
      LinearLayout linearOnline = ViewBindings.findChildViewById(rootView, id);
      if (linearOnline == null) {
        break missingId;
      }

      id = R.id.tv_feed_number;
      TextView tvFeedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedNumber == null) {
        break missingId;
      }

      id = R.id.tv_feed_time;
      TextView tvFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast requires a ConstraintLayout.
      return new ItemDeviceBinding((ConstraintLayout) rootView, itemTv1, itemTv2, itemTvDeviceName,
          ivDev, linearOnline, tvFeedNumber, tvFeedTime, tvStatus, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

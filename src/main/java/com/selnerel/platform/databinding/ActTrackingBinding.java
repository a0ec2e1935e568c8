/*
 * Binds the tracking screen layout to typed, non-null references for twenty-seven child views plus
 * the root. Both inflate overloads inflate the layout and delegate to bind. bind looks up each
 * child in a fixed order and builds the binding through the private constructor. If any child is
 * absent, or a child or the root has an unexpected class, an exception is thrown instead of
 * returning a binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

/**
 * Instances are created only by bind. Every field is final and assigned once in the constructor,
 * so the references never change after construction.
 */
public final class ActTrackingBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout, returned by getRoot. caBottom and caTop are separate
   * ConstraintLayouts nested inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View b1;

  @NonNull
  public final View b2;

  @NonNull
  public final View b3;

  @NonNull
  public final View b4;

  @NonNull
  public final ConstraintLayout caBottom;

  @NonNull
  public final ConstraintLayout caTop;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivWalk;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout re3d;

  @NonNull
  public final RelativeLayout reBack;

  @NonNull
  public final RelativeLayout rePreview;

  @NonNull
  public final RelativeLayout reQuite;

  /**
   * The binding only locates this RecyclerView. Nothing here sets an adapter or a layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv3d;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvFnish;

  @NonNull
  public final TextView tvLineDistance;

  @NonNull
  public final TextView tvPetDirection;

  @NonNull
  public final TextView tvQuite;

  @NonNull
  public final TextView tvTime;

  /**
   * Copies each argument into its field unchanged. Several parameters share a type, such as the
   * eight TextViews and four re-prefixed RelativeLayouts, so the order here must match the call in
   * bind or views end up on the wrong fields without a compile error.
   */
  private ActTrackingBinding(@NonNull ConstraintLayout rootView, @NonNull View b1,
      @NonNull View b2, @NonNull View b3, @NonNull View b4, @NonNull ConstraintLayout caBottom,
      @NonNull ConstraintLayout caTop, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivBattery, @NonNull ImageView ivWalk, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearBack, @NonNull MapView mapView, @NonNull RelativeLayout re3d,
      @NonNull RelativeLayout reBack, @NonNull RelativeLayout rePreview,
      @NonNull RelativeLayout reQuite, @NonNull RecyclerView recycler, @NonNull TextView tv3d,
      @NonNull TextView tvBattery, @NonNull TextView tvDevName, @NonNull TextView tvFnish,
      @NonNull TextView tvLineDistance, @NonNull TextView tvPetDirection,
      @NonNull TextView tvQuite, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.b1 = b1;
    this.b2 = b2;
    this.b3 = b3;
    this.b4 = b4;
    this.caBottom = caBottom;
    this.caTop = caTop;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivBattery = ivBattery;
    this.ivWalk = ivWalk;
    this.linear = linear;
    this.linearBack = linearBack;
    this.mapView = mapView;
    this.re3d = re3d;
    this.reBack = reBack;
    this.rePreview = rePreview;
    this.reQuite = reQuite;
    this.recycler = recycler;
    this.tv3d = tv3d;
    this.tvBattery = tvBattery;
    this.tvDevName = tvDevName;
    this.tvFnish = tvFnish;
    this.tvLineDistance = tvLineDistance;
    this.tvPetDirection = tvPetDirection;
    this.tvQuite = tvQuite;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout, so callers get the concrete layout type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated without parent layout parameters and is not attached
   * anywhere. The caller must place it.
   */
  @NonNull
  public static ActTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attachToParent is true, so the inflater returns the
   * layout's own root and not parent. bind needs that root, since its cast to ConstraintLayout
   * would fail on a parent of another class. Attachment then happens through addView, and that
   * requires parent to be non-null.
   */
  @NonNull
  public static ActTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView. A found child whose class differs from its
   * declared type throws ClassCastException at assignment. A root that is not a ConstraintLayout
   * throws at the final cast.
   */
  @NonNull
  public static ActTrackingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block to the same error path below, skipping
    // the return.
    missingId: {
      // id is set before each search so that it names the lookup in progress. After a break it
      // identifies the missing view.
      id = R.id.b1;
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.b2;
      View b2 = ViewBindings.findChildViewById(rootView, id);
      if (b2 == null) {
        break missingId;
      }

      id = R.id.b3;
      View b3 = ViewBindings.findChildViewById(rootView, id);
      if (b3 == null) {
        break missingId;
      }

      id = R.id.b4;
      View b4 = ViewBindings.findChildViewById(rootView, id);
      if (b4 == null) {
        break missingId;
      }

      id = R.id.ca_bottom;
      ConstraintLayout caBottom = ViewBindings.findChildViewById(rootView, id);
      if (caBottom == null) {
        break missingId;
      }

      id = R.id.ca_top;
      ConstraintLayout caTop = ViewBindings.findChildViewById(rootView, id);
      if (caTop == null) {
        break missingId;
      }

      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_cons;
      ConstraintLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryCons == null) {
        break missingId;
      }

      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_walk;
      ImageView ivWalk = ViewBindings.findChildViewById(rootView, id);
      if (ivWalk == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_back;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.re_3d;
      RelativeLayout re3d = ViewBindings.findChildViewById(rootView, id);
      if (re3d == null) {
        break missingId;
      }

      id = R.id.re_back;
      RelativeLayout reBack = ViewBindings.findChildViewById(rootView, id);
      if (reBack == null) {
        break missingId;
      }

      id = R.id.re_preview;
      RelativeLayout rePreview = ViewBindings.findChildViewById(rootView, id);
      if (rePreview == null) {
        break missingId;
      }

      id = R.id.re_quite;
      RelativeLayout reQuite = ViewBindings.findChildViewById(rootView, id);
      if (reQuite == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_3d;
      TextView tv3d = ViewBindings.findChildViewById(rootView, id);
      if (tv3d == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tv_fnish;
      TextView tvFnish = ViewBindings.findChildViewById(rootView, id);
      if (tvFnish == null) {
        break missingId;
      }

      id = R.id.tv_line_distance;
      TextView tvLineDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLineDistance == null) {
        break missingId;
      }

      id = R.id.tv_pet_direction;
      TextView tvPetDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvPetDirection == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeeded, so no constructor argument is null.
      return new ActTrackingBinding((ConstraintLayout) rootView, b1, b2, b3, b4, caBottom, caTop,
          itemBattery, itemBatteryCons, itemBatteryRe, ivBattery, ivWalk, linear, linearBack,
          mapView, re3d, reBack, rePreview, reQuite, recycler, tv3d, tvBattery, tvDevName, tvFnish,
          tvLineDistance, tvPetDirection, tvQuite, tvTime);
    }
    // Example: with every earlier lookup satisfied and tv_fnish absent, id is R.id.tv_fnish here.
    // getResourceName yields its package:id/entry name, ending in id/tv_fnish, which becomes the
    // end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always surfaces as this NullPointerException, and only the first missing ID
    // in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

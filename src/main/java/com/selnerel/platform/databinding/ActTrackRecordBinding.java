/*
 * Binds the track-record screen layout to typed, non-null view references. A caller can inflate
 * the layout through one of the inflate overloads, or pass an already inflated root to bind. Both
 * paths end in bind. bind looks up the thirty-one required children and hands them, with the root,
 * to the private constructor. The object holds nothing but these final references. A layout that
 * lacks any required child fails with an exception rather than producing a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and set once, so callers can read it without a null check.
 */
public final class ActTrackRecordBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout; it is private and is reached through getRoot.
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
  public final ProgressBar itemBattery;

  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout linear1;

  /**
   * Typed as a RelativeLayout, unlike linear1 and linear3. The view under R.id.linear2 must be a
   * RelativeLayout, or its typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linear2;

  @NonNull
  public final LinearLayout linear3;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final LinearLayout linearSet;

  @NonNull
  public final LinearLayout linearSig;

  @NonNull
  public final LinearLayout linearTop;

  /**
   * Map view from the Baidu map SDK. This class only holds the reference and makes no lifecycle
   * calls on it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvGoal;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View vStart;

  /**
   * Stores each argument unchanged. The argument order must match the call in bind, because many
   * parameters share a type, for example the twelve TextViews. A swapped pair would still compile
   * but would attach the wrong view to a field.
   */
  private ActTrackRecordBinding(@NonNull ConstraintLayout rootView, @NonNull View b1,
      @NonNull View b2, @NonNull View b3, @NonNull View b4, @NonNull ProgressBar itemBattery,
      @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView ivBattery, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LinearLayout linear1, @NonNull RelativeLayout linear2, @NonNull LinearLayout linear3,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearSet,
      @NonNull LinearLayout linearSig, @NonNull LinearLayout linearTop, @NonNull MapView mapView,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tvBattery, @NonNull TextView tvDevName, @NonNull TextView tvDistance,
      @NonNull TextView tvGoal, @NonNull TextView tvRecord, @NonNull TextView tvSpeed,
      @NonNull TextView tvStart, @NonNull TextView tvTime, @NonNull TextView tvUnit,
      @NonNull View vStart) {
    this.rootView = rootView;
    this.b1 = b1;
    this.b2 = b2;
    this.b3 = b3;
    this.b4 = b4;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivBattery = ivBattery;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.linear3 = linear3;
    this.linearBack = linearBack;
    this.linearSet = linearSet;
    this.linearSig = linearSig;
    this.linearTop = linearTop;
    this.mapView = mapView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvBattery = tvBattery;
    this.tvDevName = tvDevName;
    this.tvDistance = tvDistance;
    this.tvGoal = tvGoal;
    this.tvRecord = tvRecord;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.vStart = vStart;
  }

  /**
   * Returns the same view bind received as rootView, already narrowed to ConstraintLayout by the
   * cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent. The caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ActTrackRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's own root rather
   * than parent, which is the view bind needs. A non-null parent still supplies layout parameters
   * to that root. When attachToParent is true, the root is added afterward with addView, so parent
   * must then be non-null or that call throws NullPointerException.
   */
  @NonNull
  public static ActTrackRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_track_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each required ID. rootView itself must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException after every lookup has
   * succeeded. A child with the right ID but another class also throws ClassCastException at its
   * typed assignment.
   */
  @NonNull
  public static ActTrackRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and is reported by its ID.
    int id;
    // The labeled block gives one exit for every failed lookup. Leaving it by break skips the
    // return below, and id still holds the ID that was just tried.
    missingId: {
      // Lookups run in a fixed order, and each assigns id before searching. When several views are
      // missing, only the earliest in this sequence is reported.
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

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      RelativeLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear3;
      LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.linear_back;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.linear_set;
      LinearLayout linearSet = ViewBindings.findChildViewById(rootView, id);
      if (linearSet == null) {
        break missingId;
      }

      id = R.id.linear_sig;
      LinearLayout linearSig = ViewBindings.findChildViewById(rootView, id);
      if (linearSig == null) {
        break missingId;
      }

      id = R.id.linear_top;
      LinearLayout linearTop = ViewBindings.findChildViewById(rootView, id);
      if (linearTop == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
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

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_goal;
      TextView tvGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvGoal == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.v_start;
      View vStart = ViewBindings.findChildViewById(rootView, id);
      if (vStart == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups returned non-null, so every constructor argument
      // is a real view.
      return new ActTrackRecordBinding((ConstraintLayout) rootView, b1, b2, b3, b4, itemBattery,
          itemBatteryCons, itemBatteryRe, ivBattery, ivLeft, ivRight, linear1, linear2, linear3,
          linearBack, linearSet, linearSig, linearTop, mapView, tv1, tv2, tv3, tvBattery, tvDevName,
          tvDistance, tvGoal, tvRecord, tvSpeed, tvStart, tvTime, tvUnit, vStart);
    }
    // Worked case: if every lookup up to tv_time succeeds and tv_unit is absent, id equals
    // R.id.tv_unit here. The message then ends with that resource's full name in package:id/entry
    // form, ending in id/tv_unit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a missing
    // field. A layout that lacks any view listed here fails on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of R.layout.activity_k03_add_one in an object that holds its root
 * ConstraintLayout, a Button, two ImageViews, a LinearLayout, a RelativeLayout, two TextViews and,
 * for the lay subtree, a nested CommonTitleBinding. The inflate overloads build the tree and pass
 * its root to bind, which can also be used on an existing tree. bind checks each ID in order and
 * throws a NullPointerException naming the first missing one, so a returned instance has every
 * field set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityK03AddOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNextOne;

  @NonNull
  public final ImageView ivDeviceBack;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Typed as CommonTitleBinding, matching the bind call below; if the included subtree changes,
   * the field type and that call must change together.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Private, so bind is the only path that creates an instance.
   */
  private ActivityK03AddOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btNextOne, @NonNull ImageView ivDeviceBack, @NonNull ImageView ivSelect,
      @NonNull CommonTitleBinding lay, @NonNull LinearLayout linearStep,
      @NonNull RelativeLayout ra, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btNextOne = btNextOne;
    this.ivDeviceBack = ivDeviceBack;
    this.ivSelect = ivSelect;
    this.lay = lay;
    this.linearStep = linearStep;
    this.ra = ra;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityK03AddOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityK03AddOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_k03_add_one, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, because it is used directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityK03AddOneBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // IDs are checked as bt_next_one, iv_device_back, iv_select, lay, linear_step, ra, tv1, tv2,
    // so if iv_select and tv2 are both absent only iv_select is reported.
    missingId: {
      id = R.id.bt_next_one;
      // A view with this ID that is not a Button throws ClassCastException at the assignment
      // instead of being reported as missing.
      Button btNextOne = ViewBindings.findChildViewById(rootView, id);
      if (btNextOne == null) {
        break missingId;
      }

      id = R.id.iv_device_back;
      ImageView ivDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBack == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // CommonTitleBinding.bind runs on the lay subtree before linear_step and the later IDs are
      // checked.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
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

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityK03AddOneBinding((ConstraintLayout) rootView, btNextOne, ivDeviceBack,
          ivSelect, binding_lay, linearStep, ra, tv1, tv2);
    }
    // Converts the last ID tried into its package:type/entry name, for example one ending in
    // id/ra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

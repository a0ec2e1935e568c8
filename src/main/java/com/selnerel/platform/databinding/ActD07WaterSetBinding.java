/*
 * Binds the act_d07_water_set layout into typed references: three buttons, an image, three text
 * views and the included title block as a nested binding. inflate always inflates without
 * attaching and, if asked, adds the root to the parent itself before passing it to bind. bind
 * resolves each id in turn and fails on the first one that is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActD07WaterSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btHigh;

  @NonNull
  public final Button btLow;

  @NonNull
  public final Button btMiddle;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvWater;

  private ActD07WaterSetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btHigh,
      @NonNull Button btLow, @NonNull Button btMiddle, @NonNull ImageView ivDevice,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvWater) {
    this.rootView = rootView;
    this.btHigh = btHigh;
    this.btLow = btLow;
    this.btMiddle = btMiddle;
    this.ivDevice = ivDevice;
    this.lay = lay;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvWater = tvWater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActD07WaterSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActD07WaterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that the tree passed to bind is the layout root; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_d07_water_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActD07WaterSetBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id set to that view's id; for example, if bt_high and
    // bt_low exist but bt_middle does not, the message names bt_middle and the later views are
    // never looked up.
    missingId: {
      id = R.id.bt_high;
      Button btHigh = ViewBindings.findChildViewById(rootView, id);
      if (btHigh == null) {
        break missingId;
      }

      id = R.id.bt_low;
      Button btLow = ViewBindings.findChildViewById(rootView, id);
      if (btLow == null) {
        break missingId;
      }

      id = R.id.bt_middle;
      Button btMiddle = ViewBindings.findChildViewById(rootView, id);
      if (btMiddle == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.lay;
      // Found as a raw View and then wrapped by CommonTitleNoMarginBinding.bind, so the field
      // holds a binding rather than the view itself.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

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

      id = R.id.tv_water;
      TextView tvWater = ViewBindings.findChildViewById(rootView, id);
      if (tvWater == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActD07WaterSetBinding((ConstraintLayout) rootView, btHigh, btLow, btMiddle,
          ivDevice, binding_lay, tv1, tv2, tvWater);
    }
    // The qualified resource name of the id that failed becomes part of the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

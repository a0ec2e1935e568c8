/*
 * Gives typed access to the act_b01_input_device_number layout: a Button, an EditText, two
 * ImageViews, two LinearLayouts, a CardView, two TextViews and the included title as a
 * CommonTitleNoMarginBinding, all on a ConstraintLayout root. inflate builds the view tree and
 * hands its root to bind. bind checks the ten ids one after another and either throws a
 * NullPointerException naming the first absent id or returns a fully filled instance. Fields are
 * final and set once in the constructor, so the instance keeps the same view references for its
 * whole life.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActB01InputDeviceNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final EditText edNumber;

  @NonNull
  public final ImageView ivDeviceBack;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final CardView raBack;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActB01InputDeviceNumberBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull EditText edNumber, @NonNull ImageView ivDeviceBack, @NonNull ImageView ivScan,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearStep, @NonNull CardView raBack, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.bt = bt;
    this.edNumber = edNumber;
    this.ivDeviceBack = ivDeviceBack;
    this.ivScan = ivScan;
    this.lay = lay;
    this.linear = linear;
    this.linearStep = linearStep;
    this.raBack = raBack;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActB01InputDeviceNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActB01InputDeviceNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation here; attaching is done separately so the value given to
    // bind is always the layout root, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.act_b01_input_device_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActB01InputDeviceNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still set to it; for example, if ra_back is missing, id
    // equals R.id.ra_back and the two TextView lookups after it never run.
    missingId: {
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.ed_number;
      EditText edNumber = ViewBindings.findChildViewById(rootView, id);
      if (edNumber == null) {
        break missingId;
      }

      id = R.id.iv_device_back;
      ImageView ivDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBack == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The included title is wrapped in its own binding before the remaining lookups continue.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.ra_back;
      // findChildViewById is generic, so a view of another class under ra_back fails at this
      // assignment with ClassCastException instead of reaching the null check.
      CardView raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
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

      // The root itself must be a ConstraintLayout for this cast to succeed.
      return new ActB01InputDeviceNumberBinding((ConstraintLayout) rootView, bt, edNumber,
          ivDeviceBack, ivScan, binding_lay, linear, linearStep, raBack, tv1, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name of the missing id, not the bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

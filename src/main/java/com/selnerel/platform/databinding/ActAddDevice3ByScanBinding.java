/*
 * Gives typed access to the views of the act_add_device3_by_scan layout: nine child views plus the
 * root ConstraintLayout, each held in a final field. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order, wraps the included title view in
 * CommonTitleNoMarginBinding, and only then builds the object through the private constructor. If
 * any lookup returns null, bind throws a NullPointerException naming that id, so an instance
 * exists only when every view was found.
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

public final class ActAddDevice3ByScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivQr;

  /**
   * Holds the CommonTitleNoMarginBinding that bind builds from the view with id lay, not that View
   * itself.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActAddDevice3ByScanBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull ConstraintLayout constraint, @NonNull ImageView iv, @NonNull ImageView ivQr,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearStep,
      @NonNull RelativeLayout ra, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.bt = bt;
    this.constraint = constraint;
    this.iv = iv;
    this.ivQr = ivQr;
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
  public static ActAddDevice3ByScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAddDevice3ByScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root, which
    // bind needs; the root is then added by hand, and parent must be non-null when attachToParent
    // is true or addView throws.
    View root = inflater.inflate(R.layout.act_add_device3_by_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAddDevice3ByScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last id tried, so on a break it names the first missing view; for example, if
    // iv_qr is absent, the lookups stop there and the message reports iv_qr, not any later id.
    missingId: {
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Only the wrapped binding goes into the lay field, so callers reach the title through it.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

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

      // The cast needs rootView to be a ConstraintLayout; any other type throws ClassCastException
      // here.
      return new ActAddDevice3ByScanBinding((ConstraintLayout) rootView, bt, constraint, iv, ivQr,
          binding_lay, linearStep, ra, tv1, tv2);
    }
    // getResourceName turns the failing numeric id into a readable resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

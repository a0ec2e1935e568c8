/*
 * Binds the pet_set_sterilization_activity layout to twelve typed child views held in public final
 * fields, under a ConstraintLayout root kept private and returned by getRoot. Both inflate
 * overloads build the view tree and then hand its root to bind, which can also be called on a tree
 * inflated elsewhere. bind looks the views up in a fixed order and throws at the first one that is
 * absent, naming its resource id, so an instance only exists with every field set. The fields are
 * assigned once in the private constructor and never change afterwards.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetSetSterilizationActivityBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a root of any other class fails there
   * with ClassCastException before an instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSterili;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMen;

  @NonNull
  public final ImageView ivSecrecy;

  @NonNull
  public final ImageView ivWomen;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final TextView okTv;

  @NonNull
  public final RelativeLayout reMen;

  @NonNull
  public final RelativeLayout reSecrecy;

  @NonNull
  public final RelativeLayout reWomen;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Private, so instances come only from bind, after all twelve lookups have returned non-null.
   */
  private PetSetSterilizationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btSterili, @NonNull ImageView ivBack, @NonNull ImageView ivMen,
      @NonNull ImageView ivSecrecy, @NonNull ImageView ivWomen, @NonNull TextView noTv,
      @NonNull TextView okTv, @NonNull RelativeLayout reMen, @NonNull RelativeLayout reSecrecy,
      @NonNull RelativeLayout reWomen, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btSterili = btSterili;
    this.ivBack = ivBack;
    this.ivMen = ivMen;
    this.ivSecrecy = ivSecrecy;
    this.ivWomen = ivWomen;
    this.noTv = noTv;
    this.okTv = okTv;
    this.reMen = reMen;
    this.reSecrecy = reSecrecy;
    this.reWomen = reWomen;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so no parent-specific layout params are generated
   * for the root.
   */
  @NonNull
  public static PetSetSterilizationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetSetSterilizationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout's own root rather than the parent. The
    // parent, when given, is still used to build the root's layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.pet_set_sterilization_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetSetSterilizationActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and reaching
    // the throw with id still set. For example, if iv_men is absent, bt_sterili and iv_back are
    // found first, id is left at iv_men's id, and the nine views after it are never looked up.
    missingId: {
      id = R.id.bt_sterili;
      // findChildViewById is generic, so the cast to Button happens at this assignment, and a view
      // of another class under this id throws ClassCastException here.
      Button btSterili = ViewBindings.findChildViewById(rootView, id);
      if (btSterili == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_men;
      ImageView ivMen = ViewBindings.findChildViewById(rootView, id);
      if (ivMen == null) {
        break missingId;
      }

      id = R.id.iv_secrecy;
      ImageView ivSecrecy = ViewBindings.findChildViewById(rootView, id);
      if (ivSecrecy == null) {
        break missingId;
      }

      id = R.id.iv_women;
      ImageView ivWomen = ViewBindings.findChildViewById(rootView, id);
      if (ivWomen == null) {
        break missingId;
      }

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.ok_tv;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      id = R.id.re_men;
      RelativeLayout reMen = ViewBindings.findChildViewById(rootView, id);
      if (reMen == null) {
        break missingId;
      }

      id = R.id.re_secrecy;
      RelativeLayout reSecrecy = ViewBindings.findChildViewById(rootView, id);
      if (reSecrecy == null) {
        break missingId;
      }

      id = R.id.re_women;
      RelativeLayout reWomen = ViewBindings.findChildViewById(rootView, id);
      if (reWomen == null) {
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

      // Reached only when every lookup above returned non-null.
      return new PetSetSterilizationActivityBinding((ConstraintLayout) rootView, btSterili, ivBack,
          ivMen, ivSecrecy, ivWomen, noTv, okTv, reMen, reSecrecy, reWomen, tv1, tv2);
    }
    // getResourceName turns the integer id into its full resource name, so the message names the
    // view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the pet_gender_activity layout, whose root is a ConstraintLayout, to 12 typed child
 * views. inflate builds the tree and passes its root to bind. bind checks each view by id and
 * either builds the binding through the private constructor or throws a NullPointerException
 * naming the first missing id.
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

/**
 * Instances come only from bind, since the constructor is private, so every field is set.
 */
public final class PetGenderActivityBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGender;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMen;

  @NonNull
  public final ImageView ivSecrecy;

  @NonNull
  public final ImageView ivWomen;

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

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView womenTv;

  /**
   * Arguments are positional and several share a type (ImageView, RelativeLayout, TextView), so a
   * swap compiles but mis-wires fields. Keep this order matched to the call in bind.
   */
  private PetGenderActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btGender,
      @NonNull ImageView ivBack, @NonNull ImageView ivMen, @NonNull ImageView ivSecrecy,
      @NonNull ImageView ivWomen, @NonNull RelativeLayout reMen, @NonNull RelativeLayout reSecrecy,
      @NonNull RelativeLayout reWomen, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvMale, @NonNull TextView womenTv) {
    this.rootView = rootView;
    this.btGender = btGender;
    this.ivBack = ivBack;
    this.ivMen = ivMen;
    this.ivSecrecy = ivSecrecy;
    this.ivWomen = ivWomen;
    this.reMen = reMen;
    this.reSecrecy = reSecrecy;
    this.reWomen = reWomen;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvMale = tvMale;
    this.womenTv = womenTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetGenderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout params during inflation. The root is added by addView only when
   * attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static PetGenderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_gender_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the constructor call casts it.
   */
  @NonNull
  public static PetGenderActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in this order, so if bt_gender and iv_back are both missing, the error names
      // bt_gender.
      id = R.id.bt_gender;
      Button btGender = ViewBindings.findChildViewById(rootView, id);
      if (btGender == null) {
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

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.women_tv;
      TextView womenTv = ViewBindings.findChildViewById(rootView, id);
      if (womenTv == null) {
        break missingId;
      }

      // Reached only when all 12 lookups succeeded.
      return new PetGenderActivityBinding((ConstraintLayout) rootView, btGender, ivBack, ivMen,
          ivSecrecy, ivWomen, reMen, reSecrecy, reWomen, tv1, tv2, tvMale, womenTv);
    }
    // Gives the full resource name, e.g. com.selnerel.platform:id/bt_gender, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind always get a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

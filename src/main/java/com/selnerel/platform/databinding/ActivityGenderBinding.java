/*
 * Wraps the view tree of R.layout.activity_gender in an object whose final fields hold the root
 * ConstraintLayout, twelve child views and, for the lay subtree, a nested
 * CommonTitleNoMarginBinding, all found by ID. Both inflate overloads build the tree and pass its
 * root to bind, and bind can also be called alone on a tree that already exists. bind looks up
 * each ID in turn and stops at the first one it cannot find, throwing a NullPointerException that
 * names that resource. Any instance it returns therefore has every field set, and the object keeps
 * no other state.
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

public final class ActivityGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and is filled only after a non-null lookup in bind, so callers
   * need no null checks.
   */
  @NonNull
  public final Button btGender;

  @NonNull
  public final ImageView ivMen;

  @NonNull
  public final ImageView ivSecrecy;

  @NonNull
  public final ImageView ivWomen;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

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
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvSecrecy;

  /**
   * Private, so bind is the only way to create an instance, and all of its lookups finish before
   * any object exists.
   */
  private ActivityGenderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btGender,
      @NonNull ImageView ivMen, @NonNull ImageView ivSecrecy, @NonNull ImageView ivWomen,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RelativeLayout reMen,
      @NonNull RelativeLayout reSecrecy, @NonNull RelativeLayout reWomen, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvFemale, @NonNull TextView tvMale,
      @NonNull TextView tvSecrecy) {
    this.rootView = rootView;
    this.btGender = btGender;
    this.ivMen = ivMen;
    this.ivSecrecy = ivSecrecy;
    this.ivWomen = ivWomen;
    this.lay = lay;
    this.reMen = reMen;
    this.reSecrecy = reSecrecy;
    this.reWomen = reWomen;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvSecrecy = tvSecrecy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root
    // element's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent,
    // while the call still returns the layout's own root rather than parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // Lookups run in ID-name order, so if both iv_men and re_women are absent, id stops at
    // R.id.iv_men and only that one is reported.
    missingId: {
      id = R.id.bt_gender;
      // findChildViewById searches rootView's descendants and returns null when none has the ID;
      // the result is cast to Button at assignment, so a view of another type with this ID throws
      // ClassCastException instead.
      Button btGender = ViewBindings.findChildViewById(rootView, id);
      if (btGender == null) {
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

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The lay view is wrapped before re_men and the later IDs are checked, so whatever
      // CommonTitleNoMarginBinding.bind does on that subtree happens first.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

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

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_secrecy;
      TextView tvSecrecy = ViewBindings.findChildViewById(rootView, id);
      if (tvSecrecy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, and it is
      // reached only after every lookup has succeeded.
      return new ActivityGenderBinding((ConstraintLayout) rootView, btGender, ivMen, ivSecrecy,
          ivWomen, binding_lay, reMen, reSecrecy, reWomen, tv1, tv2, tvFemale, tvMale, tvSecrecy);
    }
    // getResourceName turns the int into a package:type/entry name, for example one ending in
    // id/iv_men.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

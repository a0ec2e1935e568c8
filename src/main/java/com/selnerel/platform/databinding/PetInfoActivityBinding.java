/*
 * Holds typed references to the views of the pet_info_activity layout, so callers reach them
 * through fields instead of repeated ID lookups. Callers get an instance from inflate, which
 * builds the layout and passes its root to bind, or they call bind directly on a root that is
 * already inflated. bind looks up each required ID under that root and stops at the first one it
 * cannot find, throwing with that ID's resource name. Otherwise it hands every view to the private
 * constructor, and the resulting object keeps the root as a LinearLayout and exposes each child
 * view as a final public field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * As a ViewBinding, getRoot returns the LinearLayout at the top of the bound tree, and every
 * reference below stays fixed once construction ends.
 */
public final class PetInfoActivityBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its type is LinearLayout because bind casts the root
   * it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set from a lookup that bind has already checked against null,
   * so none of these fields is null on a built instance.
   */
  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final TextView birthdayTv;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final TextView genderTv;

  @NonNull
  public final TextView headTv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivEnter2;

  @NonNull
  public final ImageView ivEnter22;

  @NonNull
  public final ImageView ivEnter3;

  @NonNull
  public final ImageView ivEnter33;

  @NonNull
  public final ImageView ivSterilization;

  @NonNull
  public final ImageView ivUserPic;

  @NonNull
  public final RelativeLayout linearChangeHead;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final TextView nikeName;

  @NonNull
  public final TextView petData;

  @NonNull
  public final RelativeLayout reBirthday;

  @NonNull
  public final RelativeLayout reGender;

  @NonNull
  public final RelativeLayout reNikeName;

  @NonNull
  public final LinearLayout reSterilization;

  @NonNull
  public final RelativeLayout reType;

  @NonNull
  public final RelativeLayout reWeight;

  @NonNull
  public final TextView sterilizationStatus;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBreed;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvNikeName;

  @NonNull
  public final TextView tvSterilization;

  @NonNull
  public final TextView tvWei;

  @NonNull
  public final TextView typeTv;

  @NonNull
  public final TextView weightTv;

  /**
   * Private, so bind is the only way to create an instance; it copies the arguments into the
   * fields with no checks of its own and relies on bind having rejected any missing view.
   */
  private PetInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backli,
      @NonNull TextView birthdayTv, @NonNull Button btDelete, @NonNull TextView genderTv,
      @NonNull TextView headTv, @NonNull ImageView ivBack, @NonNull ImageView ivEnter,
      @NonNull ImageView ivEnter2, @NonNull ImageView ivEnter22, @NonNull ImageView ivEnter3,
      @NonNull ImageView ivEnter33, @NonNull ImageView ivSterilization, @NonNull ImageView ivUserPic,
      @NonNull RelativeLayout linearChangeHead, @NonNull LinearLayout linearTwo,
      @NonNull TextView nikeName, @NonNull TextView petData, @NonNull RelativeLayout reBirthday,
      @NonNull RelativeLayout reGender, @NonNull RelativeLayout reNikeName,
      @NonNull LinearLayout reSterilization, @NonNull RelativeLayout reType,
      @NonNull RelativeLayout reWeight, @NonNull TextView sterilizationStatus,
      @NonNull TextView tvBirthday, @NonNull TextView tvBreed, @NonNull TextView tvGender,
      @NonNull TextView tvNikeName, @NonNull TextView tvSterilization, @NonNull TextView tvWei,
      @NonNull TextView typeTv, @NonNull TextView weightTv) {
    this.rootView = rootView;
    this.backli = backli;
    this.birthdayTv = birthdayTv;
    this.btDelete = btDelete;
    this.genderTv = genderTv;
    this.headTv = headTv;
    this.ivBack = ivBack;
    this.ivEnter = ivEnter;
    this.ivEnter2 = ivEnter2;
    this.ivEnter22 = ivEnter22;
    this.ivEnter3 = ivEnter3;
    this.ivEnter33 = ivEnter33;
    this.ivSterilization = ivSterilization;
    this.ivUserPic = ivUserPic;
    this.linearChangeHead = linearChangeHead;
    this.linearTwo = linearTwo;
    this.nikeName = nikeName;
    this.petData = petData;
    this.reBirthday = reBirthday;
    this.reGender = reGender;
    this.reNikeName = reNikeName;
    this.reSterilization = reSterilization;
    this.reType = reType;
    this.reWeight = reWeight;
    this.sterilizationStatus = sterilizationStatus;
    this.tvBirthday = tvBirthday;
    this.tvBreed = tvBreed;
    this.tvGender = tvGender;
    this.tvNikeName = tvNikeName;
    this.tvSterilization = tvSterilization;
    this.tvWei = tvWei;
    this.typeTv = typeTv;
    this.weightTv = weightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params during inflation, so layout
    // attributes on the layout's root element are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attachment
    // is always false here and is done by addView below, so the returned view is the layout's own
    // root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.pet_info_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks a required ID, and in that case the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static PetInfoActivityBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so whenever control breaks out of the labeled block it
    // holds the ID that was not found, and the code after the block reports that ID.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw at the end; if every
    // lookup succeeds, the block ends in a return.
    missingId: {
      id = R.id.backli;
      // findChildViewById returns whatever type the variable declares, so a view found with this
      // ID but of a different class fails with ClassCastException at the assignment instead of
      // reaching the null check.
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      // For example, if the layout has backli but no birthday_tv, id equals R.id.birthday_tv when
      // the break below runs, and the error message names birthday_tv.
      id = R.id.birthday_tv;
      TextView birthdayTv = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTv == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      Button btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = ViewBindings.findChildViewById(rootView, id);
      if (genderTv == null) {
        break missingId;
      }

      id = R.id.head_tv;
      TextView headTv = ViewBindings.findChildViewById(rootView, id);
      if (headTv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_enter2;
      ImageView ivEnter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter2 == null) {
        break missingId;
      }

      id = R.id.iv_enter22;
      ImageView ivEnter22 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter22 == null) {
        break missingId;
      }

      id = R.id.iv_enter3;
      ImageView ivEnter3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter3 == null) {
        break missingId;
      }

      id = R.id.iv_enter33;
      ImageView ivEnter33 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter33 == null) {
        break missingId;
      }

      id = R.id.iv_sterilization;
      ImageView ivSterilization = ViewBindings.findChildViewById(rootView, id);
      if (ivSterilization == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.linear_change_head;
      RelativeLayout linearChangeHead = ViewBindings.findChildViewById(rootView, id);
      if (linearChangeHead == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.nike_name;
      TextView nikeName = ViewBindings.findChildViewById(rootView, id);
      if (nikeName == null) {
        break missingId;
      }

      id = R.id.pet_data;
      TextView petData = ViewBindings.findChildViewById(rootView, id);
      if (petData == null) {
        break missingId;
      }

      id = R.id.re_birthday;
      RelativeLayout reBirthday = ViewBindings.findChildViewById(rootView, id);
      if (reBirthday == null) {
        break missingId;
      }

      id = R.id.re_gender;
      RelativeLayout reGender = ViewBindings.findChildViewById(rootView, id);
      if (reGender == null) {
        break missingId;
      }

      id = R.id.re_nike_name;
      RelativeLayout reNikeName = ViewBindings.findChildViewById(rootView, id);
      if (reNikeName == null) {
        break missingId;
      }

      id = R.id.re_sterilization;
      LinearLayout reSterilization = ViewBindings.findChildViewById(rootView, id);
      if (reSterilization == null) {
        break missingId;
      }

      id = R.id.re_type;
      RelativeLayout reType = ViewBindings.findChildViewById(rootView, id);
      if (reType == null) {
        break missingId;
      }

      id = R.id.re_weight;
      RelativeLayout reWeight = ViewBindings.findChildViewById(rootView, id);
      if (reWeight == null) {
        break missingId;
      }

      id = R.id.sterilization_status;
      TextView sterilizationStatus = ViewBindings.findChildViewById(rootView, id);
      if (sterilizationStatus == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_breed;
      TextView tvBreed = ViewBindings.findChildViewById(rootView, id);
      if (tvBreed == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_nike_name;
      TextView tvNikeName = ViewBindings.findChildViewById(rootView, id);
      if (tvNikeName == null) {
        break missingId;
      }

      id = R.id.tv_sterilization;
      TextView tvSterilization = ViewBindings.findChildViewById(rootView, id);
      if (tvSterilization == null) {
        break missingId;
      }

      id = R.id.tv_wei;
      TextView tvWei = ViewBindings.findChildViewById(rootView, id);
      if (tvWei == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      id = R.id.weight_tv;
      TextView weightTv = ViewBindings.findChildViewById(rootView, id);
      if (weightTv == null) {
        break missingId;
      }

      // Reached only after all 32 child views are found; the cast requires the root to be a
      // LinearLayout, and any other root class throws ClassCastException here.
      return new PetInfoActivityBinding((LinearLayout) rootView, backli, birthdayTv, btDelete,
          genderTv, headTv, ivBack, ivEnter, ivEnter2, ivEnter22, ivEnter3, ivEnter33,
          ivSterilization, ivUserPic, linearChangeHead, linearTwo, nikeName, petData, reBirthday,
          reGender, reNikeName, reSterilization, reType, reWeight, sterilizationStatus, tvBirthday,
          tvBreed, tvGender, tvNikeName, tvSterilization, tvWei, typeTv, weightTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, and it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is named, even when several are absent, and the
    // failure is raised as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

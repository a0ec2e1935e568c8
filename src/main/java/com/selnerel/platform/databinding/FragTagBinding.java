/*
 * Binds the frag_tag layout, whose ConstraintLayout root holds seventeen required children: four
 * ConstraintLayout panels, four ImageViews, a RelativeLayout and eight TextViews. Both inflate
 * overloads call bind. bind resolves each child by ID in the same order as the fields and builds
 * the holder only when all seventeen are found. The first failure stops the search and throws a
 * NullPointerException naming that ID, so later views are not looked up. None of the IDs below is
 * optional, so a changed layout must keep every one of them present.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class FragTagBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is held privately while the children are
   * public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caHint;

  @NonNull
  public final ConstraintLayout caLocation;

  @NonNull
  public final ConstraintLayout caPet;

  @NonNull
  public final ConstraintLayout caPic;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivToSet;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvLocation1;

  @NonNull
  public final TextView tvLocation2;

  @NonNull
  public final TextView tvPet;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private and called only from bind, with arguments in field order; adding a view means
   * extending this list, the fields and bind together.
   */
  private FragTagBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout caHint,
      @NonNull ConstraintLayout caLocation, @NonNull ConstraintLayout caPet,
      @NonNull ConstraintLayout caPic, @NonNull ImageView ivHint, @NonNull ImageView ivLocation,
      @NonNull ImageView ivPet, @NonNull ImageView ivToSet, @NonNull RelativeLayout raBack,
      @NonNull TextView tv1, @NonNull TextView tvDevName, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvLocation1, @NonNull TextView tvLocation2,
      @NonNull TextView tvPet, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.caHint = caHint;
    this.caLocation = caLocation;
    this.caPet = caPet;
    this.caPic = caPic;
    this.ivHint = ivHint;
    this.ivLocation = ivLocation;
    this.ivPet = ivPet;
    this.ivToSet = ivToSet;
    this.raBack = raBack;
    this.tv1 = tv1;
    this.tvDevName = tvDevName;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvLocation1 = tvLocation1;
    this.tvLocation2 = tvLocation2;
    this.tvPet = tvPet;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns the same root passed to the constructor, so it is the view callers add to a screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static FragTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout params. Passing false makes it return this
    // layout's root rather than the parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.frag_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTagBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows one pattern: on null it stores the ID and breaks to the error
    // path after the block, and on success it keeps a local for the constructor.
    missingId: {
      ConstraintLayout caHint = ViewBindings.findChildViewById(rootView, R.id.ca_hint);
      if (caHint == null) {
        id = R.id.ca_hint;
        break missingId;
      }
      ConstraintLayout caLocation = ViewBindings.findChildViewById(rootView, R.id.ca_location);
      if (caLocation == null) {
        id = R.id.ca_location;
        break missingId;
      }
      ConstraintLayout caPet = ViewBindings.findChildViewById(rootView, R.id.ca_pet);
      if (caPet == null) {
        id = R.id.ca_pet;
        break missingId;
      }
      ConstraintLayout caPic = ViewBindings.findChildViewById(rootView, R.id.ca_pic);
      if (caPic == null) {
        id = R.id.ca_pic;
        break missingId;
      }
      // The four ImageViews are checked after all four ConstraintLayout panels, so a layout
      // missing both ca_pic and iv_hint reports ca_pic.
      ImageView ivHint = ViewBindings.findChildViewById(rootView, R.id.iv_hint);
      if (ivHint == null) {
        id = R.id.iv_hint;
        break missingId;
      }
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, R.id.iv_location);
      if (ivLocation == null) {
        id = R.id.iv_location;
        break missingId;
      }
      ImageView ivPet = ViewBindings.findChildViewById(rootView, R.id.iv_pet);
      if (ivPet == null) {
        id = R.id.iv_pet;
        break missingId;
      }
      ImageView ivToSet = ViewBindings.findChildViewById(rootView, R.id.iv_to_set);
      if (ivToSet == null) {
        id = R.id.iv_to_set;
        break missingId;
      }
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, R.id.ra_back);
      if (raBack == null) {
        id = R.id.ra_back;
        break missingId;
      }
      TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
      if (tv1 == null) {
        id = R.id.tv1;
        break missingId;
      }
      TextView tvDevName = ViewBindings.findChildViewById(rootView, R.id.tv_dev_name);
      if (tvDevName == null) {
        id = R.id.tv_dev_name;
        break missingId;
      }
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, R.id.tv_hint1);
      if (tvHint1 == null) {
        id = R.id.tv_hint1;
        break missingId;
      }
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, R.id.tv_hint2);
      if (tvHint2 == null) {
        id = R.id.tv_hint2;
        break missingId;
      }
      TextView tvLocation1 = ViewBindings.findChildViewById(rootView, R.id.tv_location1);
      if (tvLocation1 == null) {
        id = R.id.tv_location1;
        break missingId;
      }
      TextView tvLocation2 = ViewBindings.findChildViewById(rootView, R.id.tv_location2);
      if (tvLocation2 == null) {
        id = R.id.tv_location2;
        break missingId;
      }
      TextView tvPet = ViewBindings.findChildViewById(rootView, R.id.tv_pet);
      if (tvPet == null) {
        id = R.id.tv_pet;
        break missingId;
      }
      // tv_status is the last check; only when it resolves does control reach the constructor with
      // all seventeen views.
      TextView tvStatus = ViewBindings.findChildViewById(rootView, R.id.tv_status);
      if (tvStatus == null) {
        id = R.id.tv_status;
        break missingId;
      }
      // The cast needs the layout's root element to be a ConstraintLayout, or it throws
      // ClassCastException before any field is set.
      return new FragTagBinding((ConstraintLayout) rootView, caHint, caLocation, caPet, caPic,
          ivHint, ivLocation, ivPet, ivToSet, raBack, tv1, tvDevName, tvHint1, tvHint2, tvLocation1,
          tvLocation2, tvPet, tvStatus);
    }
    // The message joins the fixed prefix with the name from getResourceName, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the lay_marker_device layout: four ImageViews and a LinearLayout beneath a
 * ConstraintLayout root. inflate builds the tree without attaching it, optionally adds it to
 * parent, then bind resolves the five children in declaration order and builds the binding only
 * when all are present. The public fields then give direct access to those views for as long as
 * the binding is held.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayMarkerDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivPetBack;

  @NonNull
  public final ImageView ivTraction;

  @NonNull
  public final ImageView ivTraction2;

  @NonNull
  public final LinearLayout linearPet;

  private LayMarkerDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPet,
      @NonNull ImageView ivPetBack, @NonNull ImageView ivTraction, @NonNull ImageView ivTraction2,
      @NonNull LinearLayout linearPet) {
    this.rootView = rootView;
    this.ivPet = ivPet;
    this.ivPetBack = ivPetBack;
    this.ivTraction = ivTraction;
    this.ivTraction2 = ivTraction2;
    this.linearPet = linearPet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMarkerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMarkerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only shapes the root's layout params; it must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.lay_marker_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMarkerDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first null; with iv_pet and iv_pet_back
      // present but iv_traction missing, id is left at R.id.iv_traction and iv_traction2 and
      // linear_pet are never searched.
      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_pet_back;
      ImageView ivPetBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPetBack == null) {
        break missingId;
      }

      id = R.id.iv_traction;
      ImageView ivTraction = ViewBindings.findChildViewById(rootView, id);
      if (ivTraction == null) {
        break missingId;
      }

      id = R.id.iv_traction2;
      ImageView ivTraction2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTraction2 == null) {
        break missingId;
      }

      id = R.id.linear_pet;
      LinearLayout linearPet = ViewBindings.findChildViewById(rootView, id);
      if (linearPet == null) {
        break missingId;
      }

      return new LayMarkerDeviceBinding((ConstraintLayout) rootView, ivPet, ivPetBack, ivTraction,
          ivTraction2, linearPet);
    }
    // getResourceName turns the id into its package:type/entry form for the message; it runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

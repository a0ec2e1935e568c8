/*
 * Binds the pet_association_activity layout, rooted at a ConstraintLayout, to final fields for its
 * eight required children. One of these is a nested CommonTitleNoMarginBinding rather than a view.
 * inflate builds the tree and calls bind, which checks the ids in order and binds the included
 * view as soon as it is found. This binding is constructed only after every lookup has succeeded,
 * and the first missing id becomes a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetAssociationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirma;

  @NonNull
  public final ImageView ivNoSelect;

  /**
   * Holds the binding created from the view with id lay, not that view itself.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView noBindPetTv;

  @NonNull
  public final ConstraintLayout noPetView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView selectPetTv;

  @NonNull
  public final TextView tv2;

  private PetAssociationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConfirma, @NonNull ImageView ivNoSelect,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView noBindPetTv,
      @NonNull ConstraintLayout noPetView, @NonNull RecyclerView recycler,
      @NonNull TextView selectPetTv, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btConfirma = btConfirma;
    this.ivNoSelect = ivNoSelect;
    this.lay = lay;
    this.noBindPetTv = noBindPetTv;
    this.noPetView = noPetView;
    this.recycler = recycler;
    this.selectPetTv = selectPetTv;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetAssociationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetAssociationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; the explicit addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pet_association_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetAssociationActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With bt_confirma and iv_no_select present but lay absent, the break leaves id as R.id.lay,
      // and CommonTitleNoMarginBinding.bind is never called.
      id = R.id.bt_confirma;
      Button btConfirma = ViewBindings.findChildViewById(rootView, id);
      if (btConfirma == null) {
        break missingId;
      }

      id = R.id.iv_no_select;
      ImageView ivNoSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSelect == null) {
        break missingId;
      }

      id = R.id.lay;
      // Typed as plain View because only the binding made from it is kept.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs as soon as lay is found, before no_bind_pet_tv and the later ids are checked; if this
      // call throws, that exception leaves bind and the later lookups never happen.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.no_bind_pet_tv;
      TextView noBindPetTv = ViewBindings.findChildViewById(rootView, id);
      if (noBindPetTv == null) {
        break missingId;
      }

      id = R.id.no_pet_view;
      ConstraintLayout noPetView = ViewBindings.findChildViewById(rootView, id);
      if (noPetView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.select_pet_tv;
      TextView selectPetTv = ViewBindings.findChildViewById(rootView, id);
      if (selectPetTv == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      return new PetAssociationActivityBinding((ConstraintLayout) rootView, btConfirma, ivNoSelect,
          binding_lay, noBindPetTv, noPetView, recycler, selectPetTv, tv2);
    }
    // In the lay-missing case, the message ends with id/lay, the entry part of the
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

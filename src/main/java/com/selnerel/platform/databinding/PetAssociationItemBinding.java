/*
 * Binds the pet_association_item layout, whose ConstraintLayout root is also exposed as allView,
 * plus four required children found by id. inflate builds the tree and passes its root to bind.
 * bind casts the root, looks up the four ids in order and throws a NullPointerException naming the
 * first one that is missing.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetAssociationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and allView return one view.
   */
  @NonNull
  public final ConstraintLayout allView;

  @NonNull
  public final ImageView itemIvPet;

  @NonNull
  public final ImageView itemIvSelect;

  @NonNull
  public final TextView itemTvPetName;

  @NonNull
  public final TextView itemTvPetType;

  private PetAssociationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout allView, @NonNull ImageView itemIvPet,
      @NonNull ImageView itemIvSelect, @NonNull TextView itemTvPetName,
      @NonNull TextView itemTvPetType) {
    this.rootView = rootView;
    this.allView = allView;
    this.itemIvPet = itemIvPet;
    this.itemIvSelect = itemIvSelect;
    this.itemTvPetName = itemTvPetName;
    this.itemTvPetType = itemTvPetType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetAssociationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetAssociationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflater; when attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.pet_association_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetAssociationItemBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs first, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child lookup; the root needs no lookup, as findChildViewById
    // searches only its descendants.
    missingId: {
      // The root view itself is the allView element
      ConstraintLayout allView = (ConstraintLayout) rootView;

      // If item_iv_pet and item_iv_select are found but item_tv_pet_name is not, id is
      // R.id.item_tv_pet_name at the break and item_tv_pet_type is skipped.
      id = R.id.item_iv_pet;
      ImageView itemIvPet = ViewBindings.findChildViewById(rootView, id);
      if (itemIvPet == null) {
        break missingId;
      }

      id = R.id.item_iv_select;
      ImageView itemIvSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemIvSelect == null) {
        break missingId;
      }

      id = R.id.item_tv_pet_name;
      TextView itemTvPetName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPetName == null) {
        break missingId;
      }

      id = R.id.item_tv_pet_type;
      TextView itemTvPetType = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPetType == null) {
        break missingId;
      }

      return new PetAssociationItemBinding((ConstraintLayout) rootView, allView, itemIvPet,
          itemIvSelect, itemTvPetName, itemTvPetType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

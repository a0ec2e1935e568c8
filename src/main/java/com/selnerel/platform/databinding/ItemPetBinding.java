/*
 * Gives typed access to the item_pet layout: a ConstraintLayout root holding two ImageViews and
 * two TextViews. Both inflate overloads create the tree and call bind, which can also wrap an
 * already inflated view. bind looks up every child by id and returns a binding only when all are
 * present; otherwise it throws, naming the first missing view.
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

public final class ItemPetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemIvPet;

  @NonNull
  public final ImageView itemIvSelect;

  @NonNull
  public final TextView itemTvPetName;

  @NonNull
  public final TextView itemTvPetType;

  /**
   * The parameter list has two ImageViews and two TextViews, so the order of arguments in bind
   * must match to land each view in the right field.
   */
  private ItemPetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemIvPet,
      @NonNull ImageView itemIvSelect, @NonNull TextView itemTvPetName,
      @NonNull TextView itemTvPetType) {
    this.rootView = rootView;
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
  public static ItemPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root, which bind casts.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // Checks run item_iv_pet, item_iv_select, item_tv_pet_name, then item_tv_pet_type. The first
    // null breaks out, so only that id reaches the message.
    missingId: {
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

      return new ItemPetBinding((ConstraintLayout) rootView, itemIvPet, itemIvSelect, itemTvPetName,
          itemTvPetType);
    }
    // The name comes back as package:id/entry, for example package:id/item_tv_pet_type when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

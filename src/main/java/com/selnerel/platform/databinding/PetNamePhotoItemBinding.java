/*
 * Binds the pet_name_photo_item layout, which holds a LinearLayout root with an image view and a
 * text view. Each inflate overload inflates the layout without attaching it, calls addView itself
 * if asked, and then passes the root to bind. bind resolves both children by ID and returns a
 * binding only when both exist. If either is missing, it throws with that view's resource name.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetNamePhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView petPhtot;

  @NonNull
  public final TextView tvPetTypeName;

  private PetNamePhotoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView petPhtot,
      @NonNull TextView tvPetTypeName) {
    this.rootView = rootView;
    this.petPhtot = petPhtot;
    this.tvPetTypeName = tvPetTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetNamePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetNamePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root. When attachToParent is true,
    // parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.pet_name_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetNamePhotoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // pet_phtot is checked before tv_pet_type_name, so when both are absent only pet_phtot is
    // reported; id always holds the last ID that was tried.
    missingId: {
      id = R.id.pet_phtot;
      ImageView petPhtot = ViewBindings.findChildViewById(rootView, id);
      if (petPhtot == null) {
        break missingId;
      }

      id = R.id.tv_pet_type_name;
      TextView tvPetTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTypeName == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws a ClassCastException.
      return new PetNamePhotoItemBinding((LinearLayout) rootView, petPhtot, tvPetTypeName);
    }
    // Reached only when a lookup breaks out, with id naming the absent view; the ID is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

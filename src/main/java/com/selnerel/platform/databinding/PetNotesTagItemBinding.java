/*
 * Gives typed access to the two child views of the pet_notes_tag_item layout, an ImageView and a
 * TextView under a LinearLayout root. The inflate overloads build that layout and hand its root to
 * bind. bind looks up select_click_img and then tv_pet_tag_name, and stops at the first one that
 * is absent.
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

public final class PetNotesTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectClickImg;

  @NonNull
  public final TextView tvPetTagName;

  private PetNotesTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectClickImg, @NonNull TextView tvPetTagName) {
    this.rootView = rootView;
    this.selectClickImg = selectClickImg;
    this.tvPetTagName = tvPetTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetNotesTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetNotesTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching, when requested, is done in the next step,
    // so the inflated root rather than the parent reaches bind.
    View root = inflater.inflate(R.layout.pet_notes_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetNotesTagItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // If select_click_img is found but tv_pet_tag_name is not, id is left at R.id.tv_pet_tag_name
    // and the exception names that id. The cast on the root happens only after both views are
    // found.
    missingId: {
      id = R.id.select_click_img;
      ImageView selectClickImg = ViewBindings.findChildViewById(rootView, id);
      if (selectClickImg == null) {
        break missingId;
      }

      id = R.id.tv_pet_tag_name;
      TextView tvPetTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTagName == null) {
        break missingId;
      }

      return new PetNotesTagItemBinding((LinearLayout) rootView, selectClickImg, tvPetTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the pet_guide_vp layout to six typed child views under a LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind looks each view up by id in turn and either
 * builds the binding or throws a NullPointerException naming the first id not found.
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

public final class PetGuideVpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agete;

  @NonNull
  public final LinearLayout nopetli;

  @NonNull
  public final ImageView petHeadimg;

  @NonNull
  public final TextView sterilizationte;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView typeText;

  /**
   * Private, so bind is the only caller. Several arguments are TextViews, so their order must
   * match the call in bind exactly.
   */
  private PetGuideVpBinding(@NonNull LinearLayout rootView, @NonNull TextView agete,
      @NonNull LinearLayout nopetli, @NonNull ImageView petHeadimg,
      @NonNull TextView sterilizationte, @NonNull TextView tvPetName, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.agete = agete;
    this.nopetli = nopetli;
    this.petHeadimg = petHeadimg;
    this.sterilizationte = sterilizationte;
    this.tvPetName = tvPetName;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetGuideVpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation. addView runs only when attachToParent is
   * true, and then the parent must be non-null.
   */
  @NonNull
  public static PetGuideVpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_guide_vp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast when the binding is built.
   */
  @NonNull
  public static PetGuideVpBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // If agete and type_text are both absent, this check breaks first and the message names
      // agete.
      id = R.id.agete;
      TextView agete = ViewBindings.findChildViewById(rootView, id);
      if (agete == null) {
        break missingId;
      }

      id = R.id.nopetli;
      LinearLayout nopetli = ViewBindings.findChildViewById(rootView, id);
      if (nopetli == null) {
        break missingId;
      }

      id = R.id.pet_headimg;
      ImageView petHeadimg = ViewBindings.findChildViewById(rootView, id);
      if (petHeadimg == null) {
        break missingId;
      }

      id = R.id.sterilizationte;
      TextView sterilizationte = ViewBindings.findChildViewById(rootView, id);
      if (sterilizationte == null) {
        break missingId;
      }

      id = R.id.tv_pet_name;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new PetGuideVpBinding((LinearLayout) rootView, agete, nopetli, petHeadimg,
          sterilizationte, tvPetName, typeText);
    }
    // Resolves the failing id to its full resource name so the message names the view instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps bind's @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

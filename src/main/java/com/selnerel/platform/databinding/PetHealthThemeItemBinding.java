/*
 * Binds the pet_health_theme_item layout: a LinearLayout root containing a TextView with id
 * text_name. bind exposes the root both through getRoot() and as itemView, looks up text_name, and
 * throws a NullPointerException naming it if it is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetHealthThemeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; taken from the root by a cast, not found by id.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView textName;

  private PetHealthThemeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull TextView textName) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetHealthThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetHealthThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_health_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a LinearLayout fails with
   * ClassCastException before text_name is searched for; after that, one lookup decides between
   * returning a binding and throwing.
   */
  @NonNull
  public static PetHealthThemeItemBinding bind(@NonNull View rootView) {
    // The root view itself is exposed as itemView.
    LinearLayout itemView = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // rootView is cast again for the private field and is the same object as itemView.
      return new PetHealthThemeItemBinding((LinearLayout) rootView, itemView, textName);
    }
    // id can only be R.id.text_name here, since that is the block's single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

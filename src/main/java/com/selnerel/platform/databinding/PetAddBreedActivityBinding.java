/*
 * Gives typed, non-null access to the required child views of the pet_add_breed_activity layout,
 * whose root is a LinearLayout. Both inflate overloads build the tree from that layout and pass
 * its root to bind. bind resolves seven child ids in a fixed order and calls the private
 * constructor only when all of them are found. Otherwise it throws a NullPointerException naming
 * the missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetAddBreedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null on every instance, like the other public fields, because the private constructor is
   * reached only from bind after all seven lookups have returned a view.
   */
  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final TextView edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView nameRecy;

  @NonNull
  public final RelativeLayout searchRelayout;

  @NonNull
  public final RecyclerView typeRecy;

  @NonNull
  public final View view;

  private PetAddBreedActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backli,
      @NonNull TextView edSearch, @NonNull ImageView ivBack, @NonNull RecyclerView nameRecy,
      @NonNull RelativeLayout searchRelayout, @NonNull RecyclerView typeRecy,
      @NonNull View view) {
    this.rootView = rootView;
    this.backli = backli;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.nameRecy = nameRecy;
    this.searchRelayout = searchRelayout;
    this.typeRecy = typeRecy;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetAddBreedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetAddBreedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the parent only supplies layout params
    // here and the add happens explicitly below; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.pet_add_breed_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetAddBreedActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id not found, in this
    // order: backli, ed_search, iv_back, name_recy, search_relayout, type_recy, view.
    missingId: {
      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.ed_search;
      TextView edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.name_recy;
      RecyclerView nameRecy = ViewBindings.findChildViewById(rootView, id);
      if (nameRecy == null) {
        break missingId;
      }

      id = R.id.search_relayout;
      RelativeLayout searchRelayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRelayout == null) {
        break missingId;
      }

      id = R.id.type_recy;
      RecyclerView typeRecy = ViewBindings.findChildViewById(rootView, id);
      if (typeRecy == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PetAddBreedActivityBinding((LinearLayout) rootView, backli, edSearch, ivBack,
          nameRecy, searchRelayout, typeRecy, view);
    }
    // For a tree lacking only ed_search, id is R.id.ed_search here and the message ends with
    // id/ed_search, since getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

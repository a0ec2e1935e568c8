/*
 * Maps the pet_search_activity layout onto typed fields: a LinearLayout root holding six required
 * children, among them an AppCompatEditText and a RecyclerView. Both inflate overloads end in
 * bind. bind resolves the six ids in a fixed order and either returns an object whose fields are
 * all non-null or throws a NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are final and public, so callers read views directly, and none of them can be
   * reassigned after bind builds the object.
   */
  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout searchRelayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final RecyclerView typeRecy;

  private PetSearchActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backli,
      @NonNull AppCompatEditText edSearch, @NonNull ImageView ivBack,
      @NonNull RelativeLayout searchRelayout, @NonNull TextView tvCancel,
      @NonNull RecyclerView typeRecy) {
    this.rootView = rootView;
    this.backli = backli;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.searchRelayout = searchRelayout;
    this.tvCancel = tvCancel;
    this.typeRecy = typeRecy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no parent-derived layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so bind receives the inflated root, not
    // the parent.
    View root = inflater.inflate(R.layout.pet_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetSearchActivityBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Suppose ed_search is present and type_recy is absent. The lookups for iv_back,
    // search_relayout and tv_cancel still run, and only the final check breaks out, leaving id at
    // R.id.type_recy.
    missingId: {
      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.ed_search;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.search_relayout;
      RelativeLayout searchRelayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRelayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.type_recy;
      RecyclerView typeRecy = ViewBindings.findChildViewById(rootView, id);
      if (typeRecy == null) {
        break missingId;
      }

      return new PetSearchActivityBinding((LinearLayout) rootView, backli, edSearch, ivBack,
          searchRelayout, tvCancel, typeRecy);
    }
    // Converts the stored id to its resource name, so the message identifies the absent view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

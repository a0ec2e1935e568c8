/*
 * Wraps the act_pet_bind layout in a typed holder whose final fields point at its confirm button,
 * image, list, three text views and a nested title binding. Callers either inflate the layout
 * through an inflate overload, which then hands the new root to bind, or pass an already-inflated
 * root straight to bind. bind looks up each required child by id in a fixed order and either
 * builds the holder or throws NullPointerException naming the first id it could not find, so no
 * holder is ever built with a null field.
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

public final class ActPetBindBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as ConstraintLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ImageView ivNoSelect;

  /**
   * Holds a nested binding for the title block rather than the raw view; it is built in bind from
   * the child with id lay.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvNoBind;

  private ActPetBindBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfirm,
      @NonNull ImageView ivNoSelect, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull RecyclerView recycler, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvNoBind) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.ivNoSelect = ivNoSelect;
    this.lay = lay;
    this.recycler = recycler;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvNoBind = tvNoBind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPetBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPetBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only lets the inflater build
    // layout params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.act_pet_bind, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPetBindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the view that failed; with tv1 and tv2
    // both absent, tv1 is checked first and is the one reported.
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv_no_select;
      ImageView ivNoSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSelect == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_no_bind;
      TextView tvNoBind = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBind == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root class fails here with
      // ClassCastException.
      return new ActPetBindBinding((ConstraintLayout) rootView, btConfirm, ivNoSelect,
          binding_lay, recycler, tv1, tv2, tvNoBind);
    }
    // Reached only through a break; converts the numeric id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

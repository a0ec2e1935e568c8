/*
 * Binds the act_d07_filter_list layout: a ConstraintLayout root holding the lay title binding and
 * one RecyclerView. bind checks lay first, then recycler, and throws with the resource name of
 * whichever is absent first, so the constructor only ever receives both.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActD07FilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  /**
   * The list view; this class only locates it and sets neither adapter nor layout manager.
   */
  @NonNull
  public final RecyclerView recycler;

  private ActD07FilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.lay = lay;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActD07FilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActD07FilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root still gets the parent's layout params; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.act_d07_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActD07FilterListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, R.id.lay);
      if (lay == null) {
        break missingId;
      }
      // If lay exists but recycler does not, this nested binding is still built before the
      // exception.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout as the layout's top view.
      return new ActD07FilterListBinding((ConstraintLayout) rootView, binding_lay, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

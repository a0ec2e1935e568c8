/*
 * Binds the pet_xiexun_activity layout: a nested CommonTitleBinding, a ProgressBar and a
 * CustomWebView under a ConstraintLayout root. Both inflate overloads end in bind. bind finds the
 * view with id layout as a plain View and wraps it in CommonTitleBinding.bind before looking up
 * the other two. It throws at the first absent id, naming it.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.CustomWebView;

public final class PetXiexunActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than a view, built in bind from the child view with id layout.
   */
  @NonNull
  public final CommonTitleBinding layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomWebView storeWb;

  private PetXiexunActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layout, @NonNull ProgressBar progressBar,
      @NonNull CustomWebView storeWb) {
    this.rootView = rootView;
    this.layout = layout;
    this.progressBar = progressBar;
    this.storeWb = storeWb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetXiexunActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetXiexunActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, and a non-null parent still supplies its layout
    // params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pet_xiexun_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetXiexunActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout;
      // Looked up as a plain View because it is only passed on to CommonTitleBinding.bind.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Runs before progressBar and storeWb are looked up, so anything it throws comes before
      // those checks.
      CommonTitleBinding binding_layout = CommonTitleBinding.bind(layout);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.store_wb;
      CustomWebView storeWb = ViewBindings.findChildViewById(rootView, id);
      if (storeWb == null) {
        break missingId;
      }

      return new PetXiexunActivityBinding((ConstraintLayout) rootView, binding_layout, progressBar,
          storeWb);
    }
    // Names the missing view by its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

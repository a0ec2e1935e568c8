/*
 * Gives typed access to the views of R.layout.activity_xie_xue: a ConstraintLayout root, an
 * included title layout wrapped in CommonTitleBinding, a progress bar and a CustomWebView. inflate
 * creates the tree and calls bind. bind casts the root before any lookup and then resolves the
 * three children in order.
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

public final class ActivityXieXueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind supplies both from casts of the one root view.
   */
  @NonNull
  public final ConstraintLayout caRoot;

  /**
   * Nested binding for the included title layout, so its views are reached through its own fields
   * rather than through a plain View.
   */
  @NonNull
  public final CommonTitleBinding layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomWebView storeWb;

  private ActivityXieXueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caRoot, @NonNull CommonTitleBinding layout,
      @NonNull ProgressBar progressBar, @NonNull CustomWebView storeWb) {
    this.rootView = rootView;
    this.caRoot = caRoot;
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
  public static ActivityXieXueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXieXueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here, and it must be non-null when attachToParent is
    // true because addView is called on it.
    View root = inflater.inflate(R.layout.activity_xie_xue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXieXueBinding bind(@NonNull View rootView) {
    // This cast comes before the labeled block, so a root that is not a ConstraintLayout fails
    // with ClassCastException before any child is searched for.
    ConstraintLayout caRoot = (ConstraintLayout) rootView;

    int id;
    // id records the ID under search, and breaking out leaves it on the first missing one, which
    // the message below names.
    missingId: {
      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // CommonTitleBinding.bind runs on the found view before progressBar is looked up, so
      // anything it throws comes ahead of a later missing ID.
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

      return new ActivityXieXueBinding((ConstraintLayout) rootView, caRoot, binding_layout,
          progressBar, storeWb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_store layout: the root ConstraintLayout, a
 * nested CommonTitleBinding, a ProgressBar and a CustomWebView. inflate and bind work as in the
 * sibling bindings, except that only three children are looked up, because caRoot is the root view
 * itself.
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

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout caRoot;

  @NonNull
  public final CommonTitleBinding layout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found with the CustomWebView type, so its own methods are available without a cast.
   */
  @NonNull
  public final CustomWebView storeWb;

  private ActivityStoreBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching happens next, so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Needs no lookup and cannot be missing, because it is the root itself. This cast and the
      // one in the return both require the root to be a ConstraintLayout.
      ConstraintLayout caRoot = (ConstraintLayout) rootView;

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The title view is bound only after the null check above, so a missing title is reported by
      // id rather than failing inside CommonTitleBinding.bind.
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

      return new ActivityStoreBinding((ConstraintLayout) rootView, caRoot, binding_layout,
          progressBar, storeWb);
    }
    // Reached only after a break, when id holds the id that was not found. The message carries its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

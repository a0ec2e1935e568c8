/*
 * Binds the home_type_b layout, exposing only its ConstraintLayout root and no child views, so
 * bind performs no lookups.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

public final class HomeTypeBBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HomeTypeBBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTypeBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTypeBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_type_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTypeBBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is what turns a null tree into a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root of the tree is not a ConstraintLayout.
    return new HomeTypeBBinding((ConstraintLayout) rootView);
  }
}

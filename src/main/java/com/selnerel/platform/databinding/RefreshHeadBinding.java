/*
 * Binds the refresh_head layout to an ImageView, ivRefresh, and a TextView, tvRefresh, under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks the two views up in order
 * and throws at the first one that is absent, naming its id, so every field of an instance is
 * non-null.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class RefreshHeadBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final TextView tvRefresh;

  private RefreshHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRefresh,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, and a non-null parent supplies its layout
    // params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.refresh_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // If iv_refresh is absent, id keeps iv_refresh's id and tv_refresh is never looked up.
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Reached only once both lookups have returned non-null.
      return new RefreshHeadBinding((ConstraintLayout) rootView, ivRefresh, tvRefresh);
    }
    // getResourceName gives the failed id's full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

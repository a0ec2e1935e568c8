/*
 * Wraps the dilalog_fence_area layout and exposes its ConstraintLayout root and four required
 * child views. inflate creates the tree and hands it to bind, which checks the ids in field order
 * and throws on the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DilalogFenceAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  /**
   * Declared as a plain View, so a view of any class under this id satisfies bind.
   */
  @NonNull
  public final View view;

  private DilalogFenceAreaBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull ImageView iv, @NonNull TextView tv, @NonNull View view) {
    this.rootView = rootView;
    this.bt = bt;
    this.iv = iv;
    this.tv = tv;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DilalogFenceAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached. When attachToParent is true it is added afterwards
   * with addView, so parent must then be non-null.
   */
  @NonNull
  public static DilalogFenceAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dilalog_fence_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DilalogFenceAreaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the code after this block can report which lookup failed. If
    // both bt and iv are missing, the message names bt, because bt is checked first.
    missingId: {
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The passed view must itself be a ConstraintLayout. Otherwise this cast throws
      // ClassCastException even though every child was found.
      return new DilalogFenceAreaBinding((ConstraintLayout) rootView, bt, iv, tv, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the lay_popwindow_home layout, a ConstraintLayout root holding one RecyclerView. inflate
 * creates the tree, optionally attaches it to parent, and passes it to bind, which finds
 * pop_recycler beneath the root and fails with its resource name if it is absent.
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

public final class LayPopwindowHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView popRecycler;

  private LayPopwindowHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView popRecycler) {
    this.rootView = rootView;
    this.popRecycler = popRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPopwindowHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPopwindowHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_popwindow_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPopwindowHomeBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // With a single lookup, the id is passed directly and repeated in the failure branch, which
      // stores the resolved name before breaking out.
      RecyclerView popRecycler = ViewBindings.findChildViewById(rootView, R.id.pop_recycler);
      if (popRecycler == null) {
        missingId = rootView.getResources().getResourceName(R.id.pop_recycler);
        break missingId;
      }
      // The cast requires a ConstraintLayout root; another type throws ClassCastException after
      // the recycler was already found.
      return new LayPopwindowHomeBinding((ConstraintLayout) rootView, popRecycler);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_serach_device layout, with five child views, to typed fields. Inflating goes
 * through the three-argument inflate, which optionally attaches the root and then calls bind. bind
 * checks the five ids in a fixed order and stops with a NullPointerException at the first missing
 * one. Otherwise it casts the root to ConstraintLayout and stores it with the children in final
 * fields.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivitySerachDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An inner ConstraintLayout found by id, distinct from the private root even though both share
   * that type.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private; bind is the only path, and it passes only views it has already checked.
   */
  private ActivitySerachDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull EditText edSearch,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout relayout,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.edSearch = edSearch;
    this.recycler = recycler;
    this.relayout = relayout;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerachDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerachDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching waits for the flag below.
    View root = inflater.inflate(R.layout.activity_serach_device, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerachDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order is constraint, ed_search, recycler, relayout, tv_cancel. If recycler is missing, id is
    // R.id.recycler at the break, and relayout and tv_cancel are never looked up.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = ViewBindings.findChildViewById(rootView, id);
      if (relayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new ActivitySerachDeviceBinding((ConstraintLayout) rootView, constraint, edSearch,
          recycler, relayout, tvCancel);
    }
    // E.g. "com.selnerel.platform:id/tv_cancel" when the cancel text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the lay_navigation layout: a Button, a nested ConstraintLayout, three TextViews and two
 * plain Views beneath a ConstraintLayout root. inflate creates the tree, optionally attaches it to
 * parent, and passes the root to bind. bind resolves all seven children in a fixed order and
 * throws on the first one missing, and callers then use the public fields to reach those views.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final ConstraintLayout ca;

  @NonNull
  public final TextView tvBaidu;

  @NonNull
  public final TextView tvGd;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  private LayNavigationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull ConstraintLayout ca, @NonNull TextView tvBaidu, @NonNull TextView tvGd,
      @NonNull TextView tvTitle, @NonNull View v1, @NonNull View v2) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.ca = ca;
    this.tvBaidu = tvBaidu;
    this.tvGd = tvGd;
    this.tvTitle = tvTitle;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps parent only for layout params; addView below does
    // the attaching, so parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.lay_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.ca;
      // ca is found by id beneath the root, not taken from the root, so it is a separate
      // ConstraintLayout from getRoot().
      ConstraintLayout ca = ViewBindings.findChildViewById(rootView, id);
      if (ca == null) {
        break missingId;
      }

      id = R.id.tv_baidu;
      TextView tvBaidu = ViewBindings.findChildViewById(rootView, id);
      if (tvBaidu == null) {
        break missingId;
      }

      id = R.id.tv_gd;
      TextView tvGd = ViewBindings.findChildViewById(rootView, id);
      if (tvGd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v1;
      // v1 and v2 are typed as plain View, so a view of any widget class under those ids passes
      // the lookup.
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // v2 is checked last, so its absence is reported only after the six earlier lookups all
      // succeeded.
      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // Builds the binding only after all seven lookups returned non-null; a root that is not a
      // ConstraintLayout throws ClassCastException at the cast.
      return new LayNavigationBinding((ConstraintLayout) rootView, btCancel, ca, tvBaidu, tvGd,
          tvTitle, v1, v2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

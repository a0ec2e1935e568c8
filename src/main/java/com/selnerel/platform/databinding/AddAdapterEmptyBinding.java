/*
 * Binds the add_adapter_empty layout, a RelativeLayout, a Button and two TextViews under a
 * ConstraintLayout root, to final fields. Either inflate overload inflates the layout and
 * delegates to bind. bind resolves add_dev_re3, bt_add_retry, tv4 and tv_help in that order. It
 * stops at the first absent one and throws with its resource name. When all four resolve, the
 * views go to the private constructor. The fields never change after that.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class AddAdapterEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addDevRe3;

  @NonNull
  public final Button btAddRetry;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvHelp;

  private AddAdapterEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addDevRe3, @NonNull Button btAddRetry, @NonNull TextView tv4,
      @NonNull TextView tvHelp) {
    this.rootView = rootView;
    this.addDevRe3 = addDevRe3;
    this.btAddRetry = btAddRetry;
    this.tv4 = tv4;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAdapterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAdapterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. parent contributes layout params only, and the addView
    // below performs any attaching before bind sees the root.
    View root = inflater.inflate(R.layout.add_adapter_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAdapterEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so the break leaves the failing id behind. For
    // example, a missing bt_add_retry leaves R.id.bt_add_retry, and the lookups for tv4 and
    // tv_help never run.
    missingId: {
      id = R.id.add_dev_re3;
      RelativeLayout addDevRe3 = ViewBindings.findChildViewById(rootView, id);
      if (addDevRe3 == null) {
        break missingId;
      }

      id = R.id.bt_add_retry;
      Button btAddRetry = ViewBindings.findChildViewById(rootView, id);
      if (btAddRetry == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups pass. A different
      // root type raises ClassCastException at this point.
      return new AddAdapterEmptyBinding((ConstraintLayout) rootView, addDevRe3, btAddRetry, tv4,
          tvHelp);
    }
    // Reached only through a break. getResourceName yields package:id/entry text that identifies
    // the absent view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

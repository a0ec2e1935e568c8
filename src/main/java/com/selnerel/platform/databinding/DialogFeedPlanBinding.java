/*
 * Binds the dialog_feed_plan layout to a class whose public fields hold a Button, a RecyclerView
 * and five TextViews; the root ConstraintLayout stays private and is exposed through getRoot.
 * Control runs from either inflate overload into bind. bind finds each child by id, stops at the
 * first one absent, and otherwise hands all seven to the private constructor. Instances share no
 * state; each binding refers only to views of the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogFeedPlanBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; getRoot is its only accessor and returns this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvUnit;

  private DialogFeedPlanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfirm,
      @NonNull RecyclerView recycler, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tvNum, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.recycler = recycler;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvNum = tvNum;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root's XML layout_ attributes are not
    // applied because there is no parent to interpret them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feed_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required child, the exception from bind propagates after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogFeedPlanBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // tv_num and tv_unit are checked last, so an exception for either is thrown only after the
      // five earlier lookups succeeded.
      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new DialogFeedPlanBinding((ConstraintLayout) rootView, btConfirm, recycler, tv1, tv2,
          tv3, tvNum, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name to the fixed message prefix; the NullPointerException
    // leaves bind and, through it, either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

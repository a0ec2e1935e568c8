/*
 * Holds the views of the dialog_feeder layout: three TextViews, a RelativeLayout, two
 * LinearLayouts and a plain View below a root ConstraintLayout. inflate builds the tree and
 * optionally adds it to a caller's parent. bind then resolves the seven children by id in a fixed
 * order and either wraps them in a new binding or throws with the first missing name. Field values
 * are set once by the private constructor and never change.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogFeederBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feedTe;

  @NonNull
  public final RelativeLayout layFeed;

  @NonNull
  public final LinearLayout layPlan;

  @NonNull
  public final LinearLayout layRecord;

  @NonNull
  public final TextView planTe;

  @NonNull
  public final TextView recordTe;

  /**
   * Typed as View, so the lookup accepts whatever widget class the layout uses under view_back.
   */
  @NonNull
  public final View viewBack;

  /**
   * Arguments arrive in the order bind resolved them, which matches the field declarations; the
   * constructor only stores them.
   */
  private DialogFeederBinding(@NonNull ConstraintLayout rootView, @NonNull TextView feedTe,
      @NonNull RelativeLayout layFeed, @NonNull LinearLayout layPlan,
      @NonNull LinearLayout layRecord, @NonNull TextView planTe, @NonNull TextView recordTe,
      @NonNull View viewBack) {
    this.rootView = rootView;
    this.feedTe = feedTe;
    this.layFeed = layFeed;
    this.layPlan = layPlan;
    this.layRecord = layRecord;
    this.planTe = planTe;
    this.recordTe = recordTe;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeederBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeederBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated against the given parent with attach set to false, so a
    // parent, when present, still decides the root's layout params.
    View root = inflater.inflate(R.layout.dialog_feeder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeederBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.feed_te;
      TextView feedTe = ViewBindings.findChildViewById(rootView, id);
      if (feedTe == null) {
        break missingId;
      }

      id = R.id.lay_feed;
      RelativeLayout layFeed = ViewBindings.findChildViewById(rootView, id);
      if (layFeed == null) {
        break missingId;
      }

      id = R.id.lay_plan;
      // If the view under lay_plan is not a LinearLayout, this assignment throws
      // ClassCastException rather than reaching the missing-id exception.
      LinearLayout layPlan = ViewBindings.findChildViewById(rootView, id);
      if (layPlan == null) {
        break missingId;
      }

      id = R.id.lay_record;
      LinearLayout layRecord = ViewBindings.findChildViewById(rootView, id);
      if (layRecord == null) {
        break missingId;
      }

      id = R.id.plan_te;
      TextView planTe = ViewBindings.findChildViewById(rootView, id);
      if (planTe == null) {
        break missingId;
      }

      id = R.id.record_te;
      TextView recordTe = ViewBindings.findChildViewById(rootView, id);
      if (recordTe == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // Only a complete set of seven views reaches here; a failed step jumps past this return to
      // the throw below.
      return new DialogFeederBinding((ConstraintLayout) rootView, feedTe, layFeed, layPlan,
          layRecord, planTe, recordTe, viewBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

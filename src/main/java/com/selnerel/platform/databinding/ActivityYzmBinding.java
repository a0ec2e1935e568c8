/*
 * Wraps the activity_yzm layout so callers reach its nine named child views through typed final
 * fields instead of repeated id lookups. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each required child by id in a fixed order, stops at the first one
 * that is absent and throws an exception naming that id. When every lookup succeeds, it hands all
 * the views to the private constructor. The lay child is wrapped again by
 * CommonTitleNoMarginBinding.bind, so its inner views are reached through a nested binding object.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.SplitEditText;

/**
 * The constructor is private, so instances come only from bind, and every public field is set
 * exactly once there.
 */
public final class ActivityYzmBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so a layout whose root
   * is another type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final SplitEditText edYzm;

  /**
   * Holds a nested binding built from the lay child, not the raw View.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearRead;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvInputHint;

  private ActivityYzmBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull SplitEditText edYzm, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearRead, @NonNull TextView tv, @NonNull TextView tvAccount,
      @NonNull TextView tvCountdown, @NonNull TextView tvError, @NonNull TextView tvInputHint) {
    this.rootView = rootView;
    this.bt = bt;
    this.edYzm = edYzm;
    this.lay = lay;
    this.linearRead = linearRead;
    this.tv = tv;
    this.tvAccount = tvAccount;
    this.tvCountdown = tvCountdown;
    this.tvError = tvError;
    this.tvInputHint = tvInputHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYzmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYzmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever the caller asked, so parent only supplies layout params. Attaching
    // happens through the explicit addView below, before bind runs.
    View root = inflater.inflate(R.layout.activity_yzm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYzmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Suppose bt is found but ed_yzm is not. The break then leaves id at R.id.ed_yzm and skips the
    // return, so the exception names ed_yzm and none of the later views.
    missingId: {
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.ed_yzm;
      SplitEditText edYzm = ViewBindings.findChildViewById(rootView, id);
      if (edYzm == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs only after lay is known to be non-null. Nothing here catches exceptions, so anything
      // thrown inside this call leaves bind unchanged.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_read;
      LinearLayout linearRead = ViewBindings.findChildViewById(rootView, id);
      if (linearRead == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_input_hint;
      TextView tvInputHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputHint == null) {
        break missingId;
      }

      return new ActivityYzmBinding((ConstraintLayout) rootView, bt, edYzm, binding_lay, linearRead,
          tv, tvAccount, tvCountdown, tvError, tvInputHint);
    }
    // Reached only through a break. getResourceName turns the numeric id into text of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

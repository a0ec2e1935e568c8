/*
 * Binds the activity_remind layout to typed fields so callers avoid repeated id lookups. The
 * inflate overloads create the tree, optionally attach it to a parent, and then defer to bind.
 * bind checks eight ids in a fixed order, and the first absent view aborts the whole binding with
 * a NullPointerException. On success, the root, cast to ConstraintLayout, and the found children
 * are stored in final fields that getRoot and callers read.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityRemindBinding implements ViewBinding {
  /**
   * Private root handed back by getRoot; it is the exact view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRead;

  @NonNull
  public final RelativeLayout reRead;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRead1;

  /**
   * Declared only as View, so a widget of any class carrying the id view satisfies bind.
   */
  @NonNull
  public final View view;

  /**
   * Reachable only through bind, so every field is known to be non-null once an instance exists.
   */
  private ActivityRemindBinding(@NonNull ConstraintLayout rootView, @NonNull Button btNext,
      @NonNull ImageView ivBack, @NonNull ImageView ivRead, @NonNull RelativeLayout reRead,
      @NonNull TextView tv1, @NonNull TextView tvHint, @NonNull TextView tvRead1,
      @NonNull View view) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.ivBack = ivBack;
    this.ivRead = ivRead;
    this.reRead = reRead;
    this.tv1 = tv1;
    this.tvHint = tvHint;
    this.tvRead1 = tvRead1;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params fitted to parent while
    // leaving attachment to the flag below.
    View root = inflater.inflate(R.layout.activity_remind, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first failure. If tv1 is absent, id is
    // R.id.tv1 at the break, and tv_hint, tv_read1 and view are never searched.
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_read;
      ImageView ivRead = ViewBindings.findChildViewById(rootView, id);
      if (ivRead == null) {
        break missingId;
      }

      id = R.id.re_read;
      RelativeLayout reRead = ViewBindings.findChildViewById(rootView, id);
      if (reRead == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_read1;
      TextView tvRead1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRead1 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityRemindBinding((ConstraintLayout) rootView, btNext, ivBack, ivRead, reRead,
          tv1, tvHint, tvRead1, view);
    }
    // The message names the first missing view in lookup order, e.g.
    // "com.selnerel.platform:id/bt_next" if the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

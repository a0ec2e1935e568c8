/*
 * Binds the views of the dialog_yzm_send layout to typed final fields, so callers reach the
 * button, the text input, three images and the hint text without looking them up. Both inflate
 * variants build the view tree and pass its root to bind. bind checks that every required child
 * exists before it creates the holder, and getRoot returns that same root. Instances share no
 * state, and each call makes a new holder.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogYzmSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btOk;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final TextView tvHint;

  public DialogYzmSendBinding(@NonNull ConstraintLayout rootView, @NonNull Button btOk,
      @NonNull EditText edCode, @NonNull ImageView ivClose, @NonNull ImageView ivCode,
      @NonNull ImageView ivRefresh, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.edCode = edCode;
    this.ivClose = ivClose;
    this.ivCode = ivCode;
    this.ivRefresh = ivRefresh;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYzmSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the caller decides later where getRoot()
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYzmSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching and then adds the root itself. This keeps
    // the returned View as the layout root rather than the parent, which bind needs. parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_yzm_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYzmSendBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view found
    // missing, in this lookup order.
    missingId: {
      id = R.id.bt_ok;
      Button btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogYzmSendBinding((ConstraintLayout) rootView, btOk, edCode, ivClose, ivCode,
          ivRefresh, tvHint);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

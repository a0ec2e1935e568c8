/*
 * Gives typed access to the act_set_name_pic layout: a confirm button, an AppCompatEditText, three
 * ImageViews, a nested title binding, two TextViews and a RelativeLayout. Either inflate overload
 * inflates the layout and then calls bind, and bind can also wrap a root inflated elsewhere. bind
 * finds each child by id in declaration order and builds the holder only if all nine are present;
 * otherwise it throws NullPointerException naming the first missing id. Every field is final and
 * set once in the private constructor.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActSetNamePicBinding implements ViewBinding {
  /**
   * Private; returned by getRoot and cast to ConstraintLayout during bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  /**
   * Typed as AppCompatEditText, matching the class requested in bind.
   */
  @NonNull
  public final AppCompatEditText edNikeName;

  @NonNull
  public final ImageView ivChangeHead;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivUserHead;

  /**
   * Nested binding created in bind from the child with id lay, so the title's views are reached
   * through it rather than through a raw View.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView nikeHint;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tvAddNick;

  private ActSetNamePicBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfirm,
      @NonNull AppCompatEditText edNikeName, @NonNull ImageView ivChangeHead,
      @NonNull ImageView ivClear, @NonNull ImageView ivUserHead,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView nikeHint,
      @NonNull RelativeLayout relaEd, @NonNull TextView tvAddNick) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.edNikeName = edNikeName;
    this.ivChangeHead = ivChangeHead;
    this.ivClear = ivClear;
    this.ivUserHead = ivUserHead;
    this.lay = lay;
    this.nikeHint = nikeHint;
    this.relaEd = relaEd;
    this.tvAddNick = tvAddNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSetNamePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSetNamePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params for the root; false stops
    // it from attaching on its own.
    View root = inflater.inflate(R.layout.act_set_name_pic, parent, false);
    if (attachToParent) {
      // parent has to be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSetNamePicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first null; if iv_clear and tv_add_nick are
    // both missing, only iv_clear appears in the exception.
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ed_nike_name;
      AppCompatEditText edNikeName = ViewBindings.findChildViewById(rootView, id);
      if (edNikeName == null) {
        break missingId;
      }

      id = R.id.iv_change_head;
      ImageView ivChangeHead = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeHead == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      ImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Created before nike_hint, rela_ed and tv_add_nick are checked; if any of those is missing,
      // this nested binding is discarded with the rest.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.nike_hint;
      TextView nikeHint = ViewBindings.findChildViewById(rootView, id);
      if (nikeHint == null) {
        break missingId;
      }

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      id = R.id.tv_add_nick;
      TextView tvAddNick = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNick == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown.
      return new ActSetNamePicBinding((ConstraintLayout) rootView, btConfirm, edNikeName,
          ivChangeHead, ivClear, ivUserHead, binding_lay, nikeHint, relaEd, tvAddNick);
    }
    // id still names the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

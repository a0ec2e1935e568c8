/*
 * Binds the actvity_yzm_login layout to 24 typed final fields plus its ConstraintLayout root. Both
 * inflate overloads inflate the layout and funnel into bind. bind looks up the children one by one
 * in the order the fields are declared, and the first null result jumps out of the labelled block
 * to a NullPointerException that names that id. When every child is found, bind wraps lay in a
 * nested CommonTitleNoMarginBinding and passes everything positionally to the private constructor.
 * Nothing is mutable after construction.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Instances are only obtainable through bind or the inflate overloads, because the constructor is
 * private.
 */
public final class ActvityYzmLoginBinding implements ViewBinding {
  /**
   * getRoot hands this back. bind fills it by casting the passed view, so the layout's root must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btLogin;

  @NonNull
  public final CheckBox ckAgree;

  /**
   * Typed as AppCompatEditText. The lookup result is cast to this type at assignment, so a plain
   * EditText at ed_account would fail with ClassCastException in bind, not with the missing-view
   * message.
   */
  @NonNull
  public final AppCompatEditText edAccount;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivTwitter;

  @NonNull
  public final ImageView ivWechat;

  /**
   * A binding for the lay child, built after that child is found, rather than the child view
   * itself.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  /**
   * A ConstraintLayout nested inside the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutOtherLogin;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RelativeLayout rela;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvPwdLogin;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSelectAreaTag;

  /**
   * Only the base View type is required for view_left and view_right, so any widget class at those
   * ids passes the lookup.
   */
  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewRight;

  /**
   * Arguments are matched by position only. With six ImageView and eight TextView parameters in a
   * row, swapping two of the same type still compiles but points a field at the wrong widget, so
   * the order here must match the call in bind.
   */
  private ActvityYzmLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btLogin, @NonNull CheckBox ckAgree,
      @NonNull AppCompatEditText edAccount, @NonNull ImageView ivCenter, @NonNull ImageView ivClear,
      @NonNull ImageView ivFacebook, @NonNull ImageView ivQq, @NonNull ImageView ivTwitter,
      @NonNull ImageView ivWechat, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull ConstraintLayout layoutOtherLogin, @NonNull LinearLayout linear,
      @NonNull RelativeLayout rela, @NonNull RelativeLayout relaEd, @NonNull TextView tv,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvAgreement,
      @NonNull TextView tvOther, @NonNull TextView tvPwdLogin, @NonNull TextView tvSelect,
      @NonNull TextView tvSelectAreaTag, @NonNull View viewLeft, @NonNull View viewRight) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.ckAgree = ckAgree;
    this.edAccount = edAccount;
    this.ivCenter = ivCenter;
    this.ivClear = ivClear;
    this.ivFacebook = ivFacebook;
    this.ivQq = ivQq;
    this.ivTwitter = ivTwitter;
    this.ivWechat = ivWechat;
    this.lay = lay;
    this.layoutOtherLogin = layoutOtherLogin;
    this.linear = linear;
    this.rela = rela;
    this.relaEd = relaEd;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAgreement = tvAgreement;
    this.tvOther = tvOther;
    this.tvPwdLogin = tvPwdLogin;
    this.tvSelect = tvSelect;
    this.tvSelectAreaTag = tvSelectAreaTag;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActvityYzmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params, and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActvityYzmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only shapes layout params, and the
    // explicit addView below does any attaching before binding.
    View root = inflater.inflate(R.layout.actvity_yzm_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActvityYzmLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step overwrites id before its lookup, so at a break id still holds the failing entry.
    // If bt_login through iv_wechat are found but lay is not, id is R.id.lay and the message names
    // lay.
    missingId: {
      id = R.id.bt_login;
      AppCompatButton btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.ck_agree;
      CheckBox ckAgree = ViewBindings.findChildViewById(rootView, id);
      if (ckAgree == null) {
        break missingId;
      }

      id = R.id.ed_account;
      // The generic lookup result is cast to AppCompatEditText at this assignment. A view of
      // another class at this id throws ClassCastException here.
      AppCompatEditText edAccount = ViewBindings.findChildViewById(rootView, id);
      if (edAccount == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_twitter;
      ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Built only once lay is known to be non-null. Nothing here catches exceptions, so a throw
      // from this call escapes bind directly.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.layout_other_login;
      ConstraintLayout layoutOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherLogin == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.rela;
      RelativeLayout rela = ViewBindings.findChildViewById(rootView, id);
      if (rela == null) {
        break missingId;
      }

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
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

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_pwd_login;
      TextView tvPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_select_area_tag;
      TextView tvSelectAreaTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAreaTag == null) {
        break missingId;
      }

      id = R.id.view_left;
      View viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_right;
      View viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      // The root cast happens only after all 24 lookups succeed. A wrong root type therefore
      // surfaces as ClassCastException, and only after every child has been found.
      return new ActvityYzmLoginBinding((ConstraintLayout) rootView, btLogin, ckAgree, edAccount,
          ivCenter, ivClear, ivFacebook, ivQq, ivTwitter, ivWechat, binding_lay, layoutOtherLogin,
          linear, rela, relaEd, tv, tv1, tv2, tvAgreement, tvOther, tvPwdLogin, tvSelect,
          tvSelectAreaTag, viewLeft, viewRight);
    }
    // Only a break reaches this point. getResourceName converts the numeric id into
    // package:id/entry text so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

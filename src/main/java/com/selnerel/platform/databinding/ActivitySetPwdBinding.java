/*
 * Provides typed fields for the activity_set_pwd layout, which has two password rows, each with
 * its own clear and show icons, plus an included title bound through CommonTitleNoMarginBinding.
 * The inflate overloads create the tree and, if asked, attach it, then call bind. bind checks
 * twelve ids in a fixed order. For lay it builds the nested binding immediately, before the
 * remaining lookups. The first absent view ends binding with a NullPointerException naming it. On
 * success, the root, cast to ConstraintLayout, and all parts are stored in final fields.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ActivitySetPwdBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * Declared as plain EditText, while edPwd2 is an AppCompatEditText, a subclass of it; code
   * handling both fields alike must use the EditText type.
   */
  @NonNull
  public final EditText edPwd;

  @NonNull
  public final AppCompatEditText edPwd2;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClear2;

  @NonNull
  public final ImageView ivPwdShow;

  @NonNull
  public final ImageView ivPwdShow2;

  /**
   * Nested binding of the included title, built from the view under id lay rather than stored as a
   * raw view.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final RelativeLayout relaEd2;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvSetPwd;

  /**
   * Only bind calls this, after each of its twelve checks has passed.
   */
  private ActivitySetPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull EditText edPwd,
      @NonNull AppCompatEditText edPwd2, @NonNull ImageView ivClear, @NonNull ImageView ivClear2,
      @NonNull ImageView ivPwdShow, @NonNull ImageView ivPwdShow2,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RelativeLayout relaEd,
      @NonNull RelativeLayout relaEd2, @NonNull TextView tv2, @NonNull TextView tvSetPwd) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.edPwd = edPwd;
    this.edPwd2 = edPwd2;
    this.ivClear = ivClear;
    this.ivClear2 = ivClear2;
    this.ivPwdShow = ivPwdShow;
    this.ivPwdShow2 = ivPwdShow2;
    this.lay = lay;
    this.relaEd = relaEd;
    this.relaEd2 = relaEd2;
    this.tv2 = tv2;
    this.tvSetPwd = tvSetPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; same as the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the flag below controls attaching, while parent still sets
    // suitable layout params.
    View root = inflater.inflate(R.layout.activity_set_pwd, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order is bt_confirm, ed_pwd, ed_pwd2, iv_clear, iv_clear2, iv_pwd_show, iv_pwd_show2, lay,
    // rela_ed, rela_ed2, tv2, tv_set_pwd. If the first seven exist but lay does not, id is
    // R.id.lay at the break, and the last four are never searched.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      EditText edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
        break missingId;
      }

      id = R.id.ed_pwd2;
      AppCompatEditText edPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (edPwd2 == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_clear2;
      ImageView ivClear2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClear2 == null) {
        break missingId;
      }

      id = R.id.iv_pwd_show;
      ImageView ivPwdShow = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdShow == null) {
        break missingId;
      }

      id = R.id.iv_pwd_show2;
      ImageView ivPwdShow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdShow2 == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs before rela_ed and later ids are checked, so any exception from
      // CommonTitleNoMarginBinding.bind comes out ahead of their checks.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      id = R.id.rela_ed2;
      RelativeLayout relaEd2 = ViewBindings.findChildViewById(rootView, id);
      if (relaEd2 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_set_pwd;
      TextView tvSetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPwd == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; binding_lay takes the
      // place of the raw lay view.
      return new ActivitySetPwdBinding((ConstraintLayout) rootView, btConfirm, edPwd, edPwd2,
          ivClear, ivClear2, ivPwdShow, ivPwdShow2, binding_lay, relaEd, relaEd2, tv2, tvSetPwd);
    }
    // Names the first missing view in lookup order, e.g. "com.selnerel.platform:id/ed_pwd2".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view case, outer or inner lookup order aside, surfaces to callers of bind as
    // this NullPointerException type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

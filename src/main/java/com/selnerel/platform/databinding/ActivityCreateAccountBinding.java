/*
 * Gives typed access to the views of the activity_create_account layout so callers need no
 * findViewById calls of their own. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up thirteen required child views by id in a fixed order and builds an instance
 * only when all of them are found. The private constructor stores each view in a final field, so
 * an instance always points at the same views, and getRoot returns the ConstraintLayout that bind
 * was given.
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

public final class ActivityCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btGetYzm;

  @NonNull
  public final CheckBox ckAgree;

  @NonNull
  public final AppCompatEditText edAccount;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivClear;

  /**
   * lay holds a nested binding rather than a View, so widgets inside that part of the layout are
   * reached through lay's own fields and not through this class.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final RelativeLayout rela;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tvAddAccount;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAraTag;

  @NonNull
  public final TextView tvSelect;

  private ActivityCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btGetYzm, @NonNull CheckBox ckAgree,
      @NonNull AppCompatEditText edAccount, @NonNull ImageView ivCenter,
      @NonNull ImageView ivClear, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearBottom, @NonNull RelativeLayout rela,
      @NonNull RelativeLayout relaEd, @NonNull TextView tvAddAccount,
      @NonNull TextView tvAgreement, @NonNull TextView tvAraTag, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.btGetYzm = btGetYzm;
    this.ckAgree = ckAgree;
    this.edAccount = edAccount;
    this.ivCenter = ivCenter;
    this.ivClear = ivClear;
    this.lay = lay;
    this.linearBottom = linearBottom;
    this.rela = rela;
    this.relaEd = relaEd;
    this.tvAddAccount = tvAddAccount;
    this.tvAgreement = tvAgreement;
    this.tvAraTag = tvAraTag;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach inflates the root on its own, so its layout_ attributes are not
    // turned into LayoutParams for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true, the inflater
    // would return the parent instead of the layout's root, and bind needs the root. The parent is
    // passed only so the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or addView throws NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the exact view that
    // came back null. When several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.bt_get_yzm;
      AppCompatButton btGetYzm = ViewBindings.findChildViewById(rootView, id);
      if (btGetYzm == null) {
        break missingId;
      }

      id = R.id.ck_agree;
      CheckBox ckAgree = ViewBindings.findChildViewById(rootView, id);
      if (ckAgree == null) {
        break missingId;
      }

      id = R.id.ed_account;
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

      id = R.id.lay;
      // This is fetched as a plain View because CommonTitleNoMarginBinding.bind, not this method,
      // resolves the views inside it.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_bottom;
      LinearLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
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

      id = R.id.tv_add_account;
      TextView tvAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAccount == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_ara_tag;
      TextView tvAraTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAraTag == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. It is
      // reached only after all thirteen lookups succeed.
      return new ActivityCreateAccountBinding((ConstraintLayout) rootView, btGetYzm, ckAgree,
          edAccount, ivCenter, ivClear, binding_lay, linearBottom, rela, relaEd, tvAddAccount,
          tvAgreement, tvAraTag, tvSelect);
    }
    // This line runs only through a break. getResourceName turns the int id into a name of the
    // form package:id/entry, so if only tv_select were absent the message would end in
    // id/tv_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

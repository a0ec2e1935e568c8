/*
 * Binds the activity_change_pwd layout, exposing an AppCompat button and edit text, two image
 * views, a RelativeLayout, three text views and an included title section. Both inflate methods
 * create the view tree and end in bind, which checks nine IDs in declaration order, wraps the
 * include in a CommonTitleNoMarginBinding and constructs the instance through the private
 * constructor. The first ID that cannot be found stops the process with a NullPointerException
 * naming it, so a returned binding never holds a null field.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The AppCompat types here follow the classes the layout declares; findChildViewById is generic,
   * and a layout using a different class under these IDs fails with ClassCastException on
   * assignment.
   */
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText edAccount;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  /**
   * rela is a TextView while relaEd is a RelativeLayout; each field type is fixed by the layout,
   * not by the name.
   */
  @NonNull
  public final TextView rela;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tvAccountYz;

  @NonNull
  public final TextView tvAddAccount;

  private ActivityChangePwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText edAccount,
      @NonNull ImageView ivClear, @NonNull ImageView ivShow,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView rela,
      @NonNull RelativeLayout relaEd, @NonNull TextView tvAccountYz,
      @NonNull TextView tvAddAccount) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edAccount = edAccount;
    this.ivClear = ivClear;
    this.ivShow = ivShow;
    this.lay = lay;
    this.rela = rela;
    this.relaEd = relaEd;
    this.tvAccountYz = tvAccountYz;
    this.tvAddAccount = tvAddAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the root then has no container from
    // which to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the view returned is the layout root passed to bind;
    // attaching is handled by addView below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was missing.
    // Example: if btn_next, ed_account and iv_clear are found but iv_show is not, the message
    // names iv_show and the five later lookups are skipped.
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ed_account;
      AppCompatEditText edAccount = ViewBindings.findChildViewById(rootView, id);
      if (edAccount == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Created only once the include's root is known to exist; the nested binding is built from
      // that view.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.rela;
      TextView rela = ViewBindings.findChildViewById(rootView, id);
      if (rela == null) {
        break missingId;
      }

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      id = R.id.tv_account_yz;
      TextView tvAccountYz = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountYz == null) {
        break missingId;
      }

      id = R.id.tv_add_account;
      TextView tvAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAccount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new ActivityChangePwdBinding((ConstraintLayout) rootView, btnNext, edAccount, ivClear,
          ivShow, binding_lay, rela, relaEd, tvAccountYz, tvAddAccount);
    }
    // Reached only through a break from the block above; the numeric ID is turned into its
    // package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_account_check layout to typed fields: a ConstraintLayout root, twelve views
 * and an included section held as a CommonTitleNoMarginBinding. Both inflate overloads inflate the
 * layout without attaching, attach afterward only on request, and hand the result to bind. bind
 * looks up the thirteen ids in field order and constructs the object only if all resolve;
 * otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityAccountCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatButton, and bind casts the view under R.id.bt_get_yzm to that type.
   */
  @NonNull
  public final AppCompatButton btGetYzm;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivSelect2;

  /**
   * Holds the wrapper built by CommonTitleNoMarginBinding.bind from the view under R.id.lay, not
   * that view itself.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RelativeLayout reEmail;

  @NonNull
  public final RelativeLayout rePhone;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountEmail;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Called only from bind after every lookup succeeded; arguments follow field order, and
   * same-typed neighbours like ivSelect and ivSelect2 or tv1 and tv2 would compile if swapped but
   * bind the wrong views.
   */
  private ActivityAccountCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btGetYzm, @NonNull ImageView ivSelect, @NonNull ImageView ivSelect2,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RelativeLayout reEmail,
      @NonNull RelativeLayout rePhone, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountEmail, @NonNull TextView tvPwd,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.btGetYzm = btGetYzm;
    this.ivSelect = ivSelect;
    this.ivSelect2 = ivSelect2;
    this.lay = lay;
    this.reEmail = reEmail;
    this.rePhone = rePhone;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAccount = tvAccount;
    this.tvAccountEmail = tvAccountEmail;
    this.tvPwd = tvPwd;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent yet attachToRoot false gives the root layout parameters from that parent
    // while keeping the layout root as the returned view, which bind needs.
    View root = inflater.inflate(R.layout.activity_account_check, parent, false);
    // When true, parent must be non-null since addView is called on it; the view is added before
    // bind runs, so a missing id still throws after the tree is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountCheckBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.bt_get_yzm;
      AppCompatButton btGetYzm = ViewBindings.findChildViewById(rootView, id);
      if (btGetYzm == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_select2;
      ImageView ivSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect2 == null) {
        break missingId;
      }

      id = R.id.lay;
      // Fetched as a plain View since only the nested bind below uses it.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Built before re_email and the later ids are checked; a break after this point discards the
      // wrapper.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.re_email;
      RelativeLayout reEmail = ViewBindings.findChildViewById(rootView, id);
      if (reEmail == null) {
        break missingId;
      }

      id = R.id.re_phone;
      RelativeLayout rePhone = ViewBindings.findChildViewById(rootView, id);
      if (rePhone == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // If tv1 resolves but tv2 does not, id holds R.id.tv2 at the break and the message names
      // tv2.
      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_email;
      TextView tvAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountEmail == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, else
      // ClassCastException.
      return new ActivityAccountCheckBinding((ConstraintLayout) rootView, btGetYzm, ivSelect,
          ivSelect2, binding_lay, reEmail, rePhone, tv1, tv2, tvAccount, tvAccountEmail, tvPwd,
          tvTitle1, tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, with the id's package:type/entry
    // resource name appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

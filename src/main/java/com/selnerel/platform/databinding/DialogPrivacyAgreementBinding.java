/*
 * Exposes the dialog_privacy_agreement layout as final fields: two AppCompatButtons, a
 * NestedScrollView and five text views under a ConstraintLayout root. bind is the only place a
 * holder is created. It looks up the eight ids in the same order as the fields and stops at the
 * first one missing. inflate just loads the layout, optionally adds it to a parent, and forwards
 * the root. getRoot returns the same view that was passed to bind.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * Found under the id scro; bind fails with ClassCastException if that id holds a view that is
   * not a NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scro;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvTitle;

  /**
   * Eight views plus the root arrive here in lookup order; the constructor does no checks of its
   * own.
   */
  private DialogPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btConfirm,
      @NonNull NestedScrollView scro, @NonNull TextView tvAgreement, @NonNull TextView tvAnd,
      @NonNull TextView tvPrivacy, @NonNull TextView tvRead, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.scro = scro;
    this.tvAgreement = tvAgreement;
    this.tvAnd = tvAnd;
    this.tvPrivacy = tvPrivacy;
    this.tvRead = tvRead;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs as its
    // starting point.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run bt_cancel, bt_confirm, scro, tv_agreement, tv_and, tv_privacy, tv_read,
    // tv_title; a root missing both tv_and and tv_read fails at tv_and, the fifth check, and never
    // searches the remaining ids.
    missingId: {
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.scro;
      NestedScrollView scro = ViewBindings.findChildViewById(rootView, id);
      if (scro == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_and;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all eight lookups returned views; the cast requires the root passed to
      // bind to be a ConstraintLayout.
      return new DialogPrivacyAgreementBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          scro, tvAgreement, tvAnd, tvPrivacy, tvRead, tvTitle);
    }
    // id is assigned before each break, so here it names the failing id, which getResourceName
    // turns into its package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

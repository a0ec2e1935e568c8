/*
 * Collects the views of the dialog_edit_plan_name layout (two Buttons, an AppCompatEditText, an
 * ImageView, a RelativeLayout and a TextView) under its root ConstraintLayout. bind is the single
 * place views are found and checked. Both inflate overloads reach it with a newly inflated root,
 * and code that already has the root can call it directly. A binding is returned only when all six
 * children exist, so its fields can be used without null checks.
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

public final class DialogEditPlanNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * Declared as AppCompatEditText, so the view under ed_name must be that class or a subclass of
   * it for bind's assignment to succeed.
   */
  @NonNull
  public final AppCompatEditText edName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tv;

  private DialogEditPlanNameBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull AppCompatEditText edName, @NonNull ImageView ivClear,
      @NonNull RelativeLayout relaEd, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.edName = edName;
    this.ivClear = ivClear;
    this.relaEd = relaEd;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPlanNameBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no parent is at hand; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPlanNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_plan_name, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since this call would otherwise throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPlanNameBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ed_name;
      AppCompatEditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      // The six lookups run in declaration order, and the first null stops the sequence, so at
      // most one missing id is reported per call.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so rootView itself must be the ConstraintLayout,
      // not a view that contains one.
      return new DialogEditPlanNameBinding((ConstraintLayout) rootView, btCancel, btConfirm, edName,
          ivClear, relaEd, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

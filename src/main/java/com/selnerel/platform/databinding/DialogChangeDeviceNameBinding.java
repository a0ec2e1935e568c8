/*
 * Inflates the dialog_change_device_name layout and binds six required children beneath its
 * ConstraintLayout root. These include two Buttons, an AppCompatEditText and a RelativeLayout.
 * bind checks each id in field order and fails with a NullPointerException naming the first absent
 * one. Otherwise it passes every view to the private constructor, so the public fields are final
 * and never null.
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

public final class DialogChangeDeviceNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * Typed as AppCompatEditText. The view at ed_name must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText edName;

  @NonNull
  public final ImageView ivClear;

  /**
   * A RelativeLayout that is required at the rela_ed id, bound alongside edName and ivClear.
   */
  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tv;

  /**
   * Private. Instances come only from bind, so each field is guaranteed to be non-null.
   */
  private DialogChangeDeviceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull AppCompatEditText edName,
      @NonNull ImageView ivClear, @NonNull RelativeLayout relaEd, @NonNull TextView tv) {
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
  public static DialogChangeDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes, and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the next step attaches the root and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeDeviceNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the first missing view is reported. For example, if btCancel and btConfirm exist but
    // ed_name is absent, id becomes the ed_name id and the remaining three views are not searched.
    missingId: {
      Button btCancel = ViewBindings.findChildViewById(rootView, R.id.bt_cancel);
      if (btCancel == null) {
        id = R.id.bt_cancel;
        break missingId;
      }
      Button btConfirm = ViewBindings.findChildViewById(rootView, R.id.bt_confirm);
      if (btConfirm == null) {
        id = R.id.bt_confirm;
        break missingId;
      }
      // Ids repeat across dialogs, such as bt_cancel here and in the bottom dialogs. Each lookup
      // is confined to this rootView, so the repeats do not clash.
      AppCompatEditText edName = ViewBindings.findChildViewById(rootView, R.id.ed_name);
      if (edName == null) {
        id = R.id.ed_name;
        break missingId;
      }
      ImageView ivClear = ViewBindings.findChildViewById(rootView, R.id.iv_clear);
      if (ivClear == null) {
        id = R.id.iv_clear;
        break missingId;
      }
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, R.id.rela_ed);
      if (relaEd == null) {
        id = R.id.rela_ed;
        break missingId;
      }
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // Reached only with all six views found. The root cast expects the dialog_change_device_name
      // root type.
      return new DialogChangeDeviceNameBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          edName, ivClear, relaEd, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first absent resource, which makes a mismatched layout show up at bind
    // time rather than on later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

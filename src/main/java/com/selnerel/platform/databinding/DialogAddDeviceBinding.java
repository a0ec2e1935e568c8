/*
 * Inflates the dialog_add_device layout and binds seven required children under its
 * ConstraintLayout root. Both inflate overloads pass the root to bind, which looks up each id in
 * field order. It either builds the binding with every reference set or throws, naming the first
 * id it could not find. The fields are final and set once, so they always point at the views of
 * that single inflation.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final RelativeLayout ra1;

  @NonNull
  public final RelativeLayout ra2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvClose;

  /**
   * The constructor is private, so every instance comes from bind after all seven lookups have
   * succeeded.
   */
  private DialogAddDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView iv2, @NonNull RelativeLayout ra1, @NonNull RelativeLayout ra2,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.iv = iv;
    this.iv2 = iv2;
    this.ra1 = ra1;
    this.ra2 = ra2;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to build layout params from, so it ignores
    // the root's own layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached in every case, and attachToParent only decides whether addView
    // runs. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed check records its id and breaks out, so only the first absent view is reported.
    // For example, if iv, iv2, ra1 and ra2 are found but tv1 is absent, id becomes the tv1 id and
    // tv2 and tvClose are never searched.
    missingId: {
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }
      ImageView iv2 = ViewBindings.findChildViewById(rootView, R.id.iv2);
      if (iv2 == null) {
        id = R.id.iv2;
        break missingId;
      }
      RelativeLayout ra1 = ViewBindings.findChildViewById(rootView, R.id.ra1);
      if (ra1 == null) {
        id = R.id.ra1;
        break missingId;
      }
      RelativeLayout ra2 = ViewBindings.findChildViewById(rootView, R.id.ra2);
      if (ra2 == null) {
        id = R.id.ra2;
        break missingId;
      }
      TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
      if (tv1 == null) {
        id = R.id.tv1;
        break missingId;
      }
      TextView tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2);
      if (tv2 == null) {
        id = R.id.tv2;
        break missingId;
      }
      TextView tvClose = ViewBindings.findChildViewById(rootView, R.id.tv_close);
      if (tvClose == null) {
        id = R.id.tv_close;
        break missingId;
      }
      // Reached only when all seven lookups returned non-null views, which keeps the @NonNull
      // contract on every field.
      return new DialogAddDeviceBinding((ConstraintLayout) rootView, iv, iv2, ra1, ra2, tv1, tv2,
          tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so a missing close view
    // reads as ending in id/tv_close.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

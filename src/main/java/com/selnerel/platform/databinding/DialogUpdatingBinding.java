/*
 * Wraps the dialog_updating layout and gives typed access to its ConstraintLayout root and six
 * child views. inflate builds the view tree and passes it to bind. bind can also be called on a
 * tree that already exists, and it returns an instance only after it has found every required id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogUpdatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView ivBack1;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final TextView tvUp1;

  @NonNull
  public final TextView tvUp2;

  /**
   * Private, so bind is the only way to create an instance, and each field holds a view already
   * found under the same root.
   */
  private DialogUpdatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull ImageView ivBack1,
      @NonNull ImageView ivBack2, @NonNull ImageView ivCenter, @NonNull TextView tvUp1,
      @NonNull TextView tvUp2) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.ivBack1 = ivBack1;
    this.ivBack2 = ivBack2;
    this.ivCenter = ivCenter;
    this.tvUp1 = tvUp1;
    this.tvUp2 = tvUp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the layout root's layout_ attributes
   * against, and the returned tree is left unattached.
   */
  @NonNull
  public static DialogUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded, because inflating with true returns the parent instead of
    // the layout root. A true flag is handled by the addView call below, so it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_updating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A break out of this block therefore leaves id
    // holding the first view that was not found under rootView.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.iv_back1;
      ImageView ivBack1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack1 == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.tv_up1;
      TextView tvUp1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUp1 == null) {
        break missingId;
      }

      id = R.id.tv_up2;
      TextView tvUp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUp2 == null) {
        break missingId;
      }

      return new DialogUpdatingBinding((ConstraintLayout) rootView, constraint, ivBack1, ivBack2,
          ivCenter, tvUp1, tvUp2);
    }
    // Reached only through a break. The resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

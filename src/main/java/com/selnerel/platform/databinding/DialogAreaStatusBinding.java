/*
 * Inflates the dialog_area_status layout and binds its ConstraintLayout root with four required
 * children. bind checks them in field order and either constructs the binding or throws, naming
 * the first absent id. A successfully built instance therefore never holds a null field.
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

public final class DialogAreaStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bt;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  /**
   * Declared as plain View, so its lookup checks only that the view is present, not what widget
   * type it is.
   */
  @NonNull
  public final View view;

  private DialogAreaStatusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bt,
      @NonNull ImageView iv, @NonNull TextView tv, @NonNull View view) {
    this.rootView = rootView;
    this.bt = bt;
    this.iv = iv;
    this.tv = tv;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAreaStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, and the caller attaches
    // the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAreaStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens through addView when
    // requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_area_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAreaStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every path that leaves the block normally ends in return. The code after the block therefore
    // runs only after a break that has set id.
    missingId: {
      TextView bt = ViewBindings.findChildViewById(rootView, R.id.bt);
      if (bt == null) {
        id = R.id.bt;
        break missingId;
      }
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }
      // All four views were found. The cast assumes rootView came from dialog_area_status and
      // throws ClassCastException otherwise.
      return new DialogAreaStatusBinding((ConstraintLayout) rootView, bt, iv, tv, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first absent id by resource name, for example a name ending in id/view when only
    // the last lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_choose layout by inflating it or taking an existing root view, then keeps six
 * named children in public final fields beside the root ConstraintLayout. Both inflate overloads
 * end in bind. bind checks the children in declaration order and either returns a complete binding
 * or throws, naming the first absent id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addV;

  @NonNull
  public final Button btFluent;

  @NonNull
  public final Button btSd;

  @NonNull
  public final LinearLayout liHd;

  @NonNull
  public final TextView tvHd;

  @NonNull
  public final TextView tvVideo;

  /**
   * Private, so bind is the only way to obtain an instance; bind passes only non-null views, which
   * keeps every field non-null for the binding's lifetime.
   */
  private DialogChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addV,
      @NonNull Button btFluent, @NonNull Button btSd, @NonNull LinearLayout liHd,
      @NonNull TextView tvHd, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.addV = addV;
    this.btFluent = btFluent;
    this.btSd = btSd;
    this.liHd = liHd;
    this.tvHd = tvHd;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build layout params, so the
    // root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.add_v;
      // The lookup result is assigned to an ImageView without a check, so a view of another class
      // under add_v fails with ClassCastException here, not with the missing-view exception.
      ImageView addV = ViewBindings.findChildViewById(rootView, id);
      if (addV == null) {
        break missingId;
      }

      id = R.id.bt_fluent;
      Button btFluent = ViewBindings.findChildViewById(rootView, id);
      if (btFluent == null) {
        break missingId;
      }

      id = R.id.bt_sd;
      Button btSd = ViewBindings.findChildViewById(rootView, id);
      if (btSd == null) {
        break missingId;
      }

      id = R.id.li_hd;
      LinearLayout liHd = ViewBindings.findChildViewById(rootView, id);
      if (liHd == null) {
        break missingId;
      }

      id = R.id.tv_hd;
      TextView tvHd = ViewBindings.findChildViewById(rootView, id);
      if (tvHd == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      return new DialogChooseBinding((ConstraintLayout) rootView, addV, btFluent, btSd, liHd, tvHd,
          tvVideo);
    }
    // Example: if add_v and bt_fluent are found but bt_sd is not, id still holds R.id.bt_sd, and
    // the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

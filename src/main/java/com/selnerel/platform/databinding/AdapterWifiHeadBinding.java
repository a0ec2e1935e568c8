/*
 * Binds the adapter_wifi_head layout, an ImageView and two TextViews under a ConstraintLayout
 * root, to final fields. The inflate overloads produce the root view and pass it to bind. bind
 * looks up iv, tv_head1 and tv_head2 in that order and builds the binding only when all three
 * exist. Otherwise it throws a NullPointerException naming the first id it could not find.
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

public final class AdapterWifiHeadBinding implements ViewBinding {
  /**
   * getRoot returns this. It is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvHead1;

  @NonNull
  public final TextView tvHead2;

  private AdapterWifiHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvHead1, @NonNull TextView tvHead2) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvHead1 = tvHead1;
    this.tvHead2 = tvHead2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWifiHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWifiHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because false is passed regardless. attachToParent is honoured
    // by the addView below instead.
    View root = inflater.inflate(R.layout.adapter_wifi_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWifiHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If iv is present but tv_head1 is absent, id stays R.id.tv_head1 when the break skips the
    // return, and that name goes into the exception.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_head1;
      TextView tvHead1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHead1 == null) {
        break missingId;
      }

      id = R.id.tv_head2;
      TextView tvHead2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHead2 == null) {
        break missingId;
      }

      return new AdapterWifiHeadBinding((ConstraintLayout) rootView, iv, tvHead1, tvHead2);
    }
    // Runs only after a break. getResourceName renders id as package:id/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

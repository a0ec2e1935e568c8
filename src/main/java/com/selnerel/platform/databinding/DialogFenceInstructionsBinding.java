/*
 * Wraps the dialog_fence_instructions layout in a binding with a Button, an ImageView and two
 * TextViews beneath its root ConstraintLayout. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up the four children and builds the binding only when all are
 * present.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogFenceInstructionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, so every stored view has passed a null check.
   */
  private DialogFenceInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConfirm, @NonNull ImageView iv, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.iv = iv;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFenceInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; attaching it later is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFenceInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fence_instructions, parent, false);
    if (attachToParent) {
      // Adds the root only after inflating with attach set to false, so root stays the layout's
      // own top view for bind; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFenceInstructionsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      // The first lookup sets id before searching, and each later child repeats the pattern, so a
      // break always leaves the id of the view that was not found.
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFenceInstructionsBinding((ConstraintLayout) rootView, btConfirm, iv, tvTip,
          tvTitle);
    }
    // Example: a layout with bt_confirm and iv but no tv_tip ends here with id equal to
    // R.id.tv_tip, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

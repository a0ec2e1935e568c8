/*
 * Wraps the dialog_fence_status layout so callers reach its root and four child views as typed
 * fields instead of looking them up again. Either inflate overload loads the layout and hands its
 * root to bind, and bind can also be called directly on a view that is already inflated. bind
 * resolves each child by id and passes them to the private constructor, so a holder exists only
 * when all four views were found, and its fields never change afterwards.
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

public final class DialogFenceStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bt;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  /**
   * Declared as a plain View, so any view class carrying the id view satisfies the lookup in bind.
   */
  @NonNull
  public final View view;

  /**
   * Stores the references as given and checks nothing; the non-null guarantee comes from bind, the
   * only caller.
   */
  private DialogFenceStatusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bt,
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
  public static DialogFenceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFenceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent;
    // parent, when non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fence_status, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFenceStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bt;
      TextView bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; calling bind on a root of another
      // type throws ClassCastException here.
      return new DialogFenceStatusBinding((ConstraintLayout) rootView, bt, iv, tv, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

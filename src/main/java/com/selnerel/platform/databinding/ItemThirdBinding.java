/*
 * Binds the item_third layout, giving direct access to its button, image view and name text under
 * a ConstraintLayout root. Construction always passes through bind: the inflate overloads inflate
 * item_third and call it, and callers holding an existing tree call it directly. bind resolves the
 * three IDs in order and returns the holder only when all are present.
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

public final class ItemThirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Button child; bind fails if item_bind_bt is absent from the tree.
   */
  @NonNull
  public final Button itemBindBt;

  @NonNull
  public final ImageView itemBindPic;

  @NonNull
  public final TextView itemBindTvName;

  private ItemThirdBinding(@NonNull ConstraintLayout rootView, @NonNull Button itemBindBt,
      @NonNull ImageView itemBindPic, @NonNull TextView itemBindTvName) {
    this.rootView = rootView;
    this.itemBindBt = itemBindBt;
    this.itemBindPic = itemBindPic;
    this.itemBindTvName = itemBindTvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params; attaching is done by addView
    // afterwards, which throws on a null parent.
    View root = inflater.inflate(R.layout.item_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThirdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so it is the ID reported when several children are missing.
      id = R.id.item_bind_bt;
      Button itemBindBt = ViewBindings.findChildViewById(rootView, id);
      if (itemBindBt == null) {
        break missingId;
      }

      id = R.id.item_bind_pic;
      ImageView itemBindPic = ViewBindings.findChildViewById(rootView, id);
      if (itemBindPic == null) {
        break missingId;
      }

      id = R.id.item_bind_tv_name;
      TextView itemBindTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemBindTvName == null) {
        break missingId;
      }

      // All three children exist; the root still has to be a ConstraintLayout for the cast.
      return new ItemThirdBinding((ConstraintLayout) rootView, itemBindBt, itemBindPic,
          itemBindTvName);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // com.selnerel.platform:id/item_bind_bt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_fence layout: its ConstraintLayout root, also exposed as itemCa,
 * plus two image views and two text views found by ID. The inflate overloads create the view tree
 * and defer to bind. bind returns the binding only when all four children are present and
 * otherwise throws a NullPointerException naming the first absent ID.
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

public final class ItemFenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root, because the child search does not
   * match the root itself.
   */
  @NonNull
  public final ConstraintLayout itemCa;

  @NonNull
  public final ImageView itemIvFenceStatus;

  @NonNull
  public final ImageView itemIvFenceType;

  @NonNull
  public final TextView itemTvFenceName;

  @NonNull
  public final TextView itemTvFenceRadius;

  private ItemFenceBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemCa,
      @NonNull ImageView itemIvFenceStatus, @NonNull ImageView itemIvFenceType,
      @NonNull TextView itemTvFenceName, @NonNull TextView itemTvFenceRadius) {
    this.rootView = rootView;
    this.itemCa = itemCa;
    this.itemIvFenceStatus = itemIvFenceStatus;
    this.itemIvFenceType = itemIvFenceType;
    this.itemTvFenceName = itemTvFenceName;
    this.itemTvFenceRadius = itemTvFenceRadius;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching is a separate step so bind
    // receives the item root.
    View root = inflater.inflate(R.layout.item_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong class fails with ClassCastException before
      // any child is searched.
      ConstraintLayout itemCa = (ConstraintLayout) rootView;

      // Each ID is stored before its lookup, so a break leaves id naming the missing view. For
      // example, a layout without item_tv_fence_name throws after the two image lookups succeed.
      id = R.id.item_iv_fence_status;
      ImageView itemIvFenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemIvFenceStatus == null) {
        break missingId;
      }

      id = R.id.item_iv_fence_type;
      ImageView itemIvFenceType = ViewBindings.findChildViewById(rootView, id);
      if (itemIvFenceType == null) {
        break missingId;
      }

      id = R.id.item_tv_fence_name;
      TextView itemTvFenceName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvFenceName == null) {
        break missingId;
      }

      id = R.id.item_tv_fence_radius;
      TextView itemTvFenceRadius = ViewBindings.findChildViewById(rootView, id);
      if (itemTvFenceRadius == null) {
        break missingId;
      }

      return new ItemFenceBinding((ConstraintLayout) rootView, itemCa, itemIvFenceStatus,
          itemIvFenceType, itemTvFenceName, itemTvFenceRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

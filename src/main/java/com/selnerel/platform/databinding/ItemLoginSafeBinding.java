/*
 * Gives typed access to the item_login_safe layout: a ConstraintLayout root with two ImageViews
 * and two TextViews. Both inflate overloads build the tree and delegate to bind. bind looks up
 * each child by id in declaration order and returns a binding only when all are found; otherwise
 * it throws with the first missing view's resource name.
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

public final class ItemLoginSafeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemIvEnter;

  @NonNull
  public final ImageView itemSafeIv;

  @NonNull
  public final TextView itemSafeTime;

  @NonNull
  public final TextView itemSafeType;

  /**
   * itemIvEnter and itemSafeIv share a type, as do itemSafeTime and itemSafeType, so swapped
   * arguments in bind would compile but bind the wrong views.
   */
  private ItemLoginSafeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemIvEnter,
      @NonNull ImageView itemSafeIv, @NonNull TextView itemSafeTime,
      @NonNull TextView itemSafeType) {
    this.rootView = rootView;
    this.itemIvEnter = itemIvEnter;
    this.itemSafeIv = itemSafeIv;
    this.itemSafeTime = itemSafeTime;
    this.itemSafeType = itemSafeType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. attachToParent true then calls
    // addView, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_login_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginSafeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // Any null lookup breaks to the error below. With item_safe_iv and item_safe_type both
    // missing, only item_safe_iv is reported.
    missingId: {
      id = R.id.item_iv_enter;
      ImageView itemIvEnter = ViewBindings.findChildViewById(rootView, id);
      if (itemIvEnter == null) {
        break missingId;
      }

      id = R.id.item_safe_iv;
      ImageView itemSafeIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSafeIv == null) {
        break missingId;
      }

      id = R.id.item_safe_time;
      TextView itemSafeTime = ViewBindings.findChildViewById(rootView, id);
      if (itemSafeTime == null) {
        break missingId;
      }

      id = R.id.item_safe_type;
      TextView itemSafeType = ViewBindings.findChildViewById(rootView, id);
      if (itemSafeType == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemLoginSafeBinding((ConstraintLayout) rootView, itemIvEnter, itemSafeIv,
          itemSafeTime, itemSafeType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

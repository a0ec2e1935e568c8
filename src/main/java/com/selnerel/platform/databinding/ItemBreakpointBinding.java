/*
 * Binds the item_breakpoint layout, whose root is a LinearLayout, and exposes that root along with
 * a text view and an image view found inside it. Building goes through bind, which searches for
 * two ids. It throws a NullPointerException naming the first one it cannot find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemBreakpointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * itemView is the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ImageView topIv;

  private ItemBreakpointBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemView,
      @NonNull TextView timeTv, @NonNull ImageView topIv) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.timeTv = timeTv;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreakpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreakpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_breakpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so newly inflated trees and existing trees are checked by the same code.
    return bind(root);
  }

  @NonNull
  public static ItemBreakpointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken straight from the root without a lookup. If the root is not a LinearLayout, the cast
      // throws ClassCastException before any id is checked. id is still unassigned at this point,
      // which is fine because no break can occur before it is set.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      return new ItemBreakpointBinding((LinearLayout) rootView, itemView, timeTv, topIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

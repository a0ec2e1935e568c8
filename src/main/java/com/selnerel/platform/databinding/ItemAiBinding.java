/*
 * Holds typed references to the root and four child views of the item_ai layout, so callers can
 * reach those views without looking them up again. Both inflate overloads build the view tree and
 * pass it to bind. bind finds each child by id and stops at the first one that is absent;
 * otherwise it builds the binding. The fields are final, so a binding always points into the tree
 * it was bound to.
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

public final class ItemAiBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a layout with any other
   * root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemAiPic;

  @NonNull
  public final ImageView itemOn;

  @NonNull
  public final TextView itemTvAiName;

  @NonNull
  public final TextView itemTvAiStatus;

  private ItemAiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemAiPic,
      @NonNull ImageView itemOn, @NonNull TextView itemTvAiName,
      @NonNull TextView itemTvAiStatus) {
    this.rootView = rootView;
    this.itemAiPic = itemAiPic;
    this.itemOn = itemOn;
    this.itemTvAiName = itemTvAiName;
    this.itemTvAiStatus = itemTvAiStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false here. Passing parent lets it supply layout params for the
    // root without attaching it. Attaching happens in the step below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so after a break id still holds the view that was
    // not found. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.item_ai_pic;
      ImageView itemAiPic = ViewBindings.findChildViewById(rootView, id);
      if (itemAiPic == null) {
        break missingId;
      }

      id = R.id.item_on;
      ImageView itemOn = ViewBindings.findChildViewById(rootView, id);
      if (itemOn == null) {
        break missingId;
      }

      id = R.id.item_tv_ai_name;
      TextView itemTvAiName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvAiName == null) {
        break missingId;
      }

      id = R.id.item_tv_ai_status;
      TextView itemTvAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemTvAiStatus == null) {
        break missingId;
      }

      return new ItemAiBinding((ConstraintLayout) rootView, itemAiPic, itemOn, itemTvAiName,
          itemTvAiStatus);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_waring layout: inflate builds the view tree and hands it to bind, which looks up
 * one image and two text views beneath the root and stores them, with the root, in final fields.
 * Callers then reach those child views through the public fields rather than repeated findViewById
 * calls.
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

public final class ItemWaringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final TextView itemTv;

  @NonNull
  public final TextView tvTime;

  private ItemWaringBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemIv,
      @NonNull TextView itemTv, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.itemIv = itemIv;
    this.itemTv = itemTv;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params, then adds the view
    // by hand; parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_waring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaringBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so on the first null the break leaves id naming that
    // view; e.g. with item_iv present but item_tv absent, the message reports item_tv and tv_time
    // is never searched.
    missingId: {
      id = R.id.item_iv;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.item_tv;
      TextView itemTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTv == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemWaringBinding((ConstraintLayout) rootView, itemIv, itemTv, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

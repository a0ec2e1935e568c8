/*
 * Gives typed access to the item_notice layout: a ConstraintLayout root holding three TextViews
 * and an ImageView. inflate creates the tree and hands it to bind. bind resolves the children by
 * id in a fixed order and returns a fully populated binding, or throws with the resource name of
 * the first child it could not find.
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

public final class ItemNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemNoticeTitle;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTvContent;

  @NonNull
  public final ImageView ivItemSelect;

  /**
   * Three parameters are TextViews, so the argument order in bind must match this order. Otherwise
   * text ends up in the wrong field without any compile error.
   */
  private ItemNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemNoticeTitle, @NonNull TextView itemTime,
      @NonNull TextView itemTvContent, @NonNull ImageView ivItemSelect) {
    this.rootView = rootView;
    this.itemNoticeTitle = itemNoticeTitle;
    this.itemTime = itemTime;
    this.itemTvContent = itemTvContent;
    this.ivItemSelect = ivItemSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // The block exits at the first null. For example, a layout lacking item_time and
    // iv_item_select reports item_time only.
    missingId: {
      id = R.id.item_notice_title;
      TextView itemNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeTitle == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_tv_content;
      TextView itemTvContent = ViewBindings.findChildViewById(rootView, id);
      if (itemTvContent == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      // The declared ImageView type is the cast target of the generic lookup, so a view with this
      // id of another type throws ClassCastException.
      ImageView ivItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelect == null) {
        break missingId;
      }

      return new ItemNoticeBinding((ConstraintLayout) rootView, itemNoticeTitle, itemTime,
          itemTvContent, ivItemSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

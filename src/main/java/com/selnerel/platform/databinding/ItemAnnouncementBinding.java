/*
 * Wraps the item_announcement layout in an object that exposes its root and five children as final
 * fields: three text views, a plain View and an image view. Inflation goes through the
 * three-argument inflate, which hands the new tree to bind. bind checks the five ids in a fixed
 * order and throws as soon as one is absent, so a returned binding never holds a null field.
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

public final class ItemAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemNoticeTitle;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTvContent;

  /**
   * itemViewRead is typed only as View, so bind accepts any widget that carries this id, and
   * callers get no widget-specific methods.
   */
  @NonNull
  public final View itemViewRead;

  @NonNull
  public final ImageView ivItemSelect;

  private ItemAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemNoticeTitle, @NonNull TextView itemTime,
      @NonNull TextView itemTvContent, @NonNull View itemViewRead,
      @NonNull ImageView ivItemSelect) {
    this.rootView = rootView;
    this.itemNoticeTitle = itemNoticeTitle;
    this.itemTime = itemTime;
    this.itemTvContent = itemTvContent;
    this.itemViewRead = itemViewRead;
    this.ivItemSelect = ivItemSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_announcement, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnnouncementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves the labeled block, skips the constructor and falls through to the exception
    // below; a normal return exits before it. For example, if item_time is absent, id holds
    // R.id.item_time and item_tv_content is never looked up.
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

      id = R.id.item_view_read;
      View itemViewRead = ViewBindings.findChildViewById(rootView, id);
      if (itemViewRead == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      ImageView ivItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelect == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all five lookups have succeeded.
      return new ItemAnnouncementBinding((ConstraintLayout) rootView, itemNoticeTitle, itemTime,
          itemTvContent, itemViewRead, ivItemSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

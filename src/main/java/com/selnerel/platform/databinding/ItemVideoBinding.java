/*
 * Binds the item_video layout: two text views, two image views and a nested RelativeLayout under a
 * ConstraintLayout root. Every instance comes from bind, reached either through an inflate
 * overload or directly on an existing tree. bind looks up the five IDs in sequence and throws a
 * NullPointerException naming the first that is absent, so a returned binding has every field set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTvTime;

  @NonNull
  public final TextView itemTvVideoSize;

  /**
   * Shares the iv_select ID with the photo item layout; lookups run only under this binding's own
   * root, so the other layout's view is never matched.
   */
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivVideo;

  /**
   * A RelativeLayout found among the root's descendants, not the root itself.
   */
  @NonNull
  public final RelativeLayout re;

  private ItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTvTime,
      @NonNull TextView itemTvVideoSize, @NonNull ImageView ivSelect, @NonNull ImageView ivVideo,
      @NonNull RelativeLayout re) {
    this.rootView = rootView;
    this.itemTvTime = itemTvTime;
    this.itemTvVideoSize = itemTvVideoSize;
    this.ivSelect = ivSelect;
    this.ivVideo = ivVideo;
    this.re = re;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root; attaching goes through addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order sets which ID is reported: if iv_video and re are both missing, the
      // message names iv_video.
      id = R.id.item_tv_time;
      TextView itemTvTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTime == null) {
        break missingId;
      }

      id = R.id.item_tv_video_size;
      TextView itemTvVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (itemTvVideoSize == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.re;
      RelativeLayout re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast still requires the root to be a ConstraintLayout.
      return new ItemVideoBinding((ConstraintLayout) rootView, itemTvTime, itemTvVideoSize, ivSelect,
          ivVideo, re);
    }
    // id holds the last ID assigned before the break, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the item_filter_record layout: a ConstraintLayout root
 * holding two TextViews and an ImageView. Both inflate overloads finish by calling bind, and bind
 * can also wrap a view inflated elsewhere. bind either returns a binding with every field set or
 * throws, naming the first view it could not find.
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

public final class ItemFilterRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTvContent;

  @NonNull
  public final TextView itemTvTime;

  @NonNull
  public final ImageView iv;

  private ItemFilterRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTvContent, @NonNull TextView itemTvTime, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.itemTvContent = itemTvContent;
    this.itemTvTime = itemTvTime;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout parameters without the
    // view being attached. Attachment happens below, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_filter_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out of this block, so if item_tv_time and iv are both missing,
    // only item_tv_time is named.
    missingId: {
      id = R.id.item_tv_content;
      TextView itemTvContent = ViewBindings.findChildViewById(rootView, id);
      if (itemTvContent == null) {
        break missingId;
      }

      id = R.id.item_tv_time;
      TextView itemTvTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTime == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      return new ItemFilterRecordBinding((ConstraintLayout) rootView, itemTvContent, itemTvTime,
          iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in the form package:id/iv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_feed_record layout, whose LinearLayout root holds two text views and an image
 * view reached by ID. Both inflate overloads produce the view tree and pass its root to bind. bind
 * returns the binding or throws a NullPointerException naming the first missing child.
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

public final class ItemFeedRecordBinding implements ViewBinding {
  /**
   * The inflated or passed-in root, which getRoot returns typed as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemRecordFeed;

  @NonNull
  public final ImageView itemRecordIv;

  @NonNull
  public final TextView itemRecordTime;

  private ItemFeedRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView itemRecordFeed,
      @NonNull ImageView itemRecordIv, @NonNull TextView itemRecordTime) {
    this.rootView = rootView;
    this.itemRecordFeed = itemRecordFeed;
    this.itemRecordIv = itemRecordIv;
    this.itemRecordTime = itemRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the root as the value this method binds. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_feed_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The search order is item_record_feed, item_record_iv, item_record_time. The first null exits
    // with id naming that view, so the later views are not searched.
    missingId: {
      id = R.id.item_record_feed;
      TextView itemRecordFeed = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordFeed == null) {
        break missingId;
      }

      id = R.id.item_record_iv;
      ImageView itemRecordIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordIv == null) {
        break missingId;
      }

      id = R.id.item_record_time;
      TextView itemRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordTime == null) {
        break missingId;
      }

      // Reached only when all three children were found. A root of any class other than
      // LinearLayout fails the cast here.
      return new ItemFeedRecordBinding((LinearLayout) rootView, itemRecordFeed, itemRecordIv,
          itemRecordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

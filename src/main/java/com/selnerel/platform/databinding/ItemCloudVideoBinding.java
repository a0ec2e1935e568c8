/*
 * Holds typed references to the views of the item_cloud_video layout. You can get one by inflating
 * that layout or by binding a root that is already inflated. Both inflate overloads lead into
 * bind, which looks up four required children by ID and throws a NullPointerException naming the
 * first one that is absent. The root itself is reused as the ca field, and every field is final
 * once the binding is built.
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

public final class ItemCloudVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root rather than searching for it,
   * because the child lookup never matches the root view itself.
   */
  @NonNull
  public final ConstraintLayout ca;

  @NonNull
  public final ImageView itemTvLeft;

  @NonNull
  public final TextView itemTvTime;

  @NonNull
  public final ImageView ivItemBack;

  @NonNull
  public final TextView tvContent;

  private ItemCloudVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ca,
      @NonNull ImageView itemTvLeft, @NonNull TextView itemTvTime, @NonNull ImageView ivItemBack,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ca = ca;
    this.itemTvLeft = itemTvLeft;
    this.itemTvTime = itemTvTime;
    this.ivItemBack = ivItemBack;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater does not turn the root's layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and bind
    // receives the inflated root rather than the parent. Passing true for attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_cloud_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view breaks out of this block with id still holding the ID just searched, so the
    // code after the block reports exactly the first absent view. Reaching the return means all
    // four children were found.
    missingId: {
      ConstraintLayout ca = (ConstraintLayout) rootView;

      id = R.id.item_tv_left;
      ImageView itemTvLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemTvLeft == null) {
        break missingId;
      }

      id = R.id.item_tv_time;
      TextView itemTvTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTime == null) {
        break missingId;
      }

      id = R.id.iv_item_back;
      ImageView ivItemBack = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBack == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemCloudVideoBinding((ConstraintLayout) rootView, ca, itemTvLeft, itemTvTime,
          ivItemBack, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the common_title_no_margin layout, the title bar included by both Cat
 * screen bindings as their lay view. inflate builds the tree and hands its root to bind. bind
 * finds the back container, two right-side images, right text and title text, and throws on the
 * first missing one. The Cat bindings call bind directly on the included view, so a missing id
 * here makes their binding fail too.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class CommonTitleNoMarginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout here, whereas the same id in CommonTitleBinding is a RelativeLayout; code
   * shared between the two title bars can only treat it as a View.
   */
  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRight46;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private CommonTitleNoMarginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ivBack, @NonNull ImageView ivRight, @NonNull ImageView ivRight46,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.ivRight46 = ivRight46;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleNoMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleNoMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return this layout's own root, which bind casts to
    // ConstraintLayout; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.common_title_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also the entry point for including layouts: they pass the view found under their lay id, which
   * must be this layout's ConstraintLayout root.
   */
  @NonNull
  public static CommonTitleNoMarginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A lookup that returns null breaks out of this block to the throw, with id naming that view.
    missingId: {
      id = R.id.iv_back;
      LinearLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right46;
      ImageView ivRight46 = ViewBindings.findChildViewById(rootView, id);
      if (ivRight46 == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast here after all five lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException at this point.
      return new CommonTitleNoMarginBinding((ConstraintLayout) rootView, ivBack, ivRight, ivRight46,
          tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

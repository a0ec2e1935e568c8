/*
 * Gives callers typed references to the indicate_home layout: a RelativeLayout root with six
 * required children, namely two ImageViews, a FrameLayout, a LinearLayout and two TextViews. Both
 * inflate overloads end in bind. bind looks up the ids in a fixed order and either builds the
 * binding, which never changes, or throws naming the first missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class IndicateHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout linearArrow;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so every instance passes through bind's checks and holds only non-null views.
   */
  private IndicateHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivTips, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout linearArrow, @NonNull TextView tvKnow, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivTips = ivTips;
    this.layoutContent = layoutContent;
    this.linearArrow = linearArrow;
    this.tvKnow = tvKnow;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicateHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicateHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the layout's own root, because attachToRoot is false. parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.indicate_home, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing child throws after the root is already attached.
    return bind(root);
  }

  @NonNull
  public static IndicateHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is set before each search, so a break leaves it naming the missing view. Example: if
    // ivArrow is found but ivTips is not, id is R.id.ivTips and the remaining four lookups are
    // skipped.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivTips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linear_arrow;
      LinearLayout linearArrow = ViewBindings.findChildViewById(rootView, id);
      if (linearArrow == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new IndicateHomeBinding((RelativeLayout) rootView, ivArrow, ivTips, layoutContent,
          linearArrow, tvKnow, tvText);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

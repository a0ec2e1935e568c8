/*
 * Wraps the diary_fragment layout, whose RelativeLayout root is its only bound view. inflate
 * builds the tree, and bind wraps it without looking up any children.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

public final class DiaryFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DiaryFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.diary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryFragmentBinding bind(@NonNull View rootView) {
    // This explicit check makes a null view fail at once, with a message naming rootView. A root
    // that is not a RelativeLayout fails in the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DiaryFragmentBinding((RelativeLayout) rootView);
  }
}

/*
 * Binds the pop_permiss layout to a LinearLayout and a TextView under a FrameLayout root. Both
 * inflate overloads end in bind. bind looks the two views up in order and throws at the first one
 * that is absent, naming its id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PopPermissBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so the layout's root must be of that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearPop;

  @NonNull
  public final TextView tvPer;

  private PopPermissBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearPop,
      @NonNull TextView tvPer) {
    this.rootView = rootView;
    this.linearPop = linearPop;
    this.tvPer = tvPer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPermissBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPermissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the result, with parent used only for layout params. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pop_permiss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopPermissBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // If linear_pop is absent, the break leaves id at its value and tv_per is never looked up.
    missingId: {
      id = R.id.linear_pop;
      LinearLayout linearPop = ViewBindings.findChildViewById(rootView, id);
      if (linearPop == null) {
        break missingId;
      }

      id = R.id.tv_per;
      TextView tvPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPer == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new PopPermissBinding((FrameLayout) rootView, linearPop, tvPer);
    }
    // Turns the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

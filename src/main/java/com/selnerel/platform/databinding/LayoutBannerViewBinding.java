/*
 * Binds layout_banner_view, a LinearLayout root with a single MRoundImageView child found by the
 * ivbanner id. The inflate overloads create the root and hand it to bind. bind either returns a
 * binding that holds both views or throws, naming the missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.MRoundImageView;

public final class LayoutBannerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once construction finishes, since bind will not build the binding without it.
   */
  @NonNull
  public final MRoundImageView ivbanner;

  private LayoutBannerViewBinding(@NonNull LinearLayout rootView,
      @NonNull MRoundImageView ivbanner) {
    this.rootView = rootView;
    this.ivbanner = ivbanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_banner_view, parent, false);
    // Attaching happens here rather than inside inflate, so a true flag with a null parent fails
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerViewBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with that child's id.
    int id;
    missingId: {
      id = R.id.ivbanner;
      MRoundImageView ivbanner = ViewBindings.findChildViewById(rootView, id);
      if (ivbanner == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutBannerViewBinding((LinearLayout) rootView, ivbanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

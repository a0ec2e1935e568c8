/*
 * Binds the guide_frag layout, a ConstraintLayout root with an ImageView and two TextViews, into a
 * holder whose fields mirror the layout IDs. inflate and bind share one path. bind resolves image,
 * tv_1 and tv_info in turn and throws on the first ID it cannot find.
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

public final class GuideFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Field tv1 is bound to the ID tv_1, so renaming either side means updating the lookup in bind.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvInfo;

  private GuideFragBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView tv1, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.image = image;
    this.tv1 = tv1;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root rather than the parent, because inflate was told not to
    // attach.
    return bind(root);
  }

  @NonNull
  public static GuideFragBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv_1);
      if (tv1 == null) {
        id = R.id.tv_1;
        break missingId;
      }
      TextView tvInfo = ViewBindings.findChildViewById(rootView, R.id.tv_info);
      if (tvInfo == null) {
        id = R.id.tv_info;
        break missingId;
      }
      return new GuideFragBinding((ConstraintLayout) rootView, image, tv1, tvInfo);
    }
    // Reached only through a break, with id holding the first ID not found; the exception carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

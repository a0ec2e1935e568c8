/*
 * Binds the fragment_guide_show layout: a ConstraintLayout root with a GifImageView from the
 * pl.droidsonroids.gif library, an ImageView and two TextViews. Views come from inflate, which
 * builds and optionally attaches the tree, or from bind on an existing tree. bind checks the four
 * IDs in order and stops at the first missing one.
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

import pl.droidsonroids.gif.GifImageView;

public final class FragmentGuideShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GifImageView gifShow;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private FragmentGuideShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView gifShow, @NonNull ImageView ivShow, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.gifShow = gifShow;
    this.ivShow = ivShow;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the fragment_guide_show root itself; the explicit
    // addView below honors attachToParent.
    View root = inflater.inflate(R.layout.fragment_guide_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // gif_show must resolve to a GifImageView, because the typed assignment casts the found
      // view; a plain ImageView with this ID would throw ClassCastException.
      GifImageView gifShow = ViewBindings.findChildViewById(rootView, R.id.gif_show);
      if (gifShow == null) {
        id = R.id.gif_show;
        break missingId;
      }
      ImageView ivShow = ViewBindings.findChildViewById(rootView, R.id.iv_show);
      if (ivShow == null) {
        id = R.id.iv_show;
        break missingId;
      }
      TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (tvContent == null) {
        id = R.id.tv_content;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // Reached only when gif_show, iv_show, tv_content and tv_title all resolved; the root must
      // be a ConstraintLayout for this cast.
      return new FragmentGuideShowBinding((ConstraintLayout) rootView, gifShow, ivShow, tvContent,
          tvTitle);
    }
    // For example, a tree that has gif_show and iv_show but lacks tv_content fails with that
    // entry's name, and tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

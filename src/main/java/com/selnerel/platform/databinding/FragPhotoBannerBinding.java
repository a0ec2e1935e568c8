/*
 * Binds the frag_photo_banner layout: a ConstraintLayout root with two RelativeLayouts, a title
 * TextView and a ViewPager2. inflate creates the view tree and hands it to bind, while bind on its
 * own can wrap a tree inflated elsewhere. Either way all four children must be present, or a
 * NullPointerException names the first missing one.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnerel.platform.R;

public final class FragPhotoBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so bind is the only way in, and every field is non-null once set.
   */
  private FragPhotoBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout ivBack, @NonNull RelativeLayout ra, @NonNull TextView toolbarTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ra = ra;
    this.toolbarTitle = toolbarTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPhotoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPhotoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's own root rather than the parent, so
    // bind searches the right tree. When asked, attaching is done by addView below.
    View root = inflater.inflate(R.layout.frag_photo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPhotoBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. If ivBack and ra resolve but toolbarTitle does not, the block
      // exits with id set to R.id.toolbarTitle and viewpager is never searched.
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, R.id.ra);
      if (ra == null) {
        id = R.id.ra;
        break missingId;
      }
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        id = R.id.toolbarTitle;
        break missingId;
      }
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, R.id.viewpager);
      if (viewpager == null) {
        id = R.id.viewpager;
        break missingId;
      }
      return new FragPhotoBannerBinding((ConstraintLayout) rootView, ivBack, ra, toolbarTitle,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

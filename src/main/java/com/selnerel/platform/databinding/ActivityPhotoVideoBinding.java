/*
 * Holds typed references to the views of the activity_photo_video layout, so callers need not look
 * them up by id again. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up eight child views by id in a fixed order, casts the root to ConstraintLayout and packs
 * everything into an instance whose fields never change. If any view is absent, bind stops at the
 * first one and throws a NullPointerException naming it. getRoot hands back the same root the
 * fields were found under.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnerel.platform.R;

public final class ActivityPhotoVideoBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; bind fills it by casting the view it was
   * given, so it is the same object as that argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btPhoto;

  @NonNull
  public final Button btVideo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayoutCompat linear2;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; each field is final and assigned once here.
   */
  private ActivityPhotoVideoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btPhoto,
      @NonNull Button btVideo, @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull ImageView ivRight, @NonNull LinearLayoutCompat linear2,
      @NonNull LinearLayout linearTitle, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.btPhoto = btPhoto;
    this.btVideo = btVideo;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivRight = ivRight;
    this.linear2 = linear2;
    this.linearTitle = linearTitle;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but passing parent still lets the inflater build layout
    // params that suit that container; the attach step is left to the check below.
    View root = inflater.inflate(R.layout.activity_photo_video, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so on break id still holds the one that failed.
    // For example, if bt_photo and bt_video exist but iv_back does not, id ends as R.id.iv_back,
    // and iv_close onward are never searched.
    missingId: {
      id = R.id.bt_photo;
      Button btPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btPhoto == null) {
        break missingId;
      }

      id = R.id.bt_video;
      Button btVideo = ViewBindings.findChildViewById(rootView, id);
      if (btVideo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayoutCompat linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPhotoVideoBinding((ConstraintLayout) rootView, btPhoto, btVideo, ivBack,
          ivClose, ivRight, linear2, linearTitle, vp);
    }
    // getResourceName gives the full name, e.g. "com.selnerel.platform:id/vp" when the pager is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a plain NullPointerException for any missing child, whichever of the eight it
    // is.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

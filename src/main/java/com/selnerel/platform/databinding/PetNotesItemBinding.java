/*
 * Ties the views of the pet_notes_item layout to typed fields, so callers reach each child without
 * doing their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind, which can also be called directly on a tree inflated elsewhere. bind resolves twenty-two
 * child ids in a fixed order and only builds the object once every one of them is found. The first
 * absent id is turned into its resource name and reported in a NullPointerException. The object
 * keeps no state beyond these final references.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CustomVideoView;

public final class PetNotesItemBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, kept private and handed out by getRoot. It is typed
   * as LinearLayout because bind casts the root to that class, so a root of any other type fails
   * with ClassCastException before any object exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView itemNotesIv;

  @NonNull
  public final ImageView itemNotesIvV;

  /**
   * bind assigns the view found under m_videoview to CustomVideoView, so it must be that class or
   * a subclass. A plain VideoView under that id would throw ClassCastException at the assignment.
   * m_videoview_v below only needs to be a VideoView.
   */
  @NonNull
  public final CustomVideoView mVideoview;

  @NonNull
  public final VideoView mVideoviewV;

  @NonNull
  public final LinearLayout more3Li;

  @NonNull
  public final TextView numText;

  @NonNull
  public final ImageView photo1;

  @NonNull
  public final ImageView photo2;

  @NonNull
  public final ImageView photo3;

  @NonNull
  public final ImageView photo3in;

  @NonNull
  public final LinearLayout photosLi;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMoon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final ImageView videoImg;

  @NonNull
  public final RelativeLayout videoRe;

  @NonNull
  public final RelativeLayout videoReV;

  @NonNull
  public final LinearLayout yearLi;

  private PetNotesItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView itemNotesIv, @NonNull ImageView itemNotesIvV,
      @NonNull CustomVideoView mVideoview, @NonNull VideoView mVideoviewV,
      @NonNull LinearLayout more3Li, @NonNull TextView numText, @NonNull ImageView photo1,
      @NonNull ImageView photo2, @NonNull ImageView photo3, @NonNull ImageView photo3in,
      @NonNull LinearLayout photosLi, @NonNull TextView tvDay, @NonNull TextView tvMoon,
      @NonNull TextView tvTitle, @NonNull TextView tvYear, @NonNull TextView typeText,
      @NonNull ImageView videoIcon, @NonNull ImageView videoImg, @NonNull RelativeLayout videoRe,
      @NonNull RelativeLayout videoReV, @NonNull LinearLayout yearLi) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.itemNotesIv = itemNotesIv;
    this.itemNotesIvV = itemNotesIvV;
    this.mVideoview = mVideoview;
    this.mVideoviewV = mVideoviewV;
    this.more3Li = more3Li;
    this.numText = numText;
    this.photo1 = photo1;
    this.photo2 = photo2;
    this.photo3 = photo3;
    this.photo3in = photo3in;
    this.photosLi = photosLi;
    this.tvDay = tvDay;
    this.tvMoon = tvMoon;
    this.tvTitle = tvTitle;
    this.tvYear = tvYear;
    this.typeText = typeText;
    this.videoIcon = videoIcon;
    this.videoImg = videoImg;
    this.videoRe = videoRe;
    this.videoReV = videoReV;
    this.yearLi = yearLi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetNotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container builds layout params for the root, so the layout_
    // attributes on the layout's root element are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetNotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it. Attach is
    // false so the call returns the inflated root itself; with attach set to true it would return
    // the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.pet_notes_item, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it.
    // Attaching happens before bind, so if a view is then found missing, the root stays in the
    // parent while the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetNotesItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order of the fields. If both photo2 and video_re are absent, the message
    // names photo2, the earlier of the two, and the later checks never run.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.item_notes_iv;
      ImageView itemNotesIv = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesIv == null) {
        break missingId;
      }

      id = R.id.item_notes_iv_v;
      ImageView itemNotesIvV = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesIvV == null) {
        break missingId;
      }

      id = R.id.m_videoview;
      CustomVideoView mVideoview = ViewBindings.findChildViewById(rootView, id);
      if (mVideoview == null) {
        break missingId;
      }

      id = R.id.m_videoview_v;
      VideoView mVideoviewV = ViewBindings.findChildViewById(rootView, id);
      if (mVideoviewV == null) {
        break missingId;
      }

      id = R.id.more3_li;
      LinearLayout more3Li = ViewBindings.findChildViewById(rootView, id);
      if (more3Li == null) {
        break missingId;
      }

      id = R.id.num_text;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.photo1;
      ImageView photo1 = ViewBindings.findChildViewById(rootView, id);
      if (photo1 == null) {
        break missingId;
      }

      id = R.id.photo2;
      ImageView photo2 = ViewBindings.findChildViewById(rootView, id);
      if (photo2 == null) {
        break missingId;
      }

      id = R.id.photo3;
      ImageView photo3 = ViewBindings.findChildViewById(rootView, id);
      if (photo3 == null) {
        break missingId;
      }

      id = R.id.photo3in;
      ImageView photo3in = ViewBindings.findChildViewById(rootView, id);
      if (photo3in == null) {
        break missingId;
      }

      id = R.id.photos_li;
      LinearLayout photosLi = ViewBindings.findChildViewById(rootView, id);
      if (photosLi == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_moon;
      TextView tvMoon = ViewBindings.findChildViewById(rootView, id);
      if (tvMoon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.video_img;
      ImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.video_re;
      RelativeLayout videoRe = ViewBindings.findChildViewById(rootView, id);
      if (videoRe == null) {
        break missingId;
      }

      id = R.id.video_re_v;
      RelativeLayout videoReV = ViewBindings.findChildViewById(rootView, id);
      if (videoReV == null) {
        break missingId;
      }

      id = R.id.year_li;
      LinearLayout yearLi = ViewBindings.findChildViewById(rootView, id);
      if (yearLi == null) {
        break missingId;
      }

      return new PetNotesItemBinding((LinearLayout) rootView, contentText, itemNotesIv,
          itemNotesIvV, mVideoview, mVideoviewV, more3Li, numText, photo1, photo2, photo3, photo3in,
          photosLi, tvDay, tvMoon, tvTitle, tvYear, typeText, videoIcon, videoImg, videoRe,
          videoReV, yearLi);
    }
    // Here id holds the first absent view's id. getResourceName turns it into a full name, for
    // example one ending in id/video_re, so the thrown message identifies the view by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pet_add_notes_item layout, rooted at a ConstraintLayout, to an object that exposes its
 * nine required children as final typed fields. inflate builds the tree and defers to bind. bind
 * checks the ids one by one against the root's descendants and builds the binding after the last
 * one is found. If any is missing, it reports the first missing id through a NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetAddNotesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set only by bind, so this field and the eight after it are never null on a constructed
   * instance.
   */
  @NonNull
  public final LinearLayout addPictureLi;

  @NonNull
  public final LinearLayout addVideoLi;

  @NonNull
  public final RelativeLayout allRe;

  @NonNull
  public final RelativeLayout deleteRe;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final RelativeLayout okRe;

  @NonNull
  public final TextView pictureTv;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final TextView videoTv;

  private PetAddNotesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addPictureLi, @NonNull LinearLayout addVideoLi,
      @NonNull RelativeLayout allRe, @NonNull RelativeLayout deleteRe,
      @NonNull ImageView imageItem, @NonNull RelativeLayout okRe, @NonNull TextView pictureTv,
      @NonNull ImageView videoIcon, @NonNull TextView videoTv) {
    this.rootView = rootView;
    this.addPictureLi = addPictureLi;
    this.addVideoLi = addVideoLi;
    this.allRe = allRe;
    this.deleteRe = deleteRe;
    this.imageItem = imageItem;
    this.okRe = okRe;
    this.pictureTv = pictureTv;
    this.videoIcon = videoIcon;
    this.videoTv = videoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetAddNotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no container to take layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetAddNotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; with attachToParent true it
    // must be non-null, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.pet_add_notes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetAddNotesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; if add_picture_li, add_video_li and all_re are found but
      // delete_re is not, the break leaves id equal to R.id.delete_re and the remaining five ids
      // are never searched.
      id = R.id.add_picture_li;
      LinearLayout addPictureLi = ViewBindings.findChildViewById(rootView, id);
      if (addPictureLi == null) {
        break missingId;
      }

      id = R.id.add_video_li;
      LinearLayout addVideoLi = ViewBindings.findChildViewById(rootView, id);
      if (addVideoLi == null) {
        break missingId;
      }

      id = R.id.all_re;
      RelativeLayout allRe = ViewBindings.findChildViewById(rootView, id);
      if (allRe == null) {
        break missingId;
      }

      id = R.id.delete_re;
      RelativeLayout deleteRe = ViewBindings.findChildViewById(rootView, id);
      if (deleteRe == null) {
        break missingId;
      }

      id = R.id.image_item;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.ok_re;
      RelativeLayout okRe = ViewBindings.findChildViewById(rootView, id);
      if (okRe == null) {
        break missingId;
      }

      id = R.id.picture_tv;
      TextView pictureTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureTv == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.video_tv;
      TextView videoTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTv == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here, and only after all nine children were found.
      return new PetAddNotesItemBinding((ConstraintLayout) rootView, addPictureLi, addVideoLi,
          allRe, deleteRe, imageItem, okRe, pictureTv, videoIcon, videoTv);
    }
    // getResourceName turns the int id into its package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_sound_recording_home layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and passes the root to bind. bind looks up
 * fourteen required children by id and builds the instance only after all of them are found. Every
 * child here is held as a direct widget reference, with no nested binding. The first missing child
 * stops the lookups and raises an exception naming its resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivitySoundRecordingHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delectTe;

  /**
   * Typed as RelativeLayout, as in its lookup in bind, so it is a container rather than an
   * ImageView.
   */
  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout laySound;

  @NonNull
  public final LinearLayout linearDelete;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final RelativeLayout raBottom;

  /**
   * Only located by this binding. Nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv1Sound;

  @NonNull
  public final TextView tv2Sound;

  @NonNull
  public final TextView tvStart;

  /**
   * Held as a plain View, matching the type used in its lookup.
   */
  @NonNull
  public final View viewBack;

  /**
   * Called only from bind after every lookup succeeds, with arguments in the same order as the
   * fields.
   */
  private ActivitySoundRecordingHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView delectTe, @NonNull RelativeLayout ivBack, @NonNull ImageView ivClose,
      @NonNull ImageView ivDelete, @NonNull ImageView ivRight, @NonNull RelativeLayout laySound,
      @NonNull LinearLayout linearDelete, @NonNull LinearLayout linearTitle,
      @NonNull RelativeLayout raBottom, @NonNull RecyclerView recycler, @NonNull TextView tv1Sound,
      @NonNull TextView tv2Sound, @NonNull TextView tvStart, @NonNull View viewBack) {
    this.rootView = rootView;
    this.delectTe = delectTe;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivRight = ivRight;
    this.laySound = laySound;
    this.linearDelete = linearDelete;
    this.linearTitle = linearTitle;
    this.raBottom = raBottom;
    this.recycler = recycler;
    this.tv1Sound = tv1Sound;
    this.tv2Sound = tv2Sound;
    this.tvStart = tvStart;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundRecordingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundRecordingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done in the next step so that the
    // returned view stays the layout's own root.
    View root = inflater.inflate(R.layout.activity_sound_recording_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundRecordingHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Leaving this block by break skips the return, so the code after it runs only when a lookup
    // came back null.
    missingId: {
      id = R.id.delect_te;
      TextView delectTe = ViewBindings.findChildViewById(rootView, id);
      if (delectTe == null) {
        break missingId;
      }

      id = R.id.iv_back;
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.lay_sound;
      RelativeLayout laySound = ViewBindings.findChildViewById(rootView, id);
      if (laySound == null) {
        break missingId;
      }

      id = R.id.linear_delete;
      LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.ra_bottom;
      RelativeLayout raBottom = ViewBindings.findChildViewById(rootView, id);
      if (raBottom == null) {
        break missingId;
      }

      id = R.id.recycler;
      // The generic lookup returns the type of the variable it is assigned to, so no cast is
      // written here.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv1_sound;
      TextView tv1Sound = ViewBindings.findChildViewById(rootView, id);
      if (tv1Sound == null) {
        break missingId;
      }

      id = R.id.tv2_sound;
      TextView tv2Sound = ViewBindings.findChildViewById(rootView, id);
      if (tv2Sound == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws a
      // ClassCastException here, not the missing-view error.
      return new ActivitySoundRecordingHomeBinding((ConstraintLayout) rootView, delectTe, ivBack,
          ivClose, ivDelete, ivRight, laySound, linearDelete, linearTitle, raBottom, recycler,
          tv1Sound, tv2Sound, tvStart, viewBack);
    }
    // Converts the stored int id into its package:id/entry name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

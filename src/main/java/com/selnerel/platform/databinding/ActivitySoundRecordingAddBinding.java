/*
 * Gives typed access to the views of the activity_sound_recording_add layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and forwards the root to bind. bind finds each of
 * the fourteen required children by id and wraps the one under R.id.lay in a CommonTitleBinding.
 * Only then does it build the instance, so a returned binding never holds a null field. The first
 * child that cannot be found ends the lookups and raises an exception naming its resource.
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

public final class ActivitySoundRecordingAddBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSound;

  /**
   * Nested binding for the included view under R.id.lay, produced by CommonTitleBinding.bind
   * inside bind.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final RelativeLayout layAudio;

  @NonNull
  public final LinearLayout linearDelete;

  @NonNull
  public final LinearLayout linearSave;

  @NonNull
  public final LinearLayout raSound;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAudioStatus;

  @NonNull
  public final TextView tvAudioTime;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  /**
   * Held as a plain View, matching the type used in its lookup, so only View methods are available
   * here without a cast.
   */
  @NonNull
  public final View viewBack1;

  @NonNull
  public final View viewBack2;

  /**
   * Reached only from bind once all fourteen lookups have succeeded. The parameter order must stay
   * in step with the constructor call there.
   */
  private ActivitySoundRecordingAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSound, @NonNull CommonTitleBinding lay,
      @NonNull RelativeLayout layAudio, @NonNull LinearLayout linearDelete,
      @NonNull LinearLayout linearSave, @NonNull LinearLayout raSound, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvAudioStatus, @NonNull TextView tvAudioTime,
      @NonNull TextView tvDelete, @NonNull TextView tvSave, @NonNull View viewBack1,
      @NonNull View viewBack2) {
    this.rootView = rootView;
    this.ivSound = ivSound;
    this.lay = lay;
    this.layAudio = layAudio;
    this.linearDelete = linearDelete;
    this.linearSave = linearSave;
    this.raSound = raSound;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAudioStatus = tvAudioStatus;
    this.tvAudioTime = tvAudioTime;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
    this.viewBack1 = viewBack1;
    this.viewBack2 = viewBack2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundRecordingAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundRecordingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so that
    // bind receives the inflated root rather than the parent that inflate would return with attach
    // set to true.
    View root = inflater.inflate(R.layout.activity_sound_recording_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundRecordingAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_sound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.lay;
      // The title is located as a plain View first. Only a non-null result reaches
      // CommonTitleBinding.bind.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.lay_audio;
      RelativeLayout layAudio = ViewBindings.findChildViewById(rootView, id);
      if (layAudio == null) {
        break missingId;
      }

      id = R.id.linear_delete;
      LinearLayout linearDelete = ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      id = R.id.linear_save;
      LinearLayout linearSave = ViewBindings.findChildViewById(rootView, id);
      if (linearSave == null) {
        break missingId;
      }

      id = R.id.ra_sound;
      LinearLayout raSound = ViewBindings.findChildViewById(rootView, id);
      if (raSound == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_audio_status;
      TextView tvAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioStatus == null) {
        break missingId;
      }

      id = R.id.tv_audio_time;
      TextView tvAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTime == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.view_back1;
      // Looked up as View, so any widget type carrying this id is accepted.
      View viewBack1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBack1 == null) {
        break missingId;
      }

      id = R.id.view_back2;
      View viewBack2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBack2 == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws a ClassCastException
      // instead of the missing-view error.
      return new ActivitySoundRecordingAddBinding((ConstraintLayout) rootView, ivSound,
          binding_lay, layAudio, linearDelete, linearSave, raSound, tv1, tv2, tvAudioStatus,
          tvAudioTime, tvDelete, tvSave, viewBack1, viewBack2);
    }
    // Reached only through a break, so id always holds the id that was not found. getResourceName
    // turns it into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

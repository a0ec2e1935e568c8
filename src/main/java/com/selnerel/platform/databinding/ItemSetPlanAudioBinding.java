/*
 * Binds the item_set_plan_audio layout, rooted in a LinearLayout, to a holder with a selection
 * image and an audio-name text view. Both inflate overloads inflate the layout and delegate to
 * bind, which finds select_img and then tv_audio_name under the root and throws a
 * NullPointerException naming whichever is missing first.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemSetPlanAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final TextView tvAudioName;

  private ItemSetPlanAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectImg,
      @NonNull TextView tvAudioName) {
    this.rootView = rootView;
    this.selectImg = selectImg;
    this.tvAudioName = tvAudioName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetPlanAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetPlanAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params, while attaching is left
    // to the explicit addView; that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_set_plan_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetPlanAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // select_img is checked before tv_audio_name, so if both are absent the error names
      // select_img.
      id = R.id.select_img;
      ImageView selectImg = ViewBindings.findChildViewById(rootView, id);
      if (selectImg == null) {
        break missingId;
      }

      id = R.id.tv_audio_name;
      TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemSetPlanAudioBinding((LinearLayout) rootView, selectImg, tvAudioName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds references to the two image views of the marker_layout_antidrop layout, whose root is a
 * LinearLayout: a plain ImageView and the app's CircularImageView. Both inflate overloads end in
 * bind. bind resolves the two views in order and either returns a fully populated binding or
 * throws with the name of the first missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;

public final class MarkerLayoutAntidropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMark;

  /**
   * Typed as CircularImageView. The lookup in bind is generic, so a view of another class under
   * iv_petLogo fails with ClassCastException at that assignment, not with the missing-view
   * message.
   */
  @NonNull
  public final CircularImageView ivPetLogo;

  private MarkerLayoutAntidropBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMark,
      @NonNull CircularImageView ivPetLogo) {
    this.rootView = rootView;
    this.ivMark = ivMark;
    this.ivPetLogo = ivPetLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerLayoutAntidropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only provides layout params, then adds the root to
   * parent only when attachToParent is true. Passing true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static MarkerLayoutAntidropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marker_layout_antidrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerLayoutAntidropBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_mark;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.iv_petLogo;
      CircularImageView ivPetLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPetLogo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after both lookups have succeeded.
      return new MarkerLayoutAntidropBinding((LinearLayout) rootView, ivMark, ivPetLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

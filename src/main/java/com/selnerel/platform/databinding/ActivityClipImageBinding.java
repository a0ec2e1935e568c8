/*
 * Binds the activity_clip_image layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, exposing a bottom RelativeLayout, two text views and two ClipViewLayout views.
 * This layout has no included title section, so bind performs only plain lookups: five IDs checked
 * in order, with a NullPointerException naming the first missing one. Both inflate methods end in
 * bind, which is also usable on an already inflated root.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.ClipViewLayout;

public final class ActivityClipImageBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so getRoot returns that type and the cast in bind requires the root
   * to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView btOk;

  @NonNull
  public final TextView btnCancel;

  /**
   * Two separate ClipViewLayout instances live in the layout, each resolved by its own ID.
   */
  @NonNull
  public final ClipViewLayout clipViewLayout1;

  @NonNull
  public final ClipViewLayout clipViewLayout2;

  private ActivityClipImageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottom, @NonNull TextView btOk, @NonNull TextView btnCancel,
      @NonNull ClipViewLayout clipViewLayout1, @NonNull ClipViewLayout clipViewLayout2) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btOk = btOk;
    this.btnCancel = btnCancel;
    this.clipViewLayout1 = clipViewLayout1;
    this.clipViewLayout2 = clipViewLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so bind always receives the layout root;
    // attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_clip_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipImageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding the missing resource. Example: if bottom, bt_ok
    // and btn_cancel exist but clipViewLayout1 does not, the message names clipViewLayout1 and
    // clipViewLayout2 is not searched.
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bt_ok;
      TextView btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.clipViewLayout1;
      ClipViewLayout clipViewLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (clipViewLayout1 == null) {
        break missingId;
      }

      id = R.id.clipViewLayout2;
      ClipViewLayout clipViewLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (clipViewLayout2 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityClipImageBinding((LinearLayout) rootView, bottom, btOk, btnCancel,
          clipViewLayout1, clipViewLayout2);
    }
    // getResourceName turns the numeric ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_wifi_location layout, with its two AppCompatButton actions and its image, text,
 * line and container views, to final fields of one immutable holder. Construction goes through
 * inflate, which always delegates to bind, or through bind on an existing root. bind checks nine
 * ids in a fixed order and throws on the first one absent. Only then does it call the constructor,
 * which copies the references without further checks.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * iv_back_wifi_location, v_line and ra also appear as ids in other bindings. Each lookup is scoped
 * to this instance's root, so the binding classes do not share views.
 */
public final class DialogWifiLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final ImageView ivBackWifiLocation;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout linearShow;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView tvShowTag;

  @NonNull
  public final TextView tvWifiHint;

  @NonNull
  public final View vLine;

  public DialogWifiLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btConfirm,
      @NonNull ImageView ivBackWifiLocation, @NonNull ImageView ivShow,
      @NonNull LinearLayout linearShow, @NonNull RelativeLayout ra, @NonNull TextView tvShowTag,
      @NonNull TextView tvWifiHint, @NonNull View vLine) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.ivBackWifiLocation = ivBackWifiLocation;
    this.ivShow = ivShow;
    this.linearShow = linearShow;
    this.ra = ra;
    this.tvShowTag = tvShowTag;
    this.tvWifiHint = tvWifiHint;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root rather than parent. Attaching
    // happens afterwards by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wifi_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiLocationBinding bind(@NonNull View rootView) {
    int id;
    // id holds the latest id tried, so after a break it names the first missing view. For example,
    // with bt_confirm absent the error names bt_confirm, and iv_show is never looked up.
    missingId: {
      id = R.id.bt_cancel;
      // Assigning the generic result to AppCompatButton fails with ClassCastException if the view
      // with this id is not an AppCompatButton.
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv_back_wifi_location;
      ImageView ivBackWifiLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivBackWifiLocation == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.linear_show;
      LinearLayout linearShow = ViewBindings.findChildViewById(rootView, id);
      if (linearShow == null) {
        break missingId;
      }

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
        break missingId;
      }

      id = R.id.tv_show_tag;
      TextView tvShowTag = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTag == null) {
        break missingId;
      }

      id = R.id.tv_wifi_hint;
      TextView tvWifiHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiHint == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null, and the cast requires a
      // ConstraintLayout root.
      return new DialogWifiLocationBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          ivBackWifiLocation, ivShow, linearShow, ra, tvShowTag, tvWifiHint, vLine);
    }
    // The failing id is resolved to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

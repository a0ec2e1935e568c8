/*
 * Binds the act_track_list layout to a holder holding a LinearLayout, an ImageView, a
 * RecyclerView, a SmartRefreshLayout and a TextView. There is no nested binding; each field is a
 * direct lookup under the root. inflate creates the view tree and calls bind, or bind is called on
 * a root built elsewhere. bind checks the five ids in a set order and either returns a complete
 * holder or throws NullPointerException naming the first missing child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActTrackListBinding implements ViewBinding {
  /**
   * Private; handed out through getRoot after bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout, as bind looks it up, despite the iv prefix.
   */
  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivRight46;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The SmartRefreshLayout is only referenced here; any refresh handling is set up by the code
   * that holds this binding.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tvRecord;

  private ActTrackListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout ivBack,
      @NonNull ImageView ivRight46, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout refresh, @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight46 = ivRight46;
    this.recycler = recycler;
    this.refresh = refresh;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; false stops the inflater from attaching.
    View root = inflater.inflate(R.layout.act_track_list, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTrackListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups in order, stopping at the first null; if recycler and tv_record are both
    // missing, recycler is reported.
    missingId: {
      id = R.id.iv_back;
      LinearLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right46;
      ImageView ivRight46 = ViewBindings.findChildViewById(rootView, id);
      if (ivRight46 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActTrackListBinding((ConstraintLayout) rootView, ivBack, ivRight46, recycler,
          refresh, tvRecord);
    }
    // Reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

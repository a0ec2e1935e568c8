/*
 * Binds the act_video_list layout to typed fields: a ConstraintLayout root and seven children,
 * among them a Button, two RecyclerViews and two TextViews. inflate creates the tree and passes it
 * to bind. bind resolves each id in field order and throws on the first one it cannot find, so a
 * returned instance never carries a null view.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btBuy;

  @NonNull
  public final RecyclerView calendarRecycler;

  /**
   * Held as a LinearLayout, matching the type bind requests for R.id.iv_back.
   */
  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivRight46;

  @NonNull
  public final RecyclerView recyclerVideo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvList;

  /**
   * Argument order mirrors the lookup order in bind; swapping two same-typed arguments, such as
   * the two RecyclerViews or the two TextViews, would compile yet bind the wrong views.
   */
  private ActVideoListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btBuy,
      @NonNull RecyclerView calendarRecycler, @NonNull LinearLayout ivBack,
      @NonNull ImageView ivRight46, @NonNull RecyclerView recyclerVideo, @NonNull TextView tvDate,
      @NonNull TextView tvList) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.calendarRecycler = calendarRecycler;
    this.ivBack = ivBack;
    this.ivRight46 = ivRight46;
    this.recyclerVideo = recyclerVideo;
    this.tvDate = tvDate;
    this.tvList = tvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller must place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root parent-derived layout
    // parameters while still returning the layout root for bind.
    View root = inflater.inflate(R.layout.act_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVideoListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.bt_buy;
      Button btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
        break missingId;
      }

      id = R.id.calendar_recycler;
      RecyclerView calendarRecycler = ViewBindings.findChildViewById(rootView, id);
      if (calendarRecycler == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // findChildViewById is generic, so this assignment casts: a view under iv_back that is not a
      // LinearLayout throws ClassCastException instead of taking the missing-id path.
      LinearLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right46;
      ImageView ivRight46 = ViewBindings.findChildViewById(rootView, id);
      if (ivRight46 == null) {
        break missingId;
      }

      id = R.id.recycler_video;
      RecyclerView recyclerVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVideo == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_list;
      TextView tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      return new ActVideoListBinding((ConstraintLayout) rootView, btBuy, calendarRecycler, ivBack,
          ivRight46, recyclerVideo, tvDate, tvList);
    }
    // Only reachable through a break; the exception message carries the resource name, in
    // package:type/entry form, of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the all_notes_activity layout so callers reach its eight required child views through
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves each child in a fixed order and builds an instance only when every one
 * is present, so no field is ever null. The root must be a RelativeLayout because bind casts it,
 * and getRoot returns that same root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class AllNotesActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RecyclerView notesRecy;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final RelativeLayout topRe;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against the tree.
   */
  private AllNotesActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIcon,
      @NonNull LinearLayout backli, @NonNull ImageView ivBack, @NonNull ImageView ivRight,
      @NonNull RecyclerView notesRecy, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull RelativeLayout topRe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.backli = backli;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.notesRecy = notesRecy;
    this.smartRefresh = smartRefresh;
    this.topRe = topRe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllNotesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllNotesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached until the explicit addView below.
    View root = inflater.inflate(R.layout.all_notes_activity, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllNotesActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_icon;
      // Lookups run in id name order, so when several views are missing the first one checked is
      // reported: with both iv_back and tv_title absent, the message names iv_back.
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.notes_recy;
      RecyclerView notesRecy = ViewBindings.findChildViewById(rootView, id);
      if (notesRecy == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.top_re;
      RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
      if (topRe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even when
      // every child was found.
      return new AllNotesActivityBinding((RelativeLayout) rootView, addIcon, backli, ivBack,
          ivRight, notesRecy, smartRefresh, topRe, tvTitle);
    }
    // Reached only through a break, so id holds the resource id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

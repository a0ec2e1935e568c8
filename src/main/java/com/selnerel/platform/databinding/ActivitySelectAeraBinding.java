/*
 * Gives typed access to the views of the activity_select_aera layout, including an included title
 * section bound through its own CommonTitleBinding. The inflate overloads build the tree, attach
 * it only on request, and hand the root to bind. bind checks thirteen ids in a fixed order; for
 * lay it binds the nested binding right away, before going on to linear_title. Any missing id
 * stops the process with a NullPointerException naming it. Otherwise the root, cast to
 * ConstraintLayout, and all found parts are stored in final fields.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.SideBar;

public final class ActivitySelectAeraBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edArea1;

  @NonNull
  public final EditText edArea2;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView itemTvTitle;

  /**
   * A nested binding rather than a raw view; bind builds it from the view found under id lay, so
   * its own fields follow that binding's rules.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final RelativeLayout relayout1;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvAreaTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private ActivitySelectAeraBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edArea1,
      @NonNull EditText edArea2, @NonNull View itemLine, @NonNull TextView itemTvTitle,
      @NonNull CommonTitleBinding lay, @NonNull LinearLayout linearTitle,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relayout,
      @NonNull RelativeLayout relayout1, @NonNull NestedScrollView scrollView,
      @NonNull SideBar sideBar, @NonNull TextView tvAreaTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edArea1 = edArea1;
    this.edArea2 = edArea2;
    this.itemLine = itemLine;
    this.itemTvTitle = itemTvTitle;
    this.lay = lay;
    this.linearTitle = linearTitle;
    this.recyclerView = recyclerView;
    this.relayout = relayout;
    this.relayout1 = relayout1;
    this.scrollView = scrollView;
    this.sideBar = sideBar;
    this.tvAreaTitle = tvAreaTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAeraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAeraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, but parent still shapes the root's layout params; attaching happens
    // only through the flag check below.
    View root = inflater.inflate(R.layout.activity_select_aera, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAeraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The thirteen ids are checked in order: ed_area1, ed_area2, item_line, item_tv_title, lay,
    // linear_title, recyclerView, relayout, relayout1, scrollView, sideBar, tv_area_title,
    // tv_title. If only scrollView is absent, id is R.id.scrollView at the break, and sideBar
    // onward are skipped.
    missingId: {
      id = R.id.ed_area1;
      EditText edArea1 = ViewBindings.findChildViewById(rootView, id);
      if (edArea1 == null) {
        break missingId;
      }

      id = R.id.ed_area2;
      EditText edArea2 = ViewBindings.findChildViewById(rootView, id);
      if (edArea2 == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_tv_title;
      TextView itemTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTitle == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Nested binding happens before the remaining outer lookups, so anything
      // CommonTitleBinding.bind throws surfaces here before linear_title or later ids are checked.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = ViewBindings.findChildViewById(rootView, id);
      if (relayout == null) {
        break missingId;
      }

      id = R.id.relayout1;
      RelativeLayout relayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relayout1 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_area_title;
      TextView tvAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout; binding_lay goes
      // in place of the raw lay view.
      return new ActivitySelectAeraBinding((ConstraintLayout) rootView, edArea1, edArea2, itemLine,
          itemTvTitle, binding_lay, linearTitle, recyclerView, relayout, relayout1, scrollView,
          sideBar, tvAreaTitle, tvTitle);
    }
    // Reports the first missing id in lookup order, e.g. "com.selnerel.platform:id/sideBar".
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type covers every one of the thirteen missing-view cases.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the b01_find_activity layout, whose LinearLayout root holds eight required views: three
 * image views, three text views and two nested LinearLayouts. inflate builds the tree and hands it
 * to bind. bind finds each child by id and either returns a fully populated instance or throws, so
 * no field is ever null.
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

public final class B01FindActivityBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout findBgLi;

  @NonNull
  public final ImageView findIv;

  @NonNull
  public final TextView findTv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView petHeadImg;

  @NonNull
  public final LinearLayout statusLibg;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that the only way to get an instance is through bind's full set of checks.
   */
  private B01FindActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout findBgLi,
      @NonNull ImageView findIv, @NonNull TextView findTv, @NonNull ImageView ivBack,
      @NonNull ImageView petHeadImg, @NonNull LinearLayout statusLibg, @NonNull TextView statusTv,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.findBgLi = findBgLi;
    this.findIv = findIv;
    this.findTv = findTv;
    this.ivBack = ivBack;
    this.petHeadImg = petHeadImg;
    this.statusLibg = statusLibg;
    this.statusTv = statusTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static B01FindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01FindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view stays detached unless attachToParent leads to
    // the addView below.
    View root = inflater.inflate(R.layout.b01_find_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static B01FindActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.find_bg_li;
      // find_bg_li is checked first, so if the layout lacks it, no other lookup runs and the
      // message names find_bg_li.
      LinearLayout findBgLi = ViewBindings.findChildViewById(rootView, id);
      if (findBgLi == null) {
        break missingId;
      }

      id = R.id.find_iv;
      ImageView findIv = ViewBindings.findChildViewById(rootView, id);
      if (findIv == null) {
        break missingId;
      }

      id = R.id.find_tv;
      TextView findTv = ViewBindings.findChildViewById(rootView, id);
      if (findTv == null) {
        break missingId;
      }

      // iv_back and tv_title are also id names in AllNotesActivityBinding, but each binding
      // searches only under its own root.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pet_head_img;
      ImageView petHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (petHeadImg == null) {
        break missingId;
      }

      id = R.id.status_libg;
      LinearLayout statusLibg = ViewBindings.findChildViewById(rootView, id);
      if (statusLibg == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a LinearLayout.
      return new B01FindActivityBinding((LinearLayout) rootView, findBgLi, findIv, findTv, ivBack,
          petHeadImg, statusLibg, statusTv, tvTitle);
    }
    // id still holds the failing lookup's value, since every path here leaves the block through a
    // break right after that id is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to eight child views of the activity_create_qr layout. The inflate overloads
 * inflate the layout and hand its root to bind. bind finds each view by id in a fixed order and
 * either returns a fully filled instance or throws, naming the first id it could not find. getRoot
 * exposes the ConstraintLayout root for the caller to place on screen.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityCreateQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivHelp;

  /**
   * Only the RecyclerView itself is located here. This class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvSearch1;

  @NonNull
  public final TextView tvSearch2;

  @NonNull
  public final TextView tvTitle;

  private ActivityCreateQrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv1,
      @NonNull ImageView ivBack, @NonNull ImageView ivCenter, @NonNull ImageView ivHelp,
      @NonNull RecyclerView recycler, @NonNull TextView tvSearch1, @NonNull TextView tvSearch2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.ivHelp = ivHelp;
    this.recycler = recycler;
    this.tvSearch1 = tvSearch1;
    this.tvSearch2 = tvSearch2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateQrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and its layout_ attributes get no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets fitting LayoutParams. attachToRoot stays false so the
    // returned view is the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.activity_create_qr, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateQrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Falling off the end of this block is impossible because its last statement returns. The code
    // after it therefore runs only after a break, with id holding the id that came back null. For
    // example, if tv_search2 is absent, iv1 through tv_search1 are found, the break skips
    // tv_title, and the message names tv_search2.
    missingId: {
      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_search1;
      TextView tvSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch1 == null) {
        break missingId;
      }

      id = R.id.tv_search2;
      TextView tvSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is another type.
      // This is checked only after all eight lookups succeed.
      return new ActivityCreateQrBinding((ConstraintLayout) rootView, iv1, ivBack, ivCenter,
          ivHelp, recycler, tvSearch1, tvSearch2, tvTitle);
    }
    // getResourceName gives a name of the form package:id/entry for the failed id, or throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

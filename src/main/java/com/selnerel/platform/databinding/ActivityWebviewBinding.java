/*
 * Gives typed access to the views of the web page layout R.layout.activity_webview, rooted in a
 * LinearLayout. Each inflate overload builds the tree and calls bind. bind resolves nine children
 * by ID in a fixed order, takes the root itself as mainLayout, and passes everything to the
 * private constructor. After construction, the fields are final, and no further lookups are made.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.CustomWebView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnTitleBack;

  @NonNull
  public final ImageView ivNetStatus;

  @NonNull
  public final LinearLayout llNetWrong;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Same object as rootView, exposed publicly under a second name with the LinearLayout type.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvNetStatus;

  @NonNull
  public final TextView tvTextTitle;

  @NonNull
  public final TextView tvTitleRight;

  @NonNull
  public final CustomWebView webview;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnTitleBack, @NonNull ImageView ivNetStatus,
      @NonNull LinearLayout llNetWrong, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView tvNetStatus, @NonNull TextView tvTextTitle, @NonNull TextView tvTitleRight,
      @NonNull CustomWebView webview) {
    this.rootView = rootView;
    this.btnTitleBack = btnTitleBack;
    this.ivNetStatus = ivNetStatus;
    this.llNetWrong = llNetWrong;
    this.llTitle = llTitle;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.tvNetStatus = tvNetStatus;
    this.tvTextTitle = tvTextTitle;
    this.tvTitleRight = tvTitleRight;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to anything yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent contributes only layout params; with attachToParent
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The ID under search is written to id first, so leaving this block by break carries the first
    // missing ID to the message below; later IDs are not checked once one is missing.
    missingId: {
      id = R.id.btnTitleBack;
      RelativeLayout btnTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_netStatus;
      ImageView ivNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivNetStatus == null) {
        break missingId;
      }

      id = R.id.ll_netWrong;
      LinearLayout llNetWrong = ViewBindings.findChildViewById(rootView, id);
      if (llNetWrong == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The root is used directly as mainLayout instead of being searched for by ID; a root that
      // is not a LinearLayout throws ClassCastException here, before progressBar and the rest are
      // looked up.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_netStatus;
      TextView tvNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStatus == null) {
        break missingId;
      }

      id = R.id.tvTextTitle;
      TextView tvTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      id = R.id.webview;
      CustomWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; rootView is cast again, giving the same object
      // already held in mainLayout.
      return new ActivityWebviewBinding((LinearLayout) rootView, btnTitleBack, ivNetStatus,
          llNetWrong, llTitle, mainLayout, progressBar, tvNetStatus, tvTextTitle, tvTitleRight,
          webview);
    }
    // getResourceName turns the numeric ID into a readable name, so a missing web view yields a
    // message ending in its webview resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

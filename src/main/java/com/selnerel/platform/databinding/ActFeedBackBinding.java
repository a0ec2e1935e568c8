/*
 * Binds the act_feed_back layout into typed references, including an EditText, a RecyclerView and
 * the included title block wrapped as a nested binding. inflate creates the tree unattached,
 * optionally adds it to the parent, and hands it to bind. bind checks six required children in a
 * fixed order and throws on the first one that is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActFeedBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdvice;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final RelativeLayout relayout;

  private ActFeedBackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdvice,
      @NonNull EditText edSearch, @NonNull ImageView ivClear,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycle,
      @NonNull RelativeLayout relayout) {
    this.rootView = rootView;
    this.btAdvice = btAdvice;
    this.edSearch = edSearch;
    this.ivClear = ivClear;
    this.lay = lay;
    this.recycle = recycle;
    this.relayout = relayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root proper layout params while attaching is deferred, so bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.act_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recently attempted id, so after a break it names the missing view;
    // if ed_search is absent, bt_advice has already been found but the error names ed_search.
    missingId: {
      id = R.id.bt_advice;
      Button btAdvice = ViewBindings.findChildViewById(rootView, id);
      if (btAdvice == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding looks up the title block's own children inside lay, not across the
      // whole tree.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = ViewBindings.findChildViewById(rootView, id);
      if (relayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActFeedBackBinding((ConstraintLayout) rootView, btAdvice, edSearch, ivClear,
          binding_lay, recycle, relayout);
    }
    // getResourceName gives the qualified name of the failing id, which makes the exception
    // message point at the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

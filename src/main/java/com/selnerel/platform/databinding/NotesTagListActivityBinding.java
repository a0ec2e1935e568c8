/*
 * Binds the notes_tag_list_activity layout, rooted in a LinearLayout. The layout holds a back row
 * with its image, a RecyclerView and a text view. Callers reach these views through the public
 * final fields after calling inflate or bind. Every path goes through bind, which looks up four
 * ids in order and builds no binding if any of them is missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class NotesTagListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on it, so the caller
   * has to.
   */
  @NonNull
  public final RecyclerView tagRecy;

  @NonNull
  public final TextView tv1;

  private NotesTagListActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backli,
      @NonNull ImageView ivBack, @NonNull RecyclerView tagRecy, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.backli = backli;
    this.ivBack = ivBack;
    this.tagRecy = tagRecy;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesTagListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params; attaching happens afterwards
   * through addView when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static NotesTagListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notes_tag_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up backli, iv_back, tag_recy and tv1 in that order, and the first null stops the search.
   * For example, if tag_recy and tv1 are both absent, id holds R.id.tag_recy at the break and the
   * message names tag_recy.
   */
  @NonNull
  public static NotesTagListActivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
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

      id = R.id.tag_recy;
      RecyclerView tagRecy = ViewBindings.findChildViewById(rootView, id);
      if (tagRecy == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      return new NotesTagListActivityBinding((LinearLayout) rootView, backli, ivBack, tagRecy,
          tv1);
    }
    // id is the last id tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_select_area layout: a divider view, three text views and the ConstraintLayout
 * root, which also serves as itemView. The inflate overloads build the tree and call bind; bind
 * resolves the four child IDs in order and throws on the first missing one. Because itemView is
 * the root itself, getRoot() and itemView refer to the same object.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemSelectAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView itemTvCountryCode;

  @NonNull
  public final TextView itemTvCountryName;

  @NonNull
  public final TextView itemTvTitle;

  /**
   * Same instance as rootView; bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout itemView;

  private ItemSelectAreaBinding(@NonNull ConstraintLayout rootView, @NonNull View itemLine,
      @NonNull TextView itemTvCountryCode, @NonNull TextView itemTvCountryName,
      @NonNull TextView itemTvTitle, @NonNull ConstraintLayout itemView) {
    this.rootView = rootView;
    this.itemLine = itemLine;
    this.itemTvCountryCode = itemTvCountryCode;
    this.itemTvCountryName = itemTvCountryName;
    this.itemTvTitle = itemTvTitle;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent influences only the generated layout params; the addView below performs
    // attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so with two IDs missing the exception names the earlier one.
      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_tv_country_code;
      TextView itemTvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (itemTvCountryCode == null) {
        break missingId;
      }

      id = R.id.item_tv_country_name;
      TextView itemTvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvCountryName == null) {
        break missingId;
      }

      id = R.id.item_tv_title;
      TextView itemTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTvTitle == null) {
        break missingId;
      }

      // The root layout itself carries the item_view ID.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      // The root is cast twice, once for rootView and once for itemView; both require a
      // ConstraintLayout root.
      return new ItemSelectAreaBinding((ConstraintLayout) rootView, itemLine, itemTvCountryCode,
          itemTvCountryName, itemTvTitle, itemView);
    }
    // Only the four searched IDs can reach this point; item_view is never looked up, so it never
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides final references into the item_calender layout: a LinearLayout root that holds a
 * RelativeLayout, two text views and a plain View. inflate creates the tree and passes it to bind.
 * bind resolves four ids in order and either builds the binding or throws, naming the first view
 * that is absent.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemCalenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id beneath the root. If a widget of another type has R.id.re, bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout re;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final View view;

  private ItemCalenderBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout re,
      @NonNull TextView tvDate, @NonNull TextView tvWeek, @NonNull View view) {
    this.rootView = rootView;
    this.re = re;
    this.tvDate = tvDate;
    this.tvWeek = tvWeek;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is a separate step and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.item_calender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalenderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.re;
      RelativeLayout re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // R.id.view is searched last, so if both tv_week and view are missing, only tv_week is
      // reported.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; otherwise this throws ClassCastException rather than
      // the NullPointerException below.
      return new ItemCalenderBinding((LinearLayout) rootView, re, tvDate, tvWeek, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

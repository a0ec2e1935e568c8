/*
 * Binds the item_wifi layout, which holds an image, a plain View and two text views under a
 * ConstraintLayout root. inflate creates the tree without attaching it, optionally adds it to the
 * parent, and passes the root to bind. bind resolves the four children in a fixed order and fails
 * fast on the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemIvWifi;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView itemWifiName;

  @NonNull
  public final TextView tv5g;

  private ItemWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemIvWifi,
      @NonNull View itemLine, @NonNull TextView itemWifiName, @NonNull TextView tv5g) {
    this.rootView = rootView;
    this.itemIvWifi = itemIvWifi;
    this.itemLine = itemLine;
    this.itemWifiName = itemWifiName;
    this.tv5g = tv5g;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes are dropped until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_iv_wifi;
      ImageView itemIvWifi = ViewBindings.findChildViewById(rootView, id);
      if (itemIvWifi == null) {
        break missingId;
      }

      id = R.id.item_line;
      // item_line is typed as plain View, so a view of any widget class with that id satisfies the
      // lookup.
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_wifi_name;
      TextView itemWifiName = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiName == null) {
        break missingId;
      }

      id = R.id.tv_5g;
      TextView tv5g = ViewBindings.findChildViewById(rootView, id);
      if (tv5g == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all four children were already found.
      return new ItemWifiBinding((ConstraintLayout) rootView, itemIvWifi, itemLine, itemWifiName,
          tv5g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_device_parent layout. Its LinearLayout root also serves as the itemLinear field,
 * alongside a RecyclerView and a text view found by ID. Both inflate overloads end in bind, which
 * either returns the full binding or throws a NullPointerException naming the first missing child.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemDeviceParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root, because the child search skips the
   * root itself.
   */
  @NonNull
  public final LinearLayout itemLinear;

  @NonNull
  public final RecyclerView itemRecycler;

  @NonNull
  public final TextView itemTvType;

  private ItemDeviceParentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLinear, @NonNull RecyclerView itemRecycler,
      @NonNull TextView itemTvType) {
    this.rootView = rootView;
    this.itemLinear = itemLinear;
    this.itemRecycler = itemRecycler;
    this.itemTvType = itemTvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, so bind always sees the layout root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_device_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceParentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Taken before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException before any ID is checked.
      LinearLayout itemLinear = (LinearLayout) rootView;
      id = R.id.item_recycler;
      RecyclerView itemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemRecycler == null) {
        break missingId;
      }

      id = R.id.item_tv_type;
      TextView itemTvType = ViewBindings.findChildViewById(rootView, id);
      if (itemTvType == null) {
        break missingId;
      }

      return new ItemDeviceParentBinding((LinearLayout) rootView, itemLinear, itemRecycler,
          itemTvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

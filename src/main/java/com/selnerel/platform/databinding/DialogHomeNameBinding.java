/*
 * Binds the dialog_home_name layout to a typed holder with the same four fields and ids as the
 * home-device holder, differing in the layout its inflate methods load. A holder is built only
 * through bind: inflate loads the layout, bind finds bt_add, home_recycler, tv1 and tv_count under
 * the root, and the private constructor stores them with the root in final fields. The first id
 * that cannot be found stops bind with a NullPointerException naming it.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogHomeNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvCount;

  /**
   * Parameter order matches the call at the end of bind; nothing is checked here because bind
   * calls this only after every lookup succeeded.
   */
  private DialogHomeNameBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
      @NonNull RecyclerView homeRecycler, @NonNull TextView tv1, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btAdd = btAdd;
    this.homeRecycler = homeRecycler;
    this.tv1 = tv1;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, addView is called on parent directly, so parent has to be
   * non-null then.
   */
  @NonNull
  public static DialogHomeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching, the inflater returns the layout's own root rather than parent, and that
    // root is what bind receives.
    View root = inflater.inflate(R.layout.dialog_home_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bt_add;
      Button btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      // The result is assigned to a RecyclerView, so a view of another type under this id throws
      // ClassCastException at this assignment.
      id = R.id.home_recycler;
      RecyclerView homeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (homeRecycler == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new DialogHomeNameBinding((ConstraintLayout) rootView, btAdd, homeRecycler, tv1,
          tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer; only the first missing id
    // in lookup order is reported, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

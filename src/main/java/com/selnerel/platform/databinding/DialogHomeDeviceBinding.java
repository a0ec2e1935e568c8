/*
 * Holds the views of the dialog_home_device layout: an add button, a RecyclerView and two text
 * views, all under the root returned by getRoot. Callers either use one of the two inflate
 * methods, both of which end in bind, or pass an existing root straight to bind. bind checks the
 * four ids in a fixed order and stops at the first that is absent, so a returned holder never has
 * a null field.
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

public final class DialogHomeDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  /**
   * bind assigns this from an unchecked generic lookup, so a view of another type under
   * home_recycler would throw ClassCastException there.
   */
  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvCount;

  private DialogHomeDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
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
  public static DialogHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout root, which is the view
    // bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_home_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried;
    // success returns from inside, so the code after the block runs only when a view is missing.
    missingId: {
      id = R.id.bt_add;
      Button btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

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

      return new DialogHomeDeviceBinding((ConstraintLayout) rootView, btAdd, homeRecycler, tv1,
          tvCount);
    }
    // Example: if bt_add and home_recycler are found but tv1 is not, id equals R.id.tv1 here and
    // the message ends with a name of the form package:id/tv1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

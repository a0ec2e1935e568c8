/*
 * Binds the activity_crate_gesture layout, exposing a create button, an image view, two text views
 * and an included title section. Both inflate methods produce the view tree and pass its root to
 * bind, which checks five IDs in order, wraps the include in a CommonTitleNoMarginBinding and
 * builds the instance. If any view is missing, it throws a NullPointerException naming the first
 * missing ID, so every public field of a returned binding is set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityCrateGestureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCreate;

  @NonNull
  public final ImageView iv;

  /**
   * A nested binding, not a View; it is built in bind from the view found under R.id.lay.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView tvGesture;

  @NonNull
  public final TextView tvGestureHint;

  private ActivityCrateGestureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCreate, @NonNull ImageView iv, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull TextView tvGesture, @NonNull TextView tvGestureHint) {
    this.rootView = rootView;
    this.btCreate = btCreate;
    this.iv = iv;
    this.lay = lay;
    this.tvGesture = tvGesture;
    this.tvGestureHint = tvGestureHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrateGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrateGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root, not the parent, reaches bind; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_crate_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrateGestureBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so the break leaves it pointing at the missing view.
    // Example: if bt_create and iv are found but lay is not, the message names lay, and the title
    // binding and both text views are never created.
    missingId: {
      id = R.id.bt_create;
      Button btCreate = ViewBindings.findChildViewById(rootView, id);
      if (btCreate == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs only after the include's root has been found, because the nested binding is built
      // from it.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.tv_gesture;
      TextView tvGesture = ViewBindings.findChildViewById(rootView, id);
      if (tvGesture == null) {
        break missingId;
      }

      id = R.id.tv_gesture_hint;
      TextView tvGestureHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new ActivityCrateGestureBinding((ConstraintLayout) rootView, btCreate, iv, binding_lay,
          tvGesture, tvGestureHint);
    }
    // The numeric ID becomes a package:type/entry resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of R.layout.activity_gesture2 in an object that holds its root
 * ConstraintLayout, a LockPatternView, three TextViews and, for the lay subtree, a nested
 * CommonTitleNoMarginBinding. The inflate overloads build the tree and hand its root to bind. bind
 * finds every ID under that root and throws a NullPointerException naming the first missing one,
 * so any instance it returns has every field set.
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
import com.selnerel.platform.selfview.LockPatternView;

public final class ActivityGesture2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LockPatternView lpv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvHint;

  private ActivityGesture2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LockPatternView lpv, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.lay = lay;
    this.lpv = lpv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGesture2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGesture2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout's root rather than parent;
    // attaching happens by hand below when requested.
    View root = inflater.inflate(R.layout.activity_gesture2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGesture2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // lay is checked first here, so if lay and tv_hint are both missing the message names lay and
    // nothing after it is looked up.
    missingId: {
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.lpv;
      // The result is cast to LockPatternView at assignment, so a view of another type with ID lpv
      // throws ClassCastException rather than breaking out of the block.
      LockPatternView lpv = ViewBindings.findChildViewById(rootView, id);
      if (lpv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityGesture2Binding((ConstraintLayout) rootView, binding_lay, lpv, tv1, tv2,
          tvHint);
    }
    // The message carries the full resource name of the ID held when the block was left, such as
    // one ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

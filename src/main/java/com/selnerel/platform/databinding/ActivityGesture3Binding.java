/*
 * Wraps the view tree of R.layout.activity_gesture3 in an object that holds its root
 * ConstraintLayout, two ImageViews, a RelativeLayout, four TextViews and, for the lay subtree, a
 * nested CommonTitleNoMarginBinding. The inflate overloads build the tree and hand its root to
 * bind, which can also be called directly on an existing tree. bind looks up each ID in a fixed
 * order and throws a NullPointerException naming the first one missing, so a returned instance has
 * every field set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityGesture3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are final and are set only after a non-null lookup.
   */
  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RelativeLayout reGes;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  /**
   * Private, so every instance comes from bind after its checks have passed.
   */
  private ActivityGesture3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivSwitch, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull RelativeLayout reGes, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivSwitch = ivSwitch;
    this.lay = lay;
    this.reGes = reGes;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGesture3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGesture3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the layout root itself; bind needs that
    // root, not parent.
    View root = inflater.inflate(R.layout.activity_gesture3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGesture3Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // Order is iv, iv_switch, lay, re_ges, tv1 to tv4, so if tv3 and tv4 are both missing only tv3
    // is reported.
    missingId: {
      id = R.id.iv;
      // A view with ID iv that is not an ImageView throws ClassCastException at this assignment
      // instead of being reported as missing.
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is built before re_ges is checked, so its work on the lay subtree
      // happens even if a later lookup then fails.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.re_ges;
      RelativeLayout reGes = ViewBindings.findChildViewById(rootView, id);
      if (reGes == null) {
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

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all eight lookups succeed and throws
      // ClassCastException for any other root type.
      return new ActivityGesture3Binding((ConstraintLayout) rootView, iv, ivSwitch, binding_lay,
          reGes, tv1, tv2, tv3, tv4);
    }
    // getResourceName gives the package:type/entry form of the last ID tried, such as one ending
    // in id/tv3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

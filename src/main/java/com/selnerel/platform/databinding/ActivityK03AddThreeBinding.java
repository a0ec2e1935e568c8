/*
 * Wraps the view tree of R.layout.activity_k03_add_three in an object that holds its root
 * ConstraintLayout plus fourteen references: a ProgressBar, a Button, two inner ConstraintLayouts,
 * two ImageViews, a LinearLayout, a RelativeLayout, five TextViews and, for the lay subtree, a
 * nested CommonTitleBinding. The inflate overloads build the tree and hand its root to bind, which
 * can also bind an existing tree. bind looks up each ID in a fixed order and throws a
 * NullPointerException naming the first one missing, so every field of a returned instance is set.
 * The object keeps no state beyond these references.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityK03AddThreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field, final and set only after a non-null lookup in bind.
   */
  @NonNull
  public final ProgressBar addPro;

  @NonNull
  public final Button btRetry;

  /**
   * cAnimation and constConnectFail are ConstraintLayouts inside the tree; findChildViewById
   * searches below the root, so neither can be the root object itself.
   */
  @NonNull
  public final ConstraintLayout cAnimation;

  @NonNull
  public final ConstraintLayout constConnectFail;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivSucceed;

  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout reConnect;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvPer;

  /**
   * Private, so instances come only from bind once all fourteen lookups have succeeded.
   */
  private ActivityK03AddThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar addPro, @NonNull Button btRetry,
      @NonNull ConstraintLayout cAnimation, @NonNull ConstraintLayout constConnectFail,
      @NonNull ImageView ivConnect, @NonNull ImageView ivSucceed,
      @NonNull CommonTitleBinding lay, @NonNull LinearLayout linearStep,
      @NonNull RelativeLayout reConnect, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tvConnect, @NonNull TextView tvPer) {
    this.rootView = rootView;
    this.addPro = addPro;
    this.btRetry = btRetry;
    this.cAnimation = cAnimation;
    this.constConnectFail = constConnectFail;
    this.ivConnect = ivConnect;
    this.ivSucceed = ivSucceed;
    this.lay = lay;
    this.linearStep = linearStep;
    this.reConnect = reConnect;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvConnect = tvConnect;
    this.tvPer = tvPer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityK03AddThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from the root element's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityK03AddThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so that inflate returns the layout's root instead of parent, which
    // is the view bind has to receive.
    View root = inflater.inflate(R.layout.activity_k03_add_three, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; the root is added only after inflation, with params already
      // suited to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityK03AddThreeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // IDs are tried from add_pro through tv_per in alphabetical order, so if bt_retry and tv_per
    // are both missing, id stops at R.id.bt_retry and only that one appears in the message.
    missingId: {
      id = R.id.add_pro;
      // The lookup result is cast to ProgressBar at assignment, so a view of another type with ID
      // add_pro throws ClassCastException instead of a missing-view error.
      ProgressBar addPro = ViewBindings.findChildViewById(rootView, id);
      if (addPro == null) {
        break missingId;
      }

      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.c_animation;
      // The inner ConstraintLayout lookups search all of root's descendants, so these IDs may sit
      // at any depth below the root.
      ConstraintLayout cAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cAnimation == null) {
        break missingId;
      }

      id = R.id.const_connect_fail;
      ConstraintLayout constConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (constConnectFail == null) {
        break missingId;
      }

      id = R.id.iv_connect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView ivSucceed = ViewBindings.findChildViewById(rootView, id);
      if (ivSucceed == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is built before linear_step and the later IDs are checked, so its work
      // on the lay subtree runs even if a later lookup fails.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.re_connect;
      RelativeLayout reConnect = ViewBindings.findChildViewById(rootView, id);
      if (reConnect == null) {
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

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_per;
      TextView tvPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; casting the root throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ActivityK03AddThreeBinding((ConstraintLayout) rootView, addPro, btRetry,
          cAnimation, constConnectFail, ivConnect, ivSucceed, binding_lay, linearStep, reConnect,
          tv1, tv2, tv3, tvConnect, tvPer);
    }
    // getResourceName turns the last ID tried into its package:type/entry name, for example one
    // ending in id/bt_retry in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

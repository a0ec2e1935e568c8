/*
 * Binds the act_order layout's views to typed final fields. inflate creates the layout and passes
 * its root to bind, which checks each required id in order and wraps the view under lay in a
 * CommonTitleNoMarginBinding. If an id is missing, bind throws a NullPointerException naming the
 * first one, so only a full set reaches the private constructor. getRoot returns the
 * ConstraintLayout that bind started from.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnerel.platform.R;

public final class ActOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btBuy;

  @NonNull
  public final ImageView ivDev;

  /**
   * A nested binding built in bind over the included view with id lay; that view's children are
   * reached through it.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearSelect;

  @NonNull
  public final RelativeLayout raCloud;

  @NonNull
  public final RelativeLayout raHd;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvHd;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ViewPager2 vp2;

  /**
   * Arguments are assigned by position. The five TextViews sit side by side, and so do raCloud and
   * raHd, so swapping them in the bind call compiles but wires a field to the wrong view.
   */
  private ActOrderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btBuy,
      @NonNull ImageView ivDev, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearSelect, @NonNull RelativeLayout raCloud,
      @NonNull RelativeLayout raHd, @NonNull TextView tvCloud, @NonNull TextView tvDevName,
      @NonNull TextView tvHd, @NonNull TextView tvId, @NonNull TextView tvTime,
      @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.ivDev = ivDev;
    this.lay = lay;
    this.linearSelect = linearSelect;
    this.raCloud = raCloud;
    this.raHd = raHd;
    this.tvCloud = tvCloud;
    this.tvDevName = tvDevName;
    this.tvHd = tvHd;
    this.tvId = tvId;
    this.tvTime = tvTime;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, which bind needs.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.act_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActOrderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bt_buy;
      Button btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because only the binding built from it is kept.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested bind runs before linear_select and the later ids are checked.
      CommonTitleNoMarginBinding layBinding = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_select;
      LinearLayout linearSelect = ViewBindings.findChildViewById(rootView, id);
      if (linearSelect == null) {
        break missingId;
      }

      id = R.id.ra_cloud;
      RelativeLayout raCloud = ViewBindings.findChildViewById(rootView, id);
      if (raCloud == null) {
        break missingId;
      }

      id = R.id.ra_hd;
      RelativeLayout raHd = ViewBindings.findChildViewById(rootView, id);
      if (raHd == null) {
        break missingId;
      }

      id = R.id.tv_cloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tv_hd;
      TextView tvHd = ViewBindings.findChildViewById(rootView, id);
      if (tvHd == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
      if (vp2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires rootView to be a
      // ConstraintLayout.
      return new ActOrderBinding((ConstraintLayout) rootView, btBuy, ivDev, layBinding,
          linearSelect, raCloud, raHd, tvCloud, tvDevName, tvHd, tvId, tvTime, vp2);
    }
    // id still holds the lookup that failed. If bt_buy is absent, the first check exits the block
    // and the message names bt_buy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the act_record_details layout to a holder with a MapView, a SeekBar, several
 * RelativeLayouts, three TextViews, a ConstraintLayout and a plain View. No nested bindings are
 * involved; every field is a direct child lookup by id under the root. Creation runs either
 * through inflate, which inflates the layout and then calls bind, or through bind on an existing
 * root. bind checks the eleven children one by one in a fixed order, throwing NullPointerException
 * with the first missing id's resource name, so a returned holder always has every field set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class ActRecordDetailsBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caBottom;

  /**
   * Held as a RelativeLayout, as the lookup in bind declares; the iv prefix does not mean it is an
   * ImageView.
   */
  @NonNull
  public final RelativeLayout ivBack;

  /**
   * Also a RelativeLayout, looked up by id iv_right.
   */
  @NonNull
  public final RelativeLayout ivRight;

  /**
   * The map view is only referenced here; its lifecycle calls are left to whoever holds this
   * binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rePoint;

  @NonNull
  public final RelativeLayout reSee;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpentTime;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed only as View, since the lookup in bind asks for no more specific class.
   */
  @NonNull
  public final View view;

  private ActRecordDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caBottom, @NonNull RelativeLayout ivBack,
      @NonNull RelativeLayout ivRight, @NonNull MapView mapView, @NonNull RelativeLayout rePoint,
      @NonNull RelativeLayout reSee, @NonNull SeekBar seekbar, @NonNull TextView tvName,
      @NonNull TextView tvSpentTime, @NonNull TextView tvTime, @NonNull View view) {
    this.rootView = rootView;
    this.caBottom = caBottom;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.mapView = mapView;
    this.rePoint = rePoint;
    this.reSee = reSee;
    this.seekbar = seekbar;
    this.tvName = tvName;
    this.tvSpentTime = tvSpentTime;
    this.tvTime = tvTime;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.act_record_details, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRecordDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eleven lookups run in this order; the first to return null ends the block, e.g. if seekbar
    // and tv_time are both absent, seekbar is checked first and is reported.
    missingId: {
      id = R.id.ca_bottom;
      ConstraintLayout caBottom = ViewBindings.findChildViewById(rootView, id);
      if (caBottom == null) {
        break missingId;
      }

      id = R.id.iv_back;
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      RelativeLayout ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.re_point;
      RelativeLayout rePoint = ViewBindings.findChildViewById(rootView, id);
      if (rePoint == null) {
        break missingId;
      }

      id = R.id.re_see;
      RelativeLayout reSee = ViewBindings.findChildViewById(rootView, id);
      if (reSee == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_spent_time;
      TextView tvSpentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpentTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting the root requires the layout's root element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new ActRecordDetailsBinding((ConstraintLayout) rootView, caBottom, ivBack, ivRight,
          mapView, rePoint, reSee, seekbar, tvName, tvSpentTime, tvTime, view);
    }
    // Reached only after a break; id names the failed lookup, and its resource name is put in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

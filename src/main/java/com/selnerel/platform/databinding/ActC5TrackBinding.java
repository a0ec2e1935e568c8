/*
 * Binds the act_c5_track layout, which contains a map view among other children, to typed, final
 * references. The inflate overloads build the layout and pass its root to bind. bind looks up each
 * required child by id in a fixed order and calls the private constructor only when all are found.
 * A missing child makes bind throw NullPointerException with the resource name of the first absent
 * id, and getRoot returns the root ConstraintLayout.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class ActC5TrackBinding implements ViewBinding {
  /**
   * Top view passed to bind and returned by getRoot; private, while the child fields are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout caBottom;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final LinearLayout linearCalender;

  @NonNull
  public final LinearLayout linearNext;

  @NonNull
  public final LinearLayout linearPre;

  @NonNull
  public final RelativeLayout linerNextPoint;

  @NonNull
  public final RelativeLayout linerPrePoint;

  /**
   * Only the reference is kept; nothing in this class calls methods on the map view.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime2;

  /**
   * Typed as plain View, so callers get only View methods unless they cast it themselves.
   */
  @NonNull
  public final View view;

  @NonNull
  public final LinearLayout viewSeekbar;

  /**
   * Private; bind calls it only after each lookup returned non-null, so each field is set.
   */
  private ActC5TrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout caBottom, @NonNull ImageView ivNext, @NonNull ImageView ivPre,
      @NonNull LinearLayout linearBack, @NonNull LinearLayout linearCalender,
      @NonNull LinearLayout linearNext, @NonNull LinearLayout linearPre,
      @NonNull RelativeLayout linerNextPoint, @NonNull RelativeLayout linerPrePoint,
      @NonNull MapView mapView, @NonNull TextView tvAddress, @NonNull TextView tvTime,
      @NonNull TextView tvTime2, @NonNull View view, @NonNull LinearLayout viewSeekbar) {
    this.rootView = rootView;
    this.caBottom = caBottom;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.linearBack = linearBack;
    this.linearCalender = linearCalender;
    this.linearNext = linearNext;
    this.linearPre = linearPre;
    this.linerNextPoint = linerNextPoint;
    this.linerPrePoint = linerPrePoint;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvTime = tvTime;
    this.tvTime2 = tvTime2;
    this.view = view;
    this.viewSeekbar = viewSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActC5TrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, which the three-argument overload accepts because attachToParent is
    // false and addView is never called.
    return inflate(inflater, null, false);
  }

  /**
   * Gives the inflater the parent for LayoutParams but never lets it attach, so bind always gets
   * the layout's own root. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static ActC5TrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_c5_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root containing the required children. Lookups run in declaration order and stop
   * at the first missing id, so only that one is reported.
   */
  @NonNull
  public static ActC5TrackBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // The id is written before each lookup, so a break leaves it pointing at the view that was
      // not found.
      id = R.id.ca_bottom;
      ConstraintLayout caBottom = ViewBindings.findChildViewById(rootView, id);
      if (caBottom == null) {
        break missingId;
      }

      id = R.id.iv_next;
      // For example, if the layout lacks iv_next, id stays R.id.iv_next and the lookups for iv_pre
      // through view_seekbar are skipped, so the message names iv_next.
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.linear_back;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.linear_calender;
      LinearLayout linearCalender = ViewBindings.findChildViewById(rootView, id);
      if (linearCalender == null) {
        break missingId;
      }

      id = R.id.linear_next;
      LinearLayout linearNext = ViewBindings.findChildViewById(rootView, id);
      if (linearNext == null) {
        break missingId;
      }

      id = R.id.linear_pre;
      LinearLayout linearPre = ViewBindings.findChildViewById(rootView, id);
      if (linearPre == null) {
        break missingId;
      }

      id = R.id.liner_next_point;
      RelativeLayout linerNextPoint = ViewBindings.findChildViewById(rootView, id);
      if (linerNextPoint == null) {
        break missingId;
      }

      id = R.id.liner_pre_point;
      RelativeLayout linerPrePoint = ViewBindings.findChildViewById(rootView, id);
      if (linerPrePoint == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The generic lookup casts to MapView at this assignment. A child with this id of another
      // view class raises ClassCastException rather than the missing-view error.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time2;
      TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_seekbar;
      LinearLayout viewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (viewSeekbar == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActC5TrackBinding((ConstraintLayout) rootView, caBottom, ivNext, ivPre, linearBack,
          linearCalender, linearNext, linearPre, linerNextPoint, linerPrePoint, mapView, tvAddress,
          tvTime, tvTime2, view, viewSeekbar);
    }
    // Produces a name such as com.selnerel.platform:id/mapView for the exception message, instead
    // of a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of a partly filled binding, since the constructor call is skipped after any
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

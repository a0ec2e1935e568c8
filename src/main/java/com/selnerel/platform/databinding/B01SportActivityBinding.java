/*
 * Holds typed references to the views of the b01_sport_activity layout so callers can reach them
 * without looking them up by ID. Both inflate overloads build the view tree and pass its root to
 * bind, and bind can also be used on a view tree inflated elsewhere. Bind finds each required
 * child by ID and hands them all to the private constructor. The fields are final and set only
 * there, so a binding never changes once built. If any required child is absent, no binding is
 * made and bind throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * The layout's root must be a RelativeLayout, because bind casts the view it receives to that
 * type.
 */
public final class B01SportActivityBinding implements ViewBinding {
  /**
   * The same object that bind received, returned by getRoot; unlike the public fields it is not
   * looked up by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field, this one is set once and is never null in a built binding, because
   * bind refuses to construct one when any lookup fails.
   */
  @NonNull
  public final BarChart chart1;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView downIv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final LinearLayout linear3;

  @NonNull
  public final LinearLayout linear4;

  @NonNull
  public final RelativeLayout re2;

  @NonNull
  public final TextView todayTv;

  @NonNull
  public final TextView todayTv30;

  @NonNull
  public final TextView todayTv7;

  @NonNull
  public final RelativeLayout topRe;

  @NonNull
  public final TextView tvAveragePerDay;

  @NonNull
  public final TextView tvBeforeNum;

  @NonNull
  public final TextView tvBoforeDay;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPace;

  @NonNull
  public final TextView tvPace2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final ImageView upIv;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private B01SportActivityBinding(@NonNull RelativeLayout rootView, @NonNull BarChart chart1,
      @NonNull TextView dateText, @NonNull ImageView downIv, @NonNull ImageView ivBack,
      @NonNull LinearLayout linear2, @NonNull LinearLayout linear3, @NonNull LinearLayout linear4,
      @NonNull RelativeLayout re2, @NonNull TextView todayTv, @NonNull TextView todayTv30,
      @NonNull TextView todayTv7, @NonNull RelativeLayout topRe, @NonNull TextView tvAveragePerDay,
      @NonNull TextView tvBeforeNum, @NonNull TextView tvBoforeDay, @NonNull TextView tvNum,
      @NonNull TextView tvPace, @NonNull TextView tvPace2, @NonNull TextView tvTitle,
      @NonNull TextView unitText, @NonNull ImageView upIv) {
    this.rootView = rootView;
    this.chart1 = chart1;
    this.dateText = dateText;
    this.downIv = downIv;
    this.ivBack = ivBack;
    this.linear2 = linear2;
    this.linear3 = linear3;
    this.linear4 = linear4;
    this.re2 = re2;
    this.todayTv = todayTv;
    this.todayTv30 = todayTv30;
    this.todayTv7 = todayTv7;
    this.topRe = topRe;
    this.tvAveragePerDay = tvAveragePerDay;
    this.tvBeforeNum = tvBeforeNum;
    this.tvBoforeDay = tvBoforeDay;
    this.tvNum = tvNum;
    this.tvPace = tvPace;
    this.tvPace2 = tvPace2;
    this.tvTitle = tvTitle;
    this.unitText = unitText;
    this.upIv = upIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static B01SportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with true and a null parent, addView
   * is called on null and throws NullPointerException.
   */
  @NonNull
  public static B01SportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, while
    // a non-null parent still supplies layout parameters for it.
    View root = inflater.inflate(R.layout.b01_sport_activity, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards keeps root pointing at the layout's top view, which bind then
      // casts.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order and stops at the first one that is absent. Each typed
   * assignment also throws ClassCastException if the view found has a different class.
   */
  @NonNull
  public static B01SportActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the view that was not
    // found. For example, if chart1 and date_text are found but down_iv is not, the block is left
    // with id equal to R.id.down_iv and the later lookups are skipped.
    missingId: {
      id = R.id.chart1;
      BarChart chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.down_iv;
      ImageView downIv = ViewBindings.findChildViewById(rootView, id);
      if (downIv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear3;
      LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.linear4;
      LinearLayout linear4 = ViewBindings.findChildViewById(rootView, id);
      if (linear4 == null) {
        break missingId;
      }

      id = R.id.re2;
      RelativeLayout re2 = ViewBindings.findChildViewById(rootView, id);
      if (re2 == null) {
        break missingId;
      }

      id = R.id.today_tv;
      TextView todayTv = ViewBindings.findChildViewById(rootView, id);
      if (todayTv == null) {
        break missingId;
      }

      id = R.id.today_tv30;
      TextView todayTv30 = ViewBindings.findChildViewById(rootView, id);
      if (todayTv30 == null) {
        break missingId;
      }

      id = R.id.today_tv7;
      TextView todayTv7 = ViewBindings.findChildViewById(rootView, id);
      if (todayTv7 == null) {
        break missingId;
      }

      id = R.id.top_re;
      RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
      if (topRe == null) {
        break missingId;
      }

      id = R.id.tv_average_per_day;
      TextView tvAveragePerDay = ViewBindings.findChildViewById(rootView, id);
      if (tvAveragePerDay == null) {
        break missingId;
      }

      id = R.id.tv_before_num;
      TextView tvBeforeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeNum == null) {
        break missingId;
      }

      id = R.id.tv_bofore_day;
      TextView tvBoforeDay = ViewBindings.findChildViewById(rootView, id);
      if (tvBoforeDay == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_pace;
      TextView tvPace = ViewBindings.findChildViewById(rootView, id);
      if (tvPace == null) {
        break missingId;
      }

      id = R.id.tv_pace2;
      TextView tvPace2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPace2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.up_iv;
      ImageView upIv = ViewBindings.findChildViewById(rootView, id);
      if (upIv == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new B01SportActivityBinding((RelativeLayout) rootView, chart1, dateText, downIv, ivBack,
          linear2, linear3, linear4, re2, todayTv, todayTv30, todayTv7, topRe, tvAveragePerDay,
          tvBeforeNum, tvBoforeDay, tvNum, tvPace, tvPace2, tvTitle, unitText, upIv);
    }
    // Turns the numeric ID into a readable name such as com.selnerel.platform:id/down_iv, so the
    // message tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means bind either returns a fully filled binding or
    // nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

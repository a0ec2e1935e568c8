/*
 * Assigns each view field of MarkrecordExpActivity from a view found by id in a source view, and
 * sets them all back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as that source. Every lookup is required, so a missing id, or a wrong type for the
 * typed lookups, stops binding with an error naming the field; mark_relative and view_bottom are
 * bound as plain Views with no type check.
 */
package com.selnerel.platform.collar.experience.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;

public class MarkrecordExpActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null.
   */
  private MarkrecordExpActivity target;

  public MarkrecordExpActivity_ViewBinding(MarkrecordExpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in declaration order, so the first missing view stops binding and leaves
   * the fields after it unset.
   */
  public MarkrecordExpActivity_ViewBinding(MarkrecordExpActivity target, View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.baiduMapView = Utils.findRequiredViewAsType(source, R.id.baiduMap, "field 'baiduMapView'", MapView.class);
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    target.mark_relative = Utils.findRequiredView(source, R.id.mark_relative, "field 'mark_relative'");
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.tv_selectNum = Utils.findRequiredViewAsType(source, R.id.tv_selectNum, "field 'tv_selectNum'", TextView.class);
    target.tv_allNum = Utils.findRequiredViewAsType(source, R.id.tv_allNum, "field 'tv_allNum'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.iv_before = Utils.findRequiredViewAsType(source, R.id.iv_before, "field 'iv_before'", ImageView.class);
    target.view_seekbar = Utils.findRequiredViewAsType(source, R.id.view_seekbar, "field 'view_seekbar'", LinearLayout.class);
    target.tv_nowTime_label = Utils.findRequiredViewAsType(source, R.id.tv_nowTime_label, "field 'tv_nowTime_label'", TextView.class);
    target.tv_nowTime = Utils.findRequiredViewAsType(source, R.id.tv_nowTime, "field 'tv_nowTime'", TextView.class);
    target.iv_selectTime = Utils.findRequiredViewAsType(source, R.id.iv_selectTime, "field 'iv_selectTime'", ImageView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.mark_main_calendar, "field 'calendarView'", WeekCalendarMarkView.class);
  }

  @Override
  public void unbind() {
    MarkrecordExpActivity target = this.target;
    // A second unbind call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so this binding no longer refers to the
    // activity even while clearing runs.
    this.target = null;

    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.baiduMapView = null;
    target.layoutBaidu = null;
    target.mark_relative = null;
    target.view_bottom = null;
    target.tv_selectNum = null;
    target.tv_allNum = null;
    target.tv_time = null;
    target.iv_next = null;
    target.iv_before = null;
    target.view_seekbar = null;
    target.tv_nowTime_label = null;
    target.tv_nowTime = null;
    target.iv_selectTime = null;
    target.calendarView = null;
  }
}

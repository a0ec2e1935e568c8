/*
 * Binds the views of one activity's layout to that activity's fields and later releases them,
 * following ButterKnife's Unbinder contract. The constructor does every lookup at once. Each id is
 * found under a root view and, where a type is given, cast to it, and ButterKnife throws if a
 * required view is absent. unbind may then be called once. It drops the target and nulls each
 * field it assigned, so the activity stops holding those views.
 */
package com.selnerel.platform.collar5.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;

public class MarkrecordGoogleMapC5Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private MarkrecordGoogleMapC5Activity target;

  public MarkrecordGoogleMapC5Activity_ViewBinding(MarkrecordGoogleMapC5Activity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window and the
    // activity's layout has to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MarkrecordGoogleMapC5Activity_ViewBinding(MarkrecordGoogleMapC5Activity target, View source) {
    this.target = target;

    // The quoted text names the field only for the error message when a lookup fails.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    // Bound without a type, so this field and view_bottom are kept as plain View.
    target.mark_relative = Utils.findRequiredView(source, R.id.mark_relative, "field 'mark_relative'");
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    target.layoutGoogle = Utils.findRequiredViewAsType(source, R.id.layoutGoogle, "field 'layoutGoogle'", FrameLayout.class);
    target.leftRecycler = Utils.findRequiredViewAsType(source, R.id.leftRecycler, "field 'leftRecycler'", RecyclerView.class);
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
    // The field name differs from its id, mark_main_calendar; the field name is what appears in
    // the error text.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.mark_main_calendar, "field 'calendarView'", WeekCalendarMarkView.class);
  }

  @Override
  public void unbind() {
    MarkrecordGoogleMapC5Activity target = this.target;
    // A second unbind call ends here with an exception rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor; this list must match the constructor's when a
    // view is added or removed.
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.mark_relative = null;
    target.layoutBaidu = null;
    target.layoutGoogle = null;
    target.leftRecycler = null;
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

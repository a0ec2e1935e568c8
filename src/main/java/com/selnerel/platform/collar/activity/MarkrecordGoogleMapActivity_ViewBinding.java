/*
 * Binds the views of a MarkrecordGoogleMapActivity to its fields and releases them, following
 * Butterknife's Unbinder contract. The one-argument constructor searches the window decor view, so
 * the content view must already be set. Every required id must exist in the layout with the
 * expected type, or the constructor throws. unbind nulls each field and drops the target, so a
 * second call throws.
 */
package com.selnerel.platform.collar.activity;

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

public class MarkrecordGoogleMapActivity_ViewBinding implements Unbinder {
  private MarkrecordGoogleMapActivity target;

  public MarkrecordGoogleMapActivity_ViewBinding(MarkrecordGoogleMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MarkrecordGoogleMapActivity_ViewBinding(MarkrecordGoogleMapActivity target, View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    // mark_relative and view_bottom are bound as plain View with no type check.
    target.mark_relative = Utils.findRequiredView(source, R.id.mark_relative, "field 'mark_relative'");
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    // Both the layoutBaidu and layoutGoogle containers are required, so this layout must contain
    // both, even though no MapView field is bound here.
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
    // The field calendarView is filled from the id mark_main_calendar, not from an id of the same
    // name.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.mark_main_calendar, "field 'calendarView'", WeekCalendarMarkView.class);
  }

  @Override
  public void unbind() {
    MarkrecordGoogleMapActivity target = this.target;
    // Nulling target first makes this binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same set that the constructor filled, so the activity keeps no
    // view references once it is unbound.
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

/*
 * Connects the activity's view fields to views in its layout by id and releases them again. The
 * constructor looks up each id in the source view and assigns it to the matching field, cast to
 * the field's type. A missing view or wrong type raises an error naming the field. unbind nulls
 * every field and the stored target, and a second call throws.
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;

public class MarkrecordGoogleMapExpActivity_ViewBinding implements Unbinder {
    private MarkrecordGoogleMapExpActivity target;

    /**
     * Searches the whole window's decor view, so the activity's content view must already be set.
     */
    public MarkrecordGoogleMapExpActivity_ViewBinding(MarkrecordGoogleMapExpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MarkrecordGoogleMapExpActivity_ViewBinding(MarkrecordGoogleMapExpActivity target, View source) {
        this.target = target;

        // mark_relative and view_bottom are fetched without a type cast because their fields are
        // plain View. Every other field is cast to its declared widget type.
        target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
        target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
        target.mark_relative = Utils.findRequiredView(source, R.id.mark_relative, "field 'mark_relative'");
        target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
        target.layoutGoogle = Utils.findRequiredViewAsType(source, R.id.layoutGoogle, "field 'layoutGoogle'", FrameLayout.class);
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
        // The calendarView field is bound from the id mark_main_calendar, not from an id matching
        // its name.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.mark_main_calendar, "field 'calendarView'", WeekCalendarMarkView.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before the fields are nulled, so a repeated unbind fails
        // at the null check.
        MarkrecordGoogleMapExpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTextTitle = null;
        target.btnTitleBack = null;
        target.mark_relative = null;
        target.layoutBaidu = null;
        target.layoutGoogle = null;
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

package com.selnerel.platform.base.widget.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The week strip of the blue screens; its days are bound by DateAdapter.
 */
public class WeekCalendarView extends WeekCalendarMarkView {

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DateMarkAdapter newAdapter(Context context, ArrayList<DateBean> week) {
        return new DateAdapter(context, week);
    }
}

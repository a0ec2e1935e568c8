/*
 * Callback taking a view and its DateBean and returning an array of TextViews.
 */
package com.selnerel.platform.selfview.calendar.listener;

import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.selfview.calendar.bean.DateBean;

public interface CalendarViewAdapter {
    public TextView[] convertView(View view, DateBean date);
}

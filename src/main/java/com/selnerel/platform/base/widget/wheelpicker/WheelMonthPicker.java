/*
 * Month wheel over 1 to 12 that starts at the current month; the values are 1-based, unlike
 * Calendar.MONTH, so callers pass and receive 1 for the first month.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 月份滚轮 1-12
 */
public class WheelMonthPicker extends WheelPicker {

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(1, 12);
        // Calendar.MONTH counts from 0, so adding 1 matches the wheel's 1 to 12 values.
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public void setSelectedMonth(int month) {
        setSelectedValue(month);
    }

    public int getCurrentMonth() {
        return getCurrentValue();
    }
}

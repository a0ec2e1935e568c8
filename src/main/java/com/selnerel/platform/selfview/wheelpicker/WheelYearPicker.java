/*
 * Year wheel whose range defaults to 1900 through twenty years past the current year, starting on
 * the current year.
 */
package com.selnerel.platform.selfview.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 年份滚轮，默认1900年到今年后20年
 */
public class WheelYearPicker extends WheelPicker {

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearFrame(1900, year + 20);
        setSelectedYear(year);
    }

    public void setYearFrame(int start, int end) {
        // Rebuilding the range keeps the chosen year if it still fits and clamps it to start or
        // end otherwise.
        setRange(start, end);
    }

    public void setSelectedYear(int year) {
        // Years outside the frame are not in the list and are ignored.
        setSelectedValue(year);
    }

    public int getCurrentYear() {
        return getCurrentValue();
    }
}

/*
 * Day wheel whose range runs from 1 to the length of the month given by mYear and mMonth,
 * recomputed whenever either changes; the constructor starts it at today. Months here are 1-based
 * and are turned into Calendar's 0-based month when the length is worked out.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 日期滚轮，天数随年、月变化
 */
public class WheelDayPicker extends WheelPicker {

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        updateDays();
        setSelectedDay(c.get(Calendar.DAY_OF_MONTH));
    }

    private int mYear, mMonth;

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear drops the current time fields, and day 1 stays valid in every month;
        // getActualMaximum then gives the month's length, for example 29 for a leap-year February.
        c.set(mYear, mMonth - 1, 1);
        setRange(1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setYear(int year) {
        mYear = year;
        updateDays();
    }

    public void setMonth(int month) {
        mMonth = month;
        updateDays();
    }

    /**
     * The range is updated before the day is selected, so the day is placed within the new month's
     * range.
     */
    public void setSelectDays(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        updateDays();
        setSelectedDay(day);
    }

    public void setSelectedDay(int day) {
        setSelectedValue(day);
    }

    public int getCurrentDay() {
        return getCurrentValue();
    }
}

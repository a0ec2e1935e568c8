/*
 * Hour wheel over 0 to 23 that starts at the current hour; setSelectedDay takes an hour, and the
 * reading is returned as two digits.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 小时滚轮 00-23
 */
public class WheelHourPicker extends WheelPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 23);
        setSelectedDay(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** 选中某小时 */
    public void setSelectedDay(int hour) {
        setSelectedValue(hour);
    }

    /** 两位小时，如 "07" */
    public String getCurrentHour() {
        // %02d pads to two digits: 7 gives "07" and 23 gives "23".
        return String.format("%02d", getCurrentValue());
    }
}

/*
 * Minute wheel over 0 to 59 that starts at the current minute; setSelectedDay takes a minute, and
 * getCurrentSecond returns it as two digits.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 分钟滚轮 00-59
 */
public class WheelSecondPivker extends WheelPicker {

    public WheelSecondPivker(Context context) {
        this(context, null);
    }

    public WheelSecondPivker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 59);
        setSelectedDay(Calendar.getInstance().get(Calendar.MINUTE));
    }

    /** 选中某分钟 */
    public void setSelectedDay(int minute) {
        setSelectedValue(minute);
    }

    /** 两位分钟，如 "05" */
    public String getCurrentSecond() {
        // %02d pads to two digits: 5 gives "05".
        return String.format("%02d", getCurrentValue());
    }
}

/*
 * Separator wheel that shows a single ":" in one row with no indicator lines, for placing between
 * number wheels.
 */
package com.selnerel.platform.selfview.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Collections;

/**
 * 时、分滚轮之间的 ":" 分隔
 */
public class WheelYhPivker extends WheelPicker {

    public WheelYhPivker(Context context) {
        this(context, null);
    }

    public WheelYhPivker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item is not an Integer, so it gets no zero padding and prints as it is.
        setData(Collections.singletonList(":"));
        setVisibleItemCount(1);
        setbCenterDraw(false);
    }
}

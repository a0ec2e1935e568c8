package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bottom sheet body of the feeding record screen, a plain vertical LinearLayout. */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

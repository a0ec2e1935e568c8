package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/** The guide pager of the look-for-pet screens under the name the current layouts give it. */
public class MyViewPager extends com.selnerel.platform.feeder.widget.MyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Re-exposes the widget package's MyViewPager under this package, passing both constructors
 * straight to the parent.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 feeder.widget.MyViewPager（旧布局用此包名）
 */
public class MyViewPager extends com.selnerel.platform.feeder.widget.MyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/** The fountain filter ring under the name the current layouts give it. */
public class D07CircleProgressView extends com.selnerel.platform.feeder.activity.D07.widget.D07CircleProgressView {

    public D07CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

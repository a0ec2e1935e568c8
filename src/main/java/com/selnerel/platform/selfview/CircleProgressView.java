package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/** The look-for-pet countdown ring under the name the current layouts give it. */
public class CircleProgressView extends com.selnerel.platform.base.widget.CircleProgressView {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

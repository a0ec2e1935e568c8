package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of the clip-image screen that holds the picture being cropped.
 */
public class ClipViewLayout extends FrameLayout {

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

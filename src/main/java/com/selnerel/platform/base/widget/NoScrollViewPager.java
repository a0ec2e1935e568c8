package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager whose swiping can be turned off, as the old screens name it; it is
 * utils.NoScrollViewPager.
 */
public class NoScrollViewPager extends com.selnerel.platform.utils.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

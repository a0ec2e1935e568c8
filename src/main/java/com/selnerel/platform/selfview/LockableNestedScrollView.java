/*
 * Lets a vertical NestedScrollView be frozen for touch: after setScrollingEnabled(false) both
 * touch hooks answer false, so the view neither takes gestures from its children nor scrolls
 * itself.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/** A NestedScrollView whose scrolling by touch can be turned off. */
public class LockableNestedScrollView extends NestedScrollView {

    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the superclass is never asked, so no drag is intercepted.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while off also leaves a DOWN unconsumed.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}

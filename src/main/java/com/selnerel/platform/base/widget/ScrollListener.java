package com.selnerel.platform.base.widget;

/** Hears a StickyScrollView scroll. */
public interface ScrollListener {
    void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy);
}

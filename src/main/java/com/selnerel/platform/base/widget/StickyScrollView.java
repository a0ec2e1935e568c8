/*
 * Passes each scroll change to one registered listener after ScrollView's own handling, with
 * itself as the source plus the new and old offsets; with no listener set it scrolls like a plain
 * ScrollView.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports each scroll to its ScrollListener. */
public class StickyScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) scrollListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}

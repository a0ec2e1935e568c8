/*
 * Lets touch scrolling of a RecyclerView be switched off at run time by setIsScroll(false), while
 * single touches still reach it.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that scrolls by touch only while setIsScroll(true) is in force. */
public class MyRecyclerView extends RecyclerView {

    private boolean isScroll = true;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While locked it never intercepts, so child views keep whole gestures.
        return isScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only MOVE is refused while locked; DOWN and UP still go to the superclass, so just the
        // dragging that would scroll is lost.
        if (!isScroll && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}

/*
 * Lets the single content child be dragged past the top or bottom edge, and springs it back on
 * release. onFinishInflate picks the child and onLayout records its laid-out bounds.
 * dispatchTouchEvent then shifts the child by half the finger movement while at an edge, and on
 * release animates it from the shifted spot back to the recorded bounds. Every event is still
 * passed on to ScrollView, so normal scrolling keeps working alongside the over-pull.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滚到顶或底后还能继续拉动内容，松手后弹回原位的ScrollView
 */
public class ReboundScrollView extends ScrollView {

    private View mContent;
    /**
     * Bounds of the child from the last layout pass; the rebound always returns the child here.
     */
    private final Rect mNormal = new Rect();
    private float mLastY;
    private boolean mMoved;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContent != null) {
            mNormal.set(mContent.getLeft(), mContent.getTop(), mContent.getRight(), mContent.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1), atBottom = !canScrollVertically(1);
                // Once an over-pull has begun, mMoved keeps it going even if the finger reverses,
                // so the content can be pushed back toward its rest spot by hand.
                if ((atTop && dy > 0) || (atBottom && dy < 0) || mMoved) {
                    // Half the finger distance, truncated: a 41 px move shifts the content 20 px.
                    int offset = (int) (dy / 2);
                    mContent.layout(mContent.getLeft(), mContent.getTop() + offset, mContent.getRight(), mContent.getBottom() + offset);
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    // Starts at the current offset from rest and ends at zero. The layout below
                    // snaps the view home at once, so the animation is what draws it sliding back.
                    TranslateAnimation back = new TranslateAnimation(0, 0, mContent.getTop() - mNormal.top, 0);
                    back.setDuration(200);
                    mContent.startAnimation(back);
                    mContent.layout(mNormal.left, mNormal.top, mNormal.right, mNormal.bottom);
                    mMoved = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

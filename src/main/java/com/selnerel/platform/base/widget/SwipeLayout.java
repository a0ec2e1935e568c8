/*
 * Stacks a content view over a right-hand view of fixed width and slides the content by
 * translationX between 0 (closed) and -rightWidth (open). A down records the finger's x and the
 * starting translation. Moves beyond the touch slop drag the content, clamped to that range. On
 * up, a drag settles at whichever end is nearer, a tap on an open row closes it, and a tap on a
 * closed row goes to the click listener. setRightView must supply the width before any drag,
 * because rightWidth bounds both the drag and the settle point.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides left to uncover a right-hand view (for example a delete button). A tap on the
 * closed row goes to the click listener.
 */
public class SwipeLayout extends FrameLayout {
    private View content;
    private int rightWidth;
    private float downX, startTx;
    private boolean dragging;
    private OnClickListener clickListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        // Removes any earlier content so only one content view is ever slid.
        if (content != null) removeView(content);
        content = view;
        // Content is added after the right view, which setRightView inserts at index 0, so the
        // content draws on top and hides it until slid.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The view behind the row's right edge, width pixels wide. */
    public void setRightView(View view, int width) {
        rightWidth = width;
        // Index 0 keeps this view beneath the content; Gravity.END pins it to the right edge,
        // where sliding uncovers it.
        addView(view, 0, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setmOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /** Slides the row back closed. */
    public void smoothScrollStart() {
        if (content != null) content.animate().translationX(0).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Takes every touch away from the children unless the row is open and x falls in the
        // uncovered strip; for example, with width 1000 and translation -200, touches at x 800 or
        // more reach the right view. With no content nothing is intercepted.
        return content != null && !(content.getTranslationX() != 0 && e.getX() >= getWidth() + content.getTranslationX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (content == null) return false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                startTx = content.getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                // Once the slop is exceeded, dragging stays true for the rest of the gesture, even
                // if the finger moves back.
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragging = true;
                // Clamps to [-rightWidth, 0]; with startTx 0 and rightWidth 200, dx -350 gives
                // -200 and dx +50 gives 0.
                if (dragging) content.setTranslationX(Math.max(-rightWidth, Math.min(0, startTx + dx)));
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Settles at the nearer end: with rightWidth 200, a translation of -120 (below
                    // -100) opens fully, while -80 closes.
                    content.animate().translationX(content.getTranslationX() < -rightWidth / 2f ? -rightWidth : 0).start();
                } else if (startTx != 0) {
                    smoothScrollStart();
                } else if (clickListener != null) {
                    clickListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the same way as a drag, even if no drag began.
                content.animate().translationX(content.getTranslationX() < -rightWidth / 2f ? -rightWidth : 0).start();
                return true;
            default:
                return true;
        }
    }
}

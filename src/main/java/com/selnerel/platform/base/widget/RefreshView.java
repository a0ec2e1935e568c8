package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh around one scrolling child: pulling down from the top shows a spinner, and a pull
 * past the threshold calls onRefresh on release. finishRefreshing hides the spinner again.
 */
public class RefreshView extends LinearLayout {
    public interface PullToRefreshListener {
        void onRefresh();
    }

    private final ProgressBar header;
    private final int threshold;
    private PullToRefreshListener listener;
    private boolean ableToPull = true, refreshing, showHeader = true;
    private int sleepSeconds;
    private float downY;

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        addView(header, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, 0));
        ((LayoutParams) header.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
    }

    /** id tells several refresh views of one screen apart; it is not needed to refresh. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void setAbleToPull(boolean able) {
        ableToPull = able;
    }

    /** With true, the spinner stays hidden: a pull still refreshes. */
    public void setParamsToZero(boolean zero) {
        showHeader = !zero;
    }

    /** With seconds above 0, a refresh finishes by itself after that long. */
    public void setSleep(int seconds) {
        sleepSeconds = seconds;
    }

    /** Starts a refresh as if the user had pulled. */
    public void refre() {
        if (refreshing) return;
        refreshing = true;
        setHeader(showHeader ? threshold : 0);
        if (listener != null) listener.onRefresh();
        if (sleepSeconds > 0) postDelayed(this::finishRefreshing, sleepSeconds * 1000L);
    }

    public void finishRefreshing() {
        refreshing = false;
        setHeader(0);
    }

    private void setHeader(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private boolean atTop() {
        View child = getChildCount() > 1 ? getChildAt(1) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return ableToPull && !refreshing && e.getAction() == MotionEvent.ACTION_MOVE && atTop() && e.getY() - downY > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!ableToPull || refreshing) return false;
        float pulled = (e.getY() - downY) / 2;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            setHeader(showHeader ? (int) Math.max(0, Math.min(pulled, threshold * 1.5f)) : 0);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pulled >= threshold) refre();
            else setHeader(0);
        }
        return true;
    }
}

package com.selnerel.platform.blue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list container that asks for a refresh when it is pulled down by more than 80 dp while its
 * content is at the top. It stays refreshing, and asks no more, until finishRefreshing.
 */
public class RefreshableView extends LinearLayout {
    public interface PullToRefreshListener {
        void onRefresh();
    }

    private PullToRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    /** id names the list being refreshed; this view keeps no per-list state, so it is not used. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        setOnRefreshListener(listener);
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            if (!refreshing && atTop && listener != null
                    && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

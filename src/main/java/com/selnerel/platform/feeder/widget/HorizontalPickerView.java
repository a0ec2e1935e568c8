/*
 * Horizontal scroll picker whose only child is a LinearLayout holding one view per adapter item.
 * Tapping an item scrolls it to the middle and reports it to the listener with its index. Lifting
 * the finger does the same, 300 ms later, for whichever item is then nearest the center. Padding
 * of half the view width at both ends of the row lets the first and last items reach the center.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向选择器：第0个子View是装着各项的横向LinearLayout；滑动停止后把最靠近中间的一项滚到中间并回调selected
 */
public class HorizontalPickerView extends HorizontalScrollView {

    public interface OnSelectedListener {
        void selected(View view, int which);
    }

    private final LinearLayout mContainer;
    private Adapter mAdapter;
    private OnSelectedListener mListener;
    /**
     * Only onChanged is handled, and it rebuilds every item view along with its click handler.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    private void fill() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int which = i;
            View item = mAdapter.getView(i, null, mContainer);
            // Copying i into a final local gives each click handler its own index.
            item.setOnClickListener(v -> select(which));
            mContainer.addView(item);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首尾留白，使第一项和最后一项也能滚到中间
        mContainer.setPadding(w / 2, 0, w / 2, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Waits 300 ms, then picks the item nearest the center at that moment.
            postDelayed(() -> select(nearestToCenter()), 300);
        }
        return handled;
    }

    private int nearestToCenter() {
        // The center is taken in content coordinates; the children's getLeft values include the
        // container's padding, so both sides of the comparison are measured the same way.
        int center = getScrollX() + getWidth() / 2;
        // best stays -1 when there are no items, and select ignores -1.
        int best = -1, bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View c = mContainer.getChildAt(i);
            int dist = Math.abs(c.getLeft() + c.getWidth() / 2 - center);
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }

    private void select(int which) {
        if (which < 0 || which >= mContainer.getChildCount()) {
            return;
        }
        View c = mContainer.getChildAt(which);
        // For example, an item with left 500 and width 100 in a 400px-wide view scrolls to 550 -
        // 200 = 350, which puts its center at the view's center.
        smoothScrollTo(c.getLeft() + c.getWidth() / 2 - getWidth() / 2, 0);
        // The listener is called at once, before the smooth scroll finishes.
        if (mListener != null) {
            mListener.selected(c, which);
        }
    }
}

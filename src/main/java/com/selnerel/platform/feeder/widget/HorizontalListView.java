/*
 * Horizontal list that creates a child view for every adapter item at once, lays the children out
 * left to right shifted by mScrollX, and scrolls by changing that offset and laying out again.
 * Drags and flings both go through scrollToX, which clamps the offset between 0 and mMaxScrollX.
 * onLayout recomputes that bound from the total child width. A fling is driven by a Scroller that
 * computeFling steps once per animation frame. Any adapter change rebuilds all children, and
 * setAdapter also resets the offset to the start.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：各项从左到右排开，左右滑动浏览，点击回调OnItemClickListener，setSelection把某项滚到最左
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Horizontal content offset in pixels; every child is laid out shifted left by this amount.
     */
    private int mScrollX;
    /**
     * Largest allowed offset, updated on each layout; it is 0 when all content fits.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the previous scroll event and is positive when the
                // finger moves left, which increases the offset.
                scrollToX(mScrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a rightward fling has to decrease the offset,
                // and the min/max arguments keep the fling within 0..mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, mMaxScrollX, 0, 0);
                postOnAnimation(HorizontalListView.this::computeFling);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index is used as the adapter position, which holds because
                        // reload adds exactly one child per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        reload();
    }

    private void reload() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Children without layout params get wrap-content width and full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** 把第position项滚到最左边 */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft is measured in the shifted layout, so adding mScrollX gives the child's
            // content position; for example, a child at left 150 with offset 100 scrolls to 250.
            scrollToX(getChildAt(position).getLeft() + mScrollX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get unbounded width, so each takes its natural width; their height is capped at
        // this view's measured height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = -mScrollX;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            total += child.getMeasuredWidth();
        }
        // For example, five children 100px wide in a 320px-wide view give a maximum offset of 500
        // - 320 = 180.
        mMaxScrollX = Math.max(0, total - (r - l));
    }

    private void scrollToX(int x) {
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        requestLayout();
    }

    private void computeFling() {
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            // Re-posts itself every frame until the Scroller reports that the fling is finished.
            postOnAnimation(this::computeFling);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only MOVE events that the gesture detector consumed as a scroll, so taps
        // still reach the children.
        return mGesture.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}

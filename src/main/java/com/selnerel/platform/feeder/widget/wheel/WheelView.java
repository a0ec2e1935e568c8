/*
 * A picker that draws the adapter's items in a vertical column, five rows tall, with the current
 * item centered between two lines. Dragging adds the finger movement to mScrollOffset; each time
 * the offset passes half a row, the current item steps one place and the offset drops by a row,
 * with change listeners told through setCurrentItem. On release the offset returns to zero, so the
 * wheel settles on whichever item is then current. Scroll listeners hear the start on the first
 * move and the finish on release.
 */
package com.selnerel.platform.feeder.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列WheelAdapter的各项，当前项在中间；上下拖动换项，松手对齐到最近一项
 */
public class WheelView extends View {

    /**
     * Rows that fit the height; itemHeight divides the view height by this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<>();
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /**
     * Pixel shift of all rows from their resting spots; while dragging it stays within about half
     * a row, except at the ends of the list.
     */
    private float mScrollOffset;
    private float mLastY;
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(0xFFCCCCCC);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Resets to the first item without telling change listeners.
        mCurrentItem = 0;
        mScrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped: -3 becomes 0, and 12 on a ten-item adapter becomes 9.
        // Listeners are called only if the clamped value differs.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener l : mChangedListeners) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangedListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangedListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    private float itemHeight() {
        // At least 1 px, so a view not yet laid out (height 0) still gives a nonzero row height.
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight(), centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
        if (mAdapter == null) {
            return;
        }
        // With 5 visible, i runs from -3 to 3: one extra row above and below, so rows sliding in
        // during a drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i row heights from the center, shifted by the drag offset; the text is
            // then centered on that line.
            float y = centerY + i * h + mScrollOffset;
            mTextPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            canvas.drawText(text, getWidth() / 2f, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops parents from intercepting the drag, so the wheel keeps the vertical
                // movement.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float h = itemHeight();
                // Dragging down past half a row moves to the previous item: with 40 px rows,
                // offset 25 becomes -15 and the index drops by one. At the first item the loop
                // stops and the offset keeps growing.
                while (mScrollOffset > h / 2 && mCurrentItem > 0) {
                    mScrollOffset -= h;
                    setCurrentItem(mCurrentItem - 1);
                }
                // The mirror case moves to the next item; at the last item the offset is left as
                // it is.
                while (mScrollOffset < -h / 2 && mCurrentItem < mAdapter.getItemsCount() - 1) {
                    mScrollOffset += h;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or animated snap; the offset simply returns to zero.
                mScrollOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener l : mScrollListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

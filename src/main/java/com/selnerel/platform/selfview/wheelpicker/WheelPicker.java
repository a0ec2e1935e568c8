/*
 * Vertical wheel view that draws a list of items around a centre row and lets the user drag or
 * fling through them. A single pixel offset, mScrollY, equals selected index × item height at
 * rest. Touch input and the Scroller move it, and computeScroll snaps it to the nearest item,
 * updates mSelected and calls the listener. Number subclasses use setRange, setSelectedValue and
 * getCurrentValue to treat the items as consecutive integers, and in cyclic mode the items repeat
 * without end.
 */
package com.selnerel.platform.selfview.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动/甩动选择，停止后吸附到最近一项并回调
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private OnItemSelectedListener mListener;
    private List mData = new ArrayList();
    /**
     * mScrollY is the list's pixel offset and mLastY the finger's previous y; both are shared by
     * touch handling, drawing and computeScroll.
     */
    private int mVisibleCount = 5, mSelected, mScrollY, mLastY, mIndicatorMargin;
    private final int mItemHeight;
    private int mItemTextColor = Color.GRAY, mSelectedTextColor = Color.BLACK;
    private boolean mCyclic, mNeedAddZero = true, mCenterDraw = true, mIsValidate;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // Each row is twice the 18sp text size tall, and layout, drawing and snapping all use this
        // height.
        mItemHeight = (int) (mPaint.getTextSize() * 2);
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        // Keeps the old position when the new list still has it, otherwise returns to the first
        // item.
        setSelectedItemPosition(mSelected < mData.size() ? mSelected : 0, false);
        requestLayout();
    }

    public List getData() {
        return mData;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItemCount() {
        return mVisibleCount;
    }

    /** 数字不足两位时补0（默认补） */
    public void setNeedAddZero(boolean needAddZero) {
        mNeedAddZero = needAddZero;
        invalidate();
    }

    /** 是否画中间选中框的两条线 */
    public void setbCenterDraw(boolean centerDraw) {
        mCenterDraw = centerDraw;
        invalidate();
    }

    /** 中间选中框两条线的左右缩进（px） */
    public void setIndicatorMargin(int margin) {
        mIndicatorMargin = margin;
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setmItemTextColor(int color) {
        setItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedTextColor = color;
        invalidate();
    }

    /** 为true时，代码设置的选中项也回调监听 */
    public void setIsValidate(boolean isValidate) {
        mIsValidate = isValidate;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        mScroller.forceFinished(true);
        // Any running fling is stopped first so it cannot move the offset afterwards. The position
        // clamps to 0..size-1; with empty data min gives -1 and max brings it back to 0.
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollY = mSelected * mItemHeight;
        invalidate();
        // Only with setIsValidate(true) do selections made in code reach the listener; user
        // scrolling notifies from computeScroll.
        if (mIsValidate && !mData.isEmpty()) {
            notifySelected();
        }
    }

    public void setCurrentItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    private void notifySelected() {
        if (mListener != null) {
            mListener.onItemSelected(this, mData.get(mSelected), mSelected);
        }
    }

    // ---- 数字范围滚轮（年/月/日/时/分）用 ----

    protected void setRange(int from, int to) {
        // The current value is read before the list is replaced so it can carry over, clamped into
        // the new bounds: a chosen 31 under setRange(1, 30) becomes 30.
        int value = getCurrentValue();
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        mData = list;
        setSelectedValue(Math.max(from, Math.min(value, to)));
        requestLayout();
    }

    protected void setSelectedValue(int value) {
        // indexOf boxes the int, so it matches Integer items by value; a value not in the list is
        // ignored.
        int index = mData.indexOf(value);
        if (index >= 0) {
            setSelectedItemPosition(index, false);
        }
    }

    protected int getCurrentValue() {
        // Returns 0 for an empty list or a non-Integer item.
        return !mData.isEmpty() && mData.get(mSelected) instanceof Integer ? (Integer) mData.get(mSelected) : 0;
    }

    private String getText(int index) {
        Object o = mData.get(index);
        // Pads 0..9 to two digits when mNeedAddZero is set, so 7 becomes "07"; negatives, 10 and
        // above, and non-numbers print as they are.
        if (mNeedAddZero && o instanceof Integer && (Integer) o >= 0 && (Integer) o < 10) {
            return "0" + o;
        }
        return String.valueOf(o);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < mData.size(); i++) {
            width = Math.max(width, mPaint.measureText(getText(i)));
        }
        // Width is the widest item text plus padding plus one row height of side room, and height
        // fits mVisibleCount rows; resolveSize lets the parent's spec override either.
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight() + mItemHeight, widthMeasureSpec),
                resolveSize(mItemHeight * mVisibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mData.size();
        float centerY = getHeight() / 2f;
        // The two lines bracket the centre row and are drawn even for an empty list.
        if (mCenterDraw) {
            mPaint.setColor(mItemTextColor);
            canvas.drawLine(mIndicatorMargin, centerY - mItemHeight / 2f, getWidth() - mIndicatorMargin, centerY - mItemHeight / 2f, mPaint);
            canvas.drawLine(mIndicatorMargin, centerY + mItemHeight / 2f, getWidth() - mIndicatorMargin, centerY + mItemHeight / 2f, mPaint);
        }
        if (size == 0) {
            return;
        }
        // first is the item at the centre. floorDiv rounds negative cyclic offsets down, so -50
        // with 100 px rows gives -1, not 0.
        int first = Math.floorDiv(mScrollY, mItemHeight);
        // half is the number of rows in half the height plus one, and the loop runs one row
        // further below, so partly visible rows at both edges are drawn.
        int half = getHeight() / mItemHeight / 2 + 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int k = first - half; k <= first + half + 1; k++) {
            if (!mCyclic && (k < 0 || k >= size)) {
                continue;
            }
            // Item k sits k rows below the centre, shifted up by mScrollY, so at rest the selected
            // item lands exactly on centreY.
            float y = centerY + k * mItemHeight - mScrollY;
            mPaint.setColor(Math.abs(y - centerY) < mItemHeight / 2f ? mSelectedTextColor : mItemTextColor);
            // floorMod wraps cyclic indices, so k = -1 with 12 items draws item 11. The baseline
            // offset centres the glyphs vertically on y.
            canvas.drawText(getText(Math.floorMod(k, size)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is declined so it reaches the views below.
        if (mData.isEmpty()) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                // Stops parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset. mLastY is updated after every event,
                // including DOWN, so the first move gets a correct delta.
                mScrollY = clamp(mScrollY + mLastY - y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                // Velocity is per second and is negated because the offset grows opposite to the
                // finger. Non-cyclic flings stop between the first and last item, while cyclic
                // ones get a wide range in both directions.
                int max = mCyclic ? Integer.MAX_VALUE / 2 : (mData.size() - 1) * mItemHeight;
                mScroller.fling(0, mScrollY, 0, (int) -mTracker.getYVelocity(), 0, 0, mCyclic ? -max : 0, max);
                mTracker.recycle();
                // A null tracker tells computeScroll that the finger is up, so it may snap.
                mTracker = null;
                invalidate();
                break;
        }
        mLastY = y;
        return true;
    }

    private int clamp(int scrollY) {
        // Non-cyclic offsets stay between 0 and the last item's row; cyclic ones are left free.
        return mCyclic ? scrollY : Math.max(0, Math.min(scrollY, (mData.size() - 1) * mItemHeight));
    }

    @Override
    public void computeScroll() {
        // Runs on each draw: it follows a fling or snap while one runs, then snaps an unaligned
        // resting offset, then settles the selection.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        } else if (mTracker == null && !mData.isEmpty() && mScrollY != Math.round(mScrollY / (float) mItemHeight) * mItemHeight) {
            // 停下后吸附到最近一项
            int target = Math.round(mScrollY / (float) mItemHeight) * mItemHeight;
            // With 100 px rows, an offset of 160 rounds to 200, so a 200 ms scroll of +40 follows.
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
            invalidate();
        } else if (mTracker == null && !mData.isEmpty()) {
            // At rest the offset is aligned, and floorMod maps it into the list. Cyclic offsets
            // are reset to the same item within one lap: -300 with 12 items gives index 9 and
            // offset 900.
            int index = Math.floorMod(mScrollY / mItemHeight, mData.size());
            if (mCyclic) {
                mScrollY = index * mItemHeight;
            }
            // The listener fires only when the item actually changes, so repeated redraws at rest
            // do not call it again.
            if (index != mSelected) {
                mSelected = index;
                notifySelected();
            }
        }
    }
}

/*
 * A ListView whose rows swipe left to reveal a delete button. Each row must be a ViewGroup whose
 * child 0 is the content, with LinearLayout params, and whose child 1 is the button. A swipe drags
 * child 0 by a negative leftMargin. Down picks the touched row and closes any open one, move drags
 * at half the finger distance up to the button width, and up snaps the row open or closed. The
 * optional iRemove callback hears drags and resets, and onMeasure lets the list take the full
 * height of its rows.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MQQListView extends ListView {

    /**
     * Screen width in px; the content child is set to it so the delete button starts past the
     * right edge.
     */
    private int mScreenWidth = 0;
    /**
     * Width of the touched row's delete button, read from child 1's layout params on each down.
     */
    private int mDeleteBtnWidth = 0;
    private ViewGroup mPointChild;//点击获取的ViewGroup
    private LinearLayout.LayoutParams mLayoutParams;
    private int mDownX = 0;
    private int mDownY = 0;
    private boolean isDeleteShown;//是否正在显示删除按钮

    public void setRemove(iRemove remove) {
        this.remove = remove;
    }

    private iRemove remove;

    public MQQListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MQQListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When a down closes an open row, false is returned so the ListView does not treat
                // this gesture as a click.
                if (performActionDown(ev))
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                return performActionMove(ev);
            case MotionEvent.ACTION_UP:
                performActionUp();
                // An up that moved more than 20px horizontally is consumed so it does not become
                // an item click.
                if (Math.abs((int) ev.getX() - mDownX) > 20)
                    return true;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @return 是否正在显示删除
     */
    private boolean performActionDown(MotionEvent ev) {
        boolean isDelete = false;
        if (isDeleteShown) {
            turnToNormal();
            isDelete = true;
        }

        mDownX = (int) ev.getX();
        mDownY = (int) ev.getY();
        // With no row under the finger the computed index is out of range, getChildAt returns null
        // and nothing below runs.
        mPointChild = (ViewGroup) getChildAt(pointToPosition(mDownX, mDownY) - getFirstVisiblePosition());
        if (null != mPointChild) {
            mDeleteBtnWidth = mPointChild.getChildAt(1).getLayoutParams().width;
            mLayoutParams = (LinearLayout.LayoutParams) mPointChild.getChildAt(0).getLayoutParams();
            mLayoutParams.width = mScreenWidth;
            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
        }
        return isDelete;
    }

    private boolean performActionMove(MotionEvent ev) {
        int xMove = (int) ev.getX();
        int yMove = (int) ev.getY();
        // Only a mostly horizontal move is handled here; vertical moves fall through to normal
        // list scrolling.
        if (Math.abs(xMove - mDownX) > Math.abs(yMove - mDownY)) {
            int scrollX = xMove - mDownX;
            // 只能向左滑动，并且要Math.abs(scrollX)要在0到mDeleteBtnWidth直接
            if (xMove < mDownX) {
                // Drags at half speed, e.g. 120px left gives -60, and never past -mDeleteBtnWidth;
                // rightward moves leave the margin unchanged but are still consumed.
                scrollX = (xMove - mDownX) / 2;
                if (-scrollX >= mDeleteBtnWidth) {
                    scrollX = -mDeleteBtnWidth;
                }
                if (mPointChild != null) {
                    mLayoutParams.leftMargin = scrollX;
                    mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
                }
            }

            if (null != remove) {
                remove.isRemove();
            }

            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    private void performActionUp() {
        if (null != mPointChild) {
            // Snaps open when dragged at least half the button width, e.g. width 160: a margin of
            // -90 opens, -70 closes.
            int templeftMargin = -mLayoutParams.leftMargin;
            if (templeftMargin >= mDeleteBtnWidth / 2) {
                mLayoutParams.leftMargin = -mDeleteBtnWidth;
                isDeleteShown = true;
            } else {
                turnToNormal();
            }
            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds; with AT_MOST the list
        // measures tall enough for all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 恢复原状
     */
    public void turnToNormal() {
        // Resets only the last touched row, and only if one was picked.
        if (null != mPointChild) {
            mLayoutParams.leftMargin = 0;
            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
            isDeleteShown = false;

            if (null != remove) {
                remove.isNormal();
            }

        }
    }

    /**
     * 返回点击无冲
     */
    public boolean canClick() {
        return !isDeleteShown;
    }

    public interface iRemove {
        void isRemove();

        void isNormal();
    }

    /**
     * 按所有子项的高度设置列表高度
     */
    public void setListViewHeightBasedOnChildren() {


        ListAdapter listAdapter = getAdapter();
        int totalHeight = 0;
        // Each row is measured with an unspecified spec and the heights are summed plus count-1
        // dividers, e.g. 3 rows of 100px with 2px dividers give 304.
        int mCount = listAdapter.getCount();
        for (int i = 0; i < mCount; i++) {
            View listItem = listAdapter.getView(i, null, this);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight + (getDividerHeight() * Math.max(getCount() - 1, 0));
        setLayoutParams(params);
    }

}

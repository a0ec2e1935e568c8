/*
 * Layout that takes over an activity's window content and lets the user drag it right from the
 * left edge to close the activity. The constructor moves the decor view's first child inside
 * itself. onInterceptTouchEvent decides from the down point and the first moves whether a gesture
 * is a rightward swipe, and onTouchEvent moves the content with the finger. On release the content
 * either slides out and the SwipeToCloseLayoutAction is called, or it slides back. Gestures are
 * ignored while disabled or without an action.
 */
package com.selnerel.platform.swipefinish.widget;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 套在Activity内容外的布局：从左边缘向右滑动超过三分之一宽度即关闭页面
 */
public class SwipeFinishLayout extends FrameLayout {

    public interface SwipeToCloseLayoutAction {
        /** 滑动结束，关闭页面 */
        void onCloseAction();

        /** 按下点在不参与滑动关闭的子控件内时返回true */
        boolean inChild(Rect rect, Point point);

        /** 是否允许本次滑动关闭 */
        boolean onScrollToClose();
    }

    private final Activity mActivity;
    private final View mContent;
    private final int mTouchSlop, mEdge;
    private SwipeToCloseLayoutAction mAction;
    private boolean mEnableGesture = true, mDragging;
    private float mDownX, mDownY;

    public SwipeFinishLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // Only touches starting within 40 dp of the left edge count, for example 120 px at density
        // 3.
        mEdge = (int) (40 * getResources().getDisplayMetrics().density);
        // An activity that implements the interface becomes its own action; otherwise
        // setSwipeToCloseLayoutAction has to supply one.
        if (activity instanceof SwipeToCloseLayoutAction) {
            mAction = (SwipeToCloseLayoutAction) activity;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // The content must leave the decor before it can be added here, since a view has one
        // parent.
        decor.removeView(content);
        if (content instanceof SwipeFinishLayout) {
            // 再次添加时换掉上一个，不重复嵌套
            View inner = ((SwipeFinishLayout) content).mContent;
            ((SwipeFinishLayout) content).removeView(inner);
            content = inner;
        }
        mContent = content;
        addView(content);
        decor.addView(this);
    }

    public void setSwipeToCloseLayoutAction(SwipeToCloseLayoutAction action) {
        mAction = action;
    }

    public void setEnableGesture(boolean enableGesture) {
        mEnableGesture = enableGesture;
    }

    public void setActivityFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableGesture || mAction == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                Rect rect = new Rect();
                getHitRect(rect);
                mDragging = false;
                // mDownX = -1 marks the gesture as not eligible. The hit rect is this layout's
                // bounds in its parent, and the point passed to inChild is in screen coordinates.
                if (mDownX > mEdge || mAction.inChild(rect, new Point((int) ev.getRawX(), (int) ev.getRawY()))) {
                    mDownX = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag needs rightward travel beyond the touch slop and more horizontal than
                // vertical movement: with a slop of 24, dx 30 and dy 10 starts one, but dx 30 and
                // dy 40 does not. Returning true then sends the rest of the gesture to
                // onTouchEvent.
                mDragging = mDownX >= 0 && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ineligible gestures are not consumed. The drag test is repeated below for touches that
        // reach this view without a child taking them.
        if (!mEnableGesture || mAction == null || mDownX < 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
                }
                if (mDragging) {
                    // max keeps the content from moving left of its place.
                    mContent.setTranslationX(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closing needs more than a third of the width, over 360 px on a 1080 px wide
                // layout, plus the action's consent; the content then slides off in 150 ms before
                // onCloseAction runs.
                if (mDragging && dx > getWidth() / 3f && mAction.onScrollToClose()) {
                    mContent.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The action may have been cleared while the animation ran.
                            if (mAction != null) {
                                mAction.onCloseAction();
                            }
                        }
                    });
                } else {
                    // Otherwise the content slides back to its original place.
                    mContent.animate().translationX(0).setDuration(150);
                }
                mDragging = false;
                break;
        }
        return true;
    }
}

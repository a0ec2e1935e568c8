/*
 * Draws a translucent circle fixed at the view center and a movable knob, moves the knob with
 * touch, and reports its position and distance level to one listener. Down and move events feed
 * moveRocker, which clamps the knob inside the circle, repaints and calls back. Up or cancel
 * recenters the knob and calls onFinish. mLastX, mLastY and mLastLevel hold the previous report so
 * that STATE_CHANGE mode can skip repeats.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆：手指拖动中间的圆点，松手回到中心。
 * onDistanceXY报告圆点在控件内的位置(0..宽, 0..高)和控件宽高，居中时为(宽/2, 高/2)；
 * onDistanceLevel报告离中心的远近（0..10）。
 */
public class RockerView extends View {

    public interface OnDistanceLevelListener {
        void onStart();

        void onDistanceXY(int x, int y, int maxX, int maxY);

        void onFinish();

        void onDistanceLevel(int level);
    }

    /** MOVE：每次移动都回调；STATE_CHANGE：位置或级别变了才回调 */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    /**
     * The level at full deflection. Levels scale linearly from 0 at the center.
     */
    private static final int MAX_LEVEL = 10;

    private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mRockerDrawable;
    private OnDistanceLevelListener mListener;
    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private float mRockerX, mRockerY;
    /**
     * -1 never matches a real position or level, so the first report of each gesture always fires.
     */
    private int mLastX = -1, mLastY = -1, mLastLevel = -1;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAreaPaint.setColor(0x33888888);
        mRockerPaint.setColor(0xFF2F9BFF);
    }

    public void setOnDistanceLevelListener(OnDistanceLevelListener listener) {
        mListener = listener;
    }

    public void setCallBackMode(CallBackMode mode) {
        mCallBackMode = mode;
    }

    /** 圆点的图片，不设时画一个实心圆 */
    public void setmRockerBitmap(Drawable drawable) {
        mRockerDrawable = drawable;
        invalidate();
    }

    private float areaRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * The knob is a third of the area radius, so its center can travel two thirds of the area
     * radius before its edge reaches the rim.
     */
    private float rockerRadius() {
        return areaRadius() / 3f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Starts centered, because the size is first known here and not in the constructor.
        mRockerX = w / 2f;
        mRockerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = rockerRadius();
        canvas.drawCircle(cx, cy, areaRadius(), mAreaPaint);
        if (mRockerDrawable != null) {
            mRockerDrawable.setBounds((int) (mRockerX - r), (int) (mRockerY - r), (int) (mRockerX + r), (int) (mRockerY + r));
            mRockerDrawable.draw(canvas);
        } else {
            canvas.drawCircle(mRockerX, mRockerY, r, mRockerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStart();
                }
                moveRocker(event.getX(), event.getY());
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveRocker(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRockerX = getWidth() / 2f;
                mRockerY = getHeight() / 2f;
                // Reset so that the next gesture reports afresh, even if it lands on the same
                // spot.
                mLastX = mLastY = mLastLevel = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveRocker(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float max = areaRadius() - rockerRadius();
        float dx = x - cx, dy = y - cy;
        double dist = Math.hypot(dx, dy);
        // Example: a 300x200 view gives area radius 100, knob radius 33.3 and max 66.7. A touch at
        // (250,100) is 100 from the center, so dx is scaled to 66.7 and the knob sits at x 216.7.
        // The dist > 0 check keeps the division away from zero.
        if (dist > max && dist > 0) {
            dx = (float) (dx * max / dist);
            dy = (float) (dy * max / dist);
            dist = max;
        }
        mRockerX = cx + dx;
        mRockerY = cy + dy;
        invalidate();
        if (mListener == null) {
            return;
        }
        int px = Math.round(mRockerX), py = Math.round(mRockerY);
        // Continuing the example, dist 66.7 gives level 10, and a touch at (170,100) with dist 20
        // gives round(3.0) = 3. A zero-size view yields level 0.
        int level = max <= 0 ? 0 : (int) Math.round(dist * MAX_LEVEL / max);
        boolean every = mCallBackMode == CallBackMode.CALL_BACK_MODE_MOVE;
        if (every || px != mLastX || py != mLastY) {
            mListener.onDistanceXY(px, py, getWidth(), getHeight());
        }
        if (every || level != mLastLevel) {
            mListener.onDistanceLevel(level);
        }
        mLastX = px;
        mLastY = py;
        mLastLevel = level;
    }
}

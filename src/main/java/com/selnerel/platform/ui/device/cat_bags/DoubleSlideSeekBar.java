/*
 * Thumbs have a radius of half the view's height, and the track is inset by that radius at both
 * ends, so values map linearly onto the span the thumb centres can reach. The setters clamp and
 * redraw, and touch events turn an x position back into a value, move one thumb and notify the
 * listeners.
 */
package com.selnerel.platform.ui.device.cat_bags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a low and a high thumb over a value range. Dragging moves the thumb chosen by
 * setLowOrHigh (1 low, 2 high), or else the nearer one; the range is reported while dragging and
 * onUp when the finger lifts. The low thumb never passes the high one.
 */
public class DoubleSlideSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dragging and the two current-value setters keep lowValue within [minValue, highValue] and
     * highValue within [lowValue, maxValue].
     */
    private float minValue = 0, maxValue = 100, lowValue = 0, highValue = 100;
    /**
     * lowOrHigh is the fixed side, with 0 meaning none; dragging is the thumb chosen on
     * ACTION_DOWN, 1 for low or 2 for high.
     */
    private int lowOrHigh = 0, dragging = 0;
    private onRangeListener rangeListener;
    private onUpMove upMove;

    public interface onRangeListener {
        void onRange(float low, float big);
    }

    public interface onUpMove {
        void onUp();
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the bound changes; lowValue and highValue keep their values even when they fall outside
     * it.
     */
    public DoubleSlideSeekBar setMaxValue(int max) {
        maxValue = max;
        invalidate();
        return this;
    }

    public DoubleSlideSeekBar setMinValue(int min) {
        minValue = min;
        invalidate();
        return this;
    }

    /**
     * The value is clamped against the current low value, so call order matters: going from
     * 70..100 to 20..60, setting high first gives 70, while setting low first gives 20 and then
     * 60.
     */
    public DoubleSlideSeekBar setCurrentHighValue(int value) {
        highValue = clamp(value, lowValue, maxValue);
        invalidate();
        return this;
    }

    public DoubleSlideSeekBar setCurrentLowValue(int value) {
        lowValue = clamp(value, minValue, highValue);
        invalidate();
        return this;
    }

    /** 1 makes drags move the low thumb, 2 the high one. */
    public void setLowOrHigh(int lowOrHigh) {
        this.lowOrHigh = lowOrHigh;
        invalidate();
    }

    public void setOnRangeListener(onRangeListener listener) {
        rangeListener = listener;
    }

    public void setOnUpMove(onUpMove listener) {
        upMove = listener;
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float radius() {
        return getHeight() / 2f;
    }

    /**
     * With width 300 and height 40, r is 20 and the track is 260 wide, so 25 in 0..100 lands at 20
     * + 65 = 85. Equal bounds put every value at the left end and avoid dividing by zero.
     */
    private float xOf(float value) {
        float r = radius();
        return maxValue == minValue ? r : r + (getWidth() - 2 * r) * (value - minValue) / (maxValue - minValue);
    }

    /**
     * This inverts xOf: x 85 gives (85 - 20) / 260 = 0.25, so 25. Touches beyond the ends clamp to
     * the bounds, and a track of zero or negative width yields minValue.
     */
    private float valueOf(float x) {
        float r = radius();
        float w = getWidth() - 2 * r;
        return w <= 0 ? minValue : minValue + clamp((x - r) / w, 0, 1) * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, r = radius();
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(Color.parseColor("#3D84FE"));
        canvas.drawLine(xOf(lowValue), cy, xOf(highValue), cy, paint);
        // When one side is fixed, the other thumb is drawn in a second colour; when neither is
        // fixed, both thumbs share the accent colour.
        paint.setColor(lowOrHigh == 2 ? Color.parseColor("#5D6C88") : Color.parseColor("#3D84FE"));
        canvas.drawCircle(xOf(lowValue), cy, r, paint);
        paint.setColor(lowOrHigh == 1 ? Color.parseColor("#5D6C88") : Color.parseColor("#3D84FE"));
        canvas.drawCircle(xOf(highValue), cy, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On a tie the low thumb wins: with thumbs at 20 and 80, a press at 50 is 30 from
                // each and takes the low one.
                dragging = lowOrHigh != 0 ? lowOrHigh
                        : Math.abs(value - lowValue) <= Math.abs(value - highValue) ? 1 : 2;
            // ACTION_DOWN has no break, so the press itself moves the chosen thumb and reports the
            // range right away.
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    lowValue = clamp(value, minValue, highValue);
                } else {
                    highValue = clamp(value, lowValue, maxValue);
                }
                if (rangeListener != null) {
                    rangeListener.onRange(lowValue, highValue);
                }
                invalidate();
                return true;
            // onUp fires for a lift and for a cancel alike; the last move has already reported the
            // range.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (upMove != null) {
                    upMove.onUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

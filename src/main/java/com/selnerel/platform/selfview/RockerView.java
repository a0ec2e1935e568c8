/*
 * Turns each touch into the knob's offset from the pad centre, kept in knobX and knobY for onDraw.
 * DOWN calls onStart and falls through into the MOVE code, which clamps the offset and reports
 * level and position; UP or CANCEL centres the knob and calls onFinish.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round pad with a knob that follows the finger inside it. While it is held the listener gets
 * the knob's place in the pad (0..width, 0..height; the centre is width/2, height/2) with the pad's
 * width and height, and a level from 0 (centre) to LEVELS (edge); releasing brings the knob back.
 */
public class RockerView extends View {

    private static final int LEVELS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX, knobY;
    private OnDistanceLevelListener listener;

    public interface OnDistanceLevelListener {
        void onStart();

        void onDistanceLevel(int level);

        void onDistanceXY(int pointx, int pointy, int widget_x, int widght_y);

        void onFinish();
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDistanceLevelListener(OnDistanceLevelListener listener) {
        this.listener = listener;
    }

    /**
     * Half the shorter side, so the pad fits a view that is not square.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#3D84FE"));
        canvas.drawCircle(cx + knobX, cy + knobY, r / 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The knob centre may travel two thirds of the pad radius, which keeps the knob (radius a
        // third) inside the pad; a 300x300 view gives radius 150 and travel 100.
        float r = radius() * 2f / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStart();
                }
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                float d = (float) Math.hypot(dx, dy);
                // Pulls a point beyond the travel back onto its edge along the same line: dx 120,
                // dy 160 gives d 200, scaled to dx 60, dy 80, d 100.
                if (d > r && d > 0) {
                    dx = dx * r / d;
                    dy = dy * r / d;
                    d = r;
                }
                knobX = dx;
                knobY = dy;
                // r is 0 while the view has no size; the guard keeps the level from dividing by
                // it.
                if (listener != null && r > 0) {
                    // The share of travel used, rounded: d 50 of 100 gives 5, the edge gives 10.
                    listener.onDistanceLevel(Math.round(d / r * LEVELS));
                    // View pixels: the centre plus the clamped offset.
                    listener.onDistanceXY(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy), getWidth(), getHeight());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = 0;
                knobY = 0;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * setProgressNotInUiThread clamps and stores the value, and postInvalidate schedules onDraw on the
 * UI thread. onDraw paints a full grey track and then the blue arc over it.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top as progress goes from 0 to 100. */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** May be called from any thread. */
    public void setProgressNotInUiThread(int progress) {
        // Values outside 0..100 are clamped, so 150 draws a full ring and −5 draws no arc.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by one stroke width. A
        // 100 px view gets a stroke of 10 and an oval from 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        RectF r = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(r, 0, 360, false, paint);
        paint.setColor(0xFF3D84FE);
        // −90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(r, -90, 360f * progress / 100, false, paint);
    }
}

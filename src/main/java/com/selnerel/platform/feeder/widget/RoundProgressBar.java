/*
 * Draws a ring progress indicator: a full background circle, an arc swept clockwise from the top
 * in proportion to progress over max, and the whole percentage centered inside. The setters clamp
 * and store the values and call postInvalidate, so they may be called off the UI thread. onDraw
 * reads the values and sizes stroke, radius and text from the smaller side of the view.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环、按进度画的弧和中间的百分比
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCricleColor = 0xFFE5E5E5;
    private int mProgressColor = 0xFF2F9BFF;
    private int mTextColor = 0xFF333333;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        // Max is at least 1, which keeps the divisions in onDraw off zero; progress is pulled down
        // if it now exceeds the new max.
        mMax = Math.max(1, max);
        mProgress = Math.min(mProgress, mMax);
        postInvalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped into 0..max, so -5 becomes 0 and 150 becomes 100 with the default
        // max.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setCricleColor(int color) {
        mCricleColor = color;
        postInvalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a twelfth of the smaller side but never under 4 px. For a 120 px view that is
        // 10 px, giving radius 50, so the ring's outer edge at 55 stays inside the bounds.
        float stroke = Math.max(4f, size / 12f);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mCricleColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setColor(mProgressColor);
        // -90 degrees is twelve o'clock; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates: progress 2 of max 3 shows 66%.
        String text = (mProgress * 100 / mMax) + "%";
        canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}

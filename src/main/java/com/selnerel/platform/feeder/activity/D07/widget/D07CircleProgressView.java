/*
 * Draws a circular progress view: a full background ring, a colored arc running clockwise from the
 * top for the progress, and a dot at the arc's end. setProgress chooses the ring color from dark
 * mode and the arc and dot color by comparing progress with a traffic ratio, then asks for a
 * redraw. onDraw reads those fields.
 */
package com.selnerel.platform.feeder.activity.D07.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnerel.platform.utils.AppUtils;

/**
 * 自定义带数值的进展条
 *
 */
public class D07CircleProgressView extends View {

    /**
     * Stroke width in pixels; half of it, 6, is added to the padding when insetting the ring.
     */
    private final int mCircleLineStrokeWidth = 12;

    private final Paint mPaint;
    private final Paint mPaintCirle1;
    private final Paint mPaintCirle2;
    private final RectF mRectF;
    private final int paddind =10;
    private boolean isCircle = true;
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private int mOldProgress = 0;
    private int circleBgColor = Color.rgb(0xf6, 0xf7, 0xf9);
    private int circleInsideColor = Color.rgb(0x1b, 0x9a, 0xee);
    private int ballColor = Color.rgb(0x1b, 0x9a, 0xee);
    private final Context mContext;

    public D07CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        mPaintCirle1 = new Paint();
        mPaintCirle2 = new Paint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Draws inside the top-left square of the smaller side, so a non-square view is not
        // centered.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);
        mPaint.setColor(circleBgColor);

        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Inset by padding plus half the stroke so the 12-pixel ring stays inside the square.
        mRectF.left = paddind + 6;
        mRectF.top = paddind + 6;
        mRectF.right = width - paddind - 6;
        mRectF.bottom = height - paddind - 6;
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        mPaint.setColor(circleInsideColor);
        // The +360 then %360 turns a full circle into 0, e.g. 100 of 100 gives 360, then 720 % 360
        // = 0, so no arc; setProgress caps 100 at 99, which draws 356.4 degrees.
        float swipe = ((mProgress / (float) mMaxProgress * 360F) + 360) % 360;
        isCircle = true;
        canvas.drawArc(mRectF, -90, swipe, false, mPaint);

        mOldProgress = mProgress;

        float swipeBall;
        mPaintCirle2.setStyle(Paint.Style.FILL);
        // Degrees shifted by -90 so zero progress sits at the top; e.g. 25 of 100 gives 0 degrees,
        // the right side.
        swipeBall = mOldProgress / (float) mMaxProgress * 360 - 90;
        int mWidth = width/2;
        // The dot center lies on the ring's stroke centerline, at radius half the width minus
        // padding minus 6.
        float xIn = (float) (mWidth + (mWidth - paddind -6) * Math.cos(swipeBall * Math.PI / 180));
        float yIn = (float) (height/2+ (width/2 - paddind -6) * Math.sin(swipeBall * Math.PI / 180));
        mPaintCirle2.setColor(ballColor);
        canvas.drawCircle(xIn,yIn,10,mPaintCirle2);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int totalTraffic, int setTraffic, int progress) {

        if (progress == 100) {
            progress = 99;
        }
        mProgress = progress;

        // A zero setTraffic falls back to 30, so the division below never divides by zero.
        setTraffic = setTraffic == 0 ? 30 : setTraffic;

        // e.g. totalTraffic 12 and setTraffic 30 give 40, so progress above 40 is blue and 40 or
        // below is orange.
        float setTrafficPercent = totalTraffic * 1.0f / setTraffic * 1.0f * 100;

        circleBgColor = AppUtils.getDarkModeStatus(mContext) ? Color.rgb(0x2e, 0x2f, 0x33) : Color.rgb(0xf6, 0xf7, 0xf9);

        if (mProgress > setTrafficPercent) {
            circleInsideColor = Color.rgb(0x1b, 0x9a, 0xee);
            ballColor = Color.rgb(0x1b, 0x9a, 0xee);
        } else {
            circleInsideColor = Color.rgb(0xfa, 0x9e, 0x5c);
            ballColor = Color.rgb(0xfa, 0x9e, 0x5c);
        }

        invalidate();
    }

    /**
     * Sets only the progress, with no cap at 99, and keeps the last colors; postInvalidate lets it
     * be called off the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        mProgress = progress;
        postInvalidate();
    }

}

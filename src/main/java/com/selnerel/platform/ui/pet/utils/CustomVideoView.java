/*
 * A VideoView that takes all the size its parent allows and paints a white rounded rectangle over
 * its bounds after the normal drawing. Every constructor calls init, so the paint and rectangle
 * exist before the first draw.
 */
package com.selnerel.platform.ui.pet.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default size of 0, the view takes the spec size under AT_MOST or EXACTLY and 0
        // under UNSPECIFIED, so the video's aspect ratio is not kept.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

    }

    private Paint mPaint;
    private RectF mRectF;

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is reset on each draw to follow the current size; the 20 px corner radius
        // is fixed.
        mRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRectF, 20, 20, mPaint);

    }
}

package com.selnerel.platform.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round colour swatch: a circle filled with srcColor, with the image (for example a tick) on top. */
public class MRoundImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int srcColor;

    public MRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSrcColor() { return srcColor; }

    public void setSrcColor(int color) {
        srcColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(srcColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}

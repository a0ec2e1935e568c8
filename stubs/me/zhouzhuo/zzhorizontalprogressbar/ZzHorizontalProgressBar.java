// Stand-in for ZzHorizontalProgressBar: draws a rounded track and the filled share of progress over max.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.rgb(0x3D, 0x84, 0xFE);

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        // XML attributes are not read, so a bar from a layout starts with max 100 and the default
        // colours, while the library takes these from its attributes.
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, r, r, paint);
        if (max <= 0 || progress <= 0) return;
        rect.right = getWidth() * Math.min(progress, max) / (float) max;
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}

/*
 * A touch maps the finger's x to a hue. onDraw draws the gradient and a ring thumb at that hue.
 * For every touch event the listener gets the fully saturated, full-brightness colour, and on
 * release it also gets onStopedColorChange. setCurrentColor moves the hue without calling the
 * listener. The thumb's radius is half the height, so drawing and touch both use the track from
 * h/2 to width − h/2.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal bar of all hues; touching it picks the colour under the finger. */
public class ColorBarView extends View {
    public interface OnColorChangeListener {
        void onColorChange(int color);

        /** The finger left the bar: the colour picked last. */
        void onStopedColorChange(int color);
    }

    /**
     * LinearGradient spaces these seven stops evenly because its positions are null, so they sit
     * 60 hue degrees apart. The colour at a point therefore matches HSVToColor of the hue there.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG), thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private float hue;

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb.setStyle(Paint.Style.STROKE);
        thumb.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumb.setColor(Color.WHITE);
    }

    public void setOnColorChangerListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to the hue of color. */
    public void setCurrentColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        // The gradient is rebuilt on each draw so it follows size changes. It spans only the range
        // of the thumb's centre, and CLAMP keeps the ends red.
        bar.setShader(new LinearGradient(r, 0, getWidth() - r, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(0, h / 4, getWidth(), h * 3 / 4, h / 4, h / 4, bar);
        // The thumb's x is r plus hue/360 of (width − h). With width 400, height 40 and hue 180:
        // 20 + 360 × 0.5 = 200.
        canvas.drawCircle(r + (getWidth() - h) * hue / 360, r, r - thumb.getStrokeWidth(), thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float h = getHeight();
        // f is the finger's fraction of the track, clamped to 0..1. Math.max(1, …) keeps the
        // divisor positive when the view is no wider than it is tall.
        float f = Math.max(0, Math.min(1, (e.getX() - h / 2) / Math.max(1, getWidth() - h)));
        hue = f * 359.9f;
        invalidate();
        if (listener != null) {
            int color = Color.HSVToColor(new float[]{hue, 1, 1});
            listener.onColorChange(color);
            if (e.getAction() == MotionEvent.ACTION_UP) listener.onStopedColorChange(color);
        }
        // Keeps parent views from taking over the drag once it has started on the bar. Returning
        // true makes the move and up events arrive here.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}

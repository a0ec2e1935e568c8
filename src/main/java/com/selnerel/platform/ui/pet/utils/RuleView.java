package com.selnerel.platform.ui.pet.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Weight ruler inside a horizontal scroll view. The value under the middle of the screen is the
 * minimum scale plus the scrolled distance, one small tick (0.1 kg) per tick gap; the listener
 * gets that offset on each scroll.
 */
public class RuleView extends View {
    private static final float MIN_SCALE = 0f;
    private static final float MAX_SCALE = 100f;
    private static final float STEP = 0.1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private HorizontalScrollView scrollView;
    private onChangedListener listener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        gap = 8 * density;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private int ticks() {
        return Math.round((MAX_SCALE - MIN_SCALE) / STEP);
    }

    private int sidePadding() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (ticks() * gap) + 2 * sidePadding();
        int height = resolveSize((int) (60 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pad = sidePadding();
        int h = getHeight();
        for (int i = 0; i <= ticks(); i++) {
            float x = pad + i * gap;
            float len = i % 10 == 0 ? h / 2f : (i % 5 == 0 ? h / 3f : h / 5f);
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf((int) (MIN_SCALE + i * STEP)), x, h - paint.getTextSize() / 2, paint);
            }
        }
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public float getMinScaleValue() {
        return MIN_SCALE;
    }

    /**
     * Turns the scroll offset into a value offset, rounded to one tick, and reports it.
     */
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        float offset = Math.round(l / gap) * STEP;
        offset = Math.max(0f, Math.min(MAX_SCALE - MIN_SCALE, Math.round(offset * 10) / 10f));
        if (listener != null) {
            listener.onSlide(offset);
        }
    }

    /**
     * Scrolls so the given value sits under the middle of the screen.
     */
    public void setDefaultScaleValue(float value) {
        final int x = (int) ((value - MIN_SCALE) / STEP * gap);
        if (scrollView != null) {
            scrollView.post(() -> scrollView.scrollTo(x, 0));
        }
        if (listener != null) {
            listener.onSlide(Math.max(0f, value - MIN_SCALE));
        }
    }

    public void onChangedListener(onChangedListener listener) {
        this.listener = listener;
    }

    public interface onChangedListener {
        void onSlide(float number);
    }
}

// Stand-in for IndicatorSeekBar: a seek bar from min to max with ticks at whole values, a thumb and a bubble showing the value.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    /** Builds a bar in code; indicator and tick types and the custom indicator layout are kept but not drawn differently. */
    public static class Builder {
        private final Context context;
        private float max = 100, min, progress;
        private int thumbColor = Color.rgb(0x3D, 0x84, 0xFE), progressTrackColor = thumbColor;
        private int backgroundTrackColor = Color.LTGRAY, tickColor = Color.WHITE, tickSize = 8;
        private boolean showIndicator;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMax(float max) { this.max = max; return this; }

        public Builder setMin(float min) { this.min = min; return this; }

        public Builder setProgress(float progress) { this.progress = progress; return this; }

        /**
         * The layout id is dropped without being stored, while the library inflates it as the
         * indicator.
         */
        public Builder setIndicatorCustomLayout(int layoutId) { return this; }

        /**
         * The type is dropped, so every bar draws the same rounded bubble, while the library draws
         * the chosen indicator shape.
         */
        public Builder setIndicatorType(int type) { return this; }

        /**
         * The tick shape is dropped and ticks are always circles, while the library draws the
         * chosen tick type.
         */
        public Builder setTickType(int type) { return this; }

        public Builder setThumbColor(int color) { thumbColor = color; return this; }

        public Builder setProgressTrackColor(int color) { progressTrackColor = color; return this; }

        public Builder setBackgroundTrackColor(int color) { backgroundTrackColor = color; return this; }

        public Builder setTickColor(int color) { tickColor = color; return this; }

        public Builder showIndicator(boolean show) { showIndicator = show; return this; }

        /** Tick diameter in dp. */
        public Builder setTickSize(int dp) { tickSize = dp; return this; }

        public IndicatorSeekBar build() {
            IndicatorSeekBar bar = new IndicatorSeekBar(context);
            bar.b = this;
            bar.value = Math.max(min, Math.min(progress, max));
            return bar;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Builder b;
    private float value;
    private int lastTick = -1;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes go only to View here, so a bar inflated from a layout gets the Builder
        // defaults (0 to 100, progress 0, no indicator), while the library reads its range,
        // colours and indicator from those attributes.
        b = new Builder(context);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /** A drag snaps to whole values and reports only a change. */
    private void update(float v, boolean fromUser) {
        if (fromUser) v = Math.round(v);
        v = Math.max(b.min, Math.min(v, b.max));
        if (fromUser && v == value) return;
        value = v;
        invalidate();
        if (listener == null) return;
        listener.onProgressChanged(this, Math.round(value), value, fromUser);
        if (tick() != lastTick) listener.onSectionChanged(this, tick(), String.valueOf(Math.round(value)), fromUser);
        lastTick = tick();
    }

    private int tick() {
        return Math.round(value) - (int) Math.ceil(b.min);
    }

    private float pad() {
        return 16 * density;
    }

    private float xOf(float v) {
        float span = b.max - b.min;
        return pad() + (getWidth() - 2 * pad()) * (span <= 0 ? 0 : (v - b.min) / span);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 32 dp, or 56 dp with the indicator, whatever the layout asks for,
        // while the library works its height out from its thumb, ticks and texts.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) ((b.showIndicator ? 56 : 32) * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 16 * density, x = xOf(value);
        paint.setStrokeWidth(3 * density);
        paint.setColor(b.backgroundTrackColor);
        canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
        paint.setColor(b.progressTrackColor);
        canvas.drawLine(pad(), y, x, y, paint);
        float step = xOf(b.min + 1) - xOf(b.min), r = b.tickSize * density / 2;
        if (r > 0 && step > 2 * r) {
            paint.setColor(b.tickColor);
            for (float v = (float) Math.ceil(b.min); v <= b.max; v++) canvas.drawCircle(xOf(v), y, r, paint);
        }
        paint.setColor(b.thumbColor);
        canvas.drawCircle(x, y, 8 * density, paint);
        if (b.showIndicator) {
            paint.setTextSize(12 * density);
            canvas.drawRoundRect(x - 18 * density, 0, x + 18 * density, 22 * density, 4 * density, 4 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(Math.round(value)), x, 16 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float span = b.max - b.min, width = getWidth() - 2 * pad();
        float v = b.min + (width <= 0 ? 0 : (event.getX() - pad()) / width * span);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, tick());
                update(v, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(v, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return true;
    }
}

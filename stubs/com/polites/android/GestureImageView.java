// Stand-in for GestureImageView: an ImageView that pinch-zooms (1x to 5x) and, while zoomed, pans with a drag.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    private final ScaleGestureDetector scaler;
    private final GestureDetector panner;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
        panner = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() == 1f) return false;
                float maxX = getWidth() * (getScaleX() - 1) / 2, maxY = getHeight() * (getScaleY() - 1) / 2;
                setTranslationX(Math.max(-maxX, Math.min(getTranslationX() - dx, maxX)));
                setTranslationY(Math.max(-maxY, Math.min(getTranslationY() - dy, maxY)));
                return true;
            }
        });
    }

    /** Gestures are read in the parent's coordinates, which do not move with the zoom. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(getMatrix());
        scaler.onTouchEvent(parentEvent);
        if (!scaler.isInProgress()) panner.onTouchEvent(parentEvent);
        parentEvent.recycle();
        super.onTouchEvent(event);
        return true;
    }
}

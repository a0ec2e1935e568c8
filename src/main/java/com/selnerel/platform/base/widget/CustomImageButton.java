package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/** An ImageButton that hands its touch events (press and release) to a listener, as a hold-to-record button needs. */
public class CustomImageButton extends ImageButton {
    public interface ImageButtonOnTouch {
        boolean onTouch(MotionEvent event);
    }

    private ImageButtonOnTouch onTouch;

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchEvent(ImageButtonOnTouch onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouch != null && isEnabled()) return onTouch.onTouch(event) | super.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

package com.selnerel.platform.ui.pet.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view that the pet layouts name; it draws as the feeder's CircularImageView.
 */
public class CircularImageView extends com.selnerel.platform.feeder.widget.CircularImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.selnerel.platform.ui.pet.utils;

import android.content.Context;

import com.selnerel.platform.utils.CornerTransform;

/**
 * Glide transformation that centre-crops and rounds only the corners passed as true.
 */
public class RoundedCornersTransform extends CornerTransform {

    public RoundedCornersTransform(Context context, int radius, boolean leftTop, boolean rightTop,
                                   boolean leftBottom, boolean rightBottom) {
        super(context, radius);
        setExceptCorner(!leftTop, !rightTop, !leftBottom, !rightBottom);
    }
}

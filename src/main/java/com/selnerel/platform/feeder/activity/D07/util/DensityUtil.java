/*
 * Converts dp to pixels with rounding: at density 1.5, 5 dp gives 7.5 + 0.5, so 8.
 */
package com.selnerel.platform.feeder.activity.D07.util;

import android.content.Context;

/**
 * dp转像素
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

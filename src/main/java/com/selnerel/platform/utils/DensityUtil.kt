/*
 * Converts between dp and pixels with the display density, rounding by adding 0.5 before
 * truncating. It reads the status and navigation bar heights from the system's dimension
 * resources.
 */
package com.selnerel.platform.utils

import android.content.Context

/**
 * dp and px conversions and the system bar heights, from the display metrics.
 */
object DensityUtil {

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    fun doToPx(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    fun px2dip(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun getStateBarHeight(context: Context): Int = barHeight(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context): Int = barHeight(context, "navigation_bar_height")

    private fun barHeight(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        // A bar name the system does not define gives id 0, so the height is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

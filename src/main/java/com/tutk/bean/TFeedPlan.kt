package com.tutk.bean

/**
 * One feeding plan entry of the first plan format: weekdays, time, portions, on/off and its slot.
 */
data class TFeedPlan(
        val id: Int,
        var week: Int,
        var hour: Int,
        var min: Int,
        var num: Int,
        var isEnable: Boolean,
        val index: Int
)

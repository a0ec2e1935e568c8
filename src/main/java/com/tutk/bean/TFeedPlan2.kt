/*
 * Data class for one plan entry; id and index are read-only, while every other field can be
 * changed in place.
 */
package com.tutk.bean

data class TFeedPlan2(
        val id: Int,
        var week: Int,
        var hour: Int,
        var min: Int,
        var num: Int,
        var isEnable: Boolean,
        val index: Int,
        var musicIndex: Int,
        var smallTank: Int,
        var change: Int,
        var alias: String
)

/*
 * Immutable entry of week, time, count, enable flag and audio index, listed by TFeedPlanWithName.
 */
package com.tutk.bean

data class TFeedPlanWithNameFeedInfo(
        val week: Int,
        val hour: Int,
        val min: Int,
        val num: Int,
        val enable : Boolean,
        val audio: Int
)

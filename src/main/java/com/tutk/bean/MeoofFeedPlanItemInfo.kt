/*
 * Holds one indexed plan entry: left, right, hour and minute integers plus two boolean flags.
 */
package com.tutk.bean

data class MeoofFeedPlanItemInfo(
    val index: Int,
    val left: Int,
    val right: Int,
    val hour: Int,
    val minute: Int,
    val sound: Boolean,
    val status: Boolean
)

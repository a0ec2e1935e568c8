/*
 * Pairs a week value and a boolean status with a list of plan entries.
 */
package com.tutk.bean

data class MeoofFeedPlanItem(
    val week: Int,
    val status: Boolean,
    val list: List<MeoofFeedPlanItemInfo>
)

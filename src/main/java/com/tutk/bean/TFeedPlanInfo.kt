/*
 * Bundles a Boolean result, an isGet flag and an ArrayList of TFeedPlan entries.
 */
package com.tutk.bean

import java.util.ArrayList

data class TFeedPlanInfo(
        val result: Boolean,
        val isGet: Boolean,
        val list: ArrayList<TFeedPlan>)

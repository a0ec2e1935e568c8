/*
 * Same shape as TFeedPlanInfo, but with an Int result code and TFeedPlan2 entries.
 */
package com.tutk.bean

import java.util.ArrayList

data class TFeedPlanInfo2(
        val result: Int,
        val isGet: Boolean,
        val list: ArrayList<TFeedPlan2>)

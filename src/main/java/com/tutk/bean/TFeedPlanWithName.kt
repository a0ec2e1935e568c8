/*
 * Holds result and type codes, a count, entries and names; a zero type means get, and a zero
 * result means success.
 */
package com.tutk.bean

data class TFeedPlanWithName(
        val result: Int,
        val type: Int,
        val number: Int,
        val feedInfos : List<TFeedPlanWithNameFeedInfo>,
        val names: List<String>,
) {
        val isGet : Boolean
                get() = type == 0
        val isSuccess : Boolean
                get() = result == 0
}

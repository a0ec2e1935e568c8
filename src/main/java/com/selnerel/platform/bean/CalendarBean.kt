/*
 * Holds one day's week and date text, plus click and selection flags.
 */
package com.selnerel.platform.bean

/**
 * 选择时间的bean类
 */
class CalendarBean(week: String, date: String) {
    var week = week
    var date = date
    var clickle = false
    var selected = false
    /**
     * Starts at -1 until a caller assigns a time.
     */
    var time :Long =  -1L
    var dateString ="";

    override fun toString(): String {
        return "CalendarBean(week='$week', date='$date', clickle=$clickle, selected=$selected, time=$time, dateString='$dateString')"
    }
}

package com.selnerel.platform.bean

/**
 * 紧急时间:0 已过时  1 未过时（激活时间）
 * 开始紧急时间 开启激活92时间 单位：毫秒
 *
 */
class AddTimeBean {
    /**
     * Both fields start at 0L, so an unassigned bean reads as zero rather than null.
     */
    var enabledUrgencyMaxTime = 0L
    var startUrgencyTime = 0L
}

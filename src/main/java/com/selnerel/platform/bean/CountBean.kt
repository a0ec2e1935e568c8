/*
 * Keeps total, planned and manual feed counts, each starting at zero.
 */
package com.selnerel.platform.bean

/**
 * 喂食总次数统计Bean类;
 */
class CountBean {

    var totalFeed = 0

    var planFeed = 0

    var handFeed = 0
    override fun toString(): String {
        return "CountBean(totalFeed=$totalFeed, planFeed=$planFeed, handFeed=$handFeed)"
    }


}

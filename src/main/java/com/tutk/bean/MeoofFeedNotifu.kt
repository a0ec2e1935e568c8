package com.tutk.bean

//猫吃完通知：{'type': 0}  type: 0 表示猫吃完
data class MeoofFeedNotifu(val type: Int) {
    /**
     * True only for type 0. Every other type gives false.
     */
    val isOutFood: Boolean
        get() = type == 0
}

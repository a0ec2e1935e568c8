package com.tutk.bean

//手动喂食设置：{'result': 0} result: 0 表示已进入投料; result: 不等于0 进入投料失败(不处于待机状态/忙碌状态/投料失败返回null)

data class MeoofManualFeed(val result: Int) {

    /**
     * Any nonzero result means feeding did not start.
     */
    val isSuccess: Boolean
        get() = result == 0

}

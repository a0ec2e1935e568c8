package com.tutk.IOTC.status

/**
 * wifi连接状态枚举类
 */
enum class WifiStatus(val value: Int) {

    /** 无状态  */
    NONE(0),

    /** 已连接  */
    CONNECTED(1),

    /** 密码错误  */
    WRONG_PASSWORD(2),

    /** 信号弱  */
    WEAK_SIGNAL(3),

    /**
     * READTY carries code 4, so the codes run 0 to 4 without gaps.
     */
    READTY(4)

}

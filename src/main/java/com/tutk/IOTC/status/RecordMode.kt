package com.tutk.IOTC.status

/**
 * 录像模式枚举类
 */
enum class RecordMode(val value: Int) {

    /** 关闭录像  */
    OFF(0),

    /** 全时录像  */
    FULL_TIME(2),

    /** 报警录像  */
    ALARM(1),

    /** 定时录像  */
    TIMING(2)
}

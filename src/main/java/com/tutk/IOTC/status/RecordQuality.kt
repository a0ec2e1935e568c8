package com.tutk.IOTC.status

/**
 * 录像质量枚举类
 */
enum class RecordQuality(val value: Int) {

    /** 高清录像  */
    HD(0),

    /** 普通录像  */
    SD(1)
}

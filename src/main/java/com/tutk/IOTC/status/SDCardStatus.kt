package com.tutk.IOTC.status

/**
 * SD卡的状态枚举类
 */
enum class SDCardStatus(val value: Int) {

    /** 摄像机正在录像  */
    RECORDING(1),

    /** SD卡已插入  */
    INSERT(2),

    /** SD卡没有插入  */
    NONE(3),

    /** SD卡发生故障  */
    ERROR(4),

    /** SD卡已满  */
    FULL(5)

}

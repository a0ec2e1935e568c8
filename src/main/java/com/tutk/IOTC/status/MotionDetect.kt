package com.tutk.IOTC.status

/**
 * 移动侦测枚举类
 */
enum class MotionDetect(val value: Int) {

    /** 关闭移动侦测功能  */
    OFF(0),

    /** 低级别灵敏度  */
    LOW(25),

    /** 中级别灵敏度  */
    MIDDLE(50),

    /** 高级别灵敏度  */
    HIGH(75),

    /** 最高级别灵敏度  */
    HIGHEST(100)
}

package com.tutk.IOTC.status

/**
 * 图像镜像模式枚举类
 */
enum class VideoMirrorMode(val value: Int) {

    /** 无镜像  */
    MIRROR_NORMAL(0),

    /** 上下镜像  */
    MIRROR_UP(1),

    /** 左右镜像  */
    MIRROR_LEFT(2),

    /** 上下左右镜像  */
    MIRROR_ALL(3)

}

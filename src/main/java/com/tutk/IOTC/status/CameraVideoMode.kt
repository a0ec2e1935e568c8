package com.tutk.IOTC.status

/**
 * Each entry's status is the numeric code for one picture setting, 0 to 3.
 */
enum class CameraVideoMode(val status: Int) {

    /** 亮度  */
    BRIGHT(0),

    /** 对比度  */
    CONTRAST(1),

    /** 饱和度  */
    SATURATION(2),

    /** 色度  */
    CHROMA(3)
}

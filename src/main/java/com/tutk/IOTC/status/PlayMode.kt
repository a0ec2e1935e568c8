package com.tutk.IOTC.status

/**
 * 播放模式枚举类
 */
enum class PlayMode(val value: Int) {

    /** 实时模式  */
    PLAY_LIVE(2),

    /** 回放模式  */
    PLAY_BACK(1)
}

package com.tutk.IOTC.status

/**
 * 录像状态型枚举类
 */
enum class RecordStatus {

    /** 未建立上下文  */
    CONTEXT_NULL,

    /** 录制的文件名不合法  */
    FILE_NAME_ILLEGAL,

    /** 视频编码为空  */
    VIDEO_CODEC_NULL,

    /** 已经在录制  */
    HAD_RECORDING,

    /** 录制启动  */
    RECORD_START,

    /** 正在录制  */
    RECORDING,

    /** 录制停止  */
    RECORD_STOP
}

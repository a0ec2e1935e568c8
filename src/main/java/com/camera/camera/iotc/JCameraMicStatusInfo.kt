package com.camera.camera.iotc

/**
 * @Description: 麦克风开关状态
 */
data class JCameraMicStatusInfo(val type: Int, val result: Boolean, val status: Boolean)

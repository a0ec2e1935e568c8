package com.camera.camera.iotc

/**
 * @Description: 静默录制
 */
data class JCameraSilentRecord(val result: Boolean, val type: Int, val status: Boolean)

package com.camera.camera.iotc

/**
 * @Description: 摄像机管脚信息
 */
data class JCameraGPIOInfo(val type: Int, val value: Boolean, val result: Boolean)

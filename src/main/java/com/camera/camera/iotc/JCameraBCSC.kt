package com.camera.camera.iotc

/**
 * @Description: 亮度，对比度，饱和度
 */
data class JCameraBCSC(val mode: Int, val result: Int, var content: Int)

/*
 * Pairs a Camera with its AV channel and an integer status, initially 0.
 */
package com.selnerel.platform.bean

import com.tutk.IOTC.Camera

class MyCamera(var avChannel: Int, var camera: Camera) {

    var status = 0 //camera连接状态

}

/*
 * Holds one decoded Wi-Fi scan reply: header counts plus the parsed network entries.
 */
package com.camera.camera.iotc

import com.tutk.bean.TWifiInfo

data class JScanWifi(val total: Int, val end: Int, val totalPacket: Int, val list: MutableList<TWifiInfo>)

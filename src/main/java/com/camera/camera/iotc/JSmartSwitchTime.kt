/*
 * Holds a decoded smart socket timing reply: result code, type, on flag, start and end times.
 */
package com.camera.camera.iotc

data class JSmartSwitchTime(val result: Int, val type: Int, val status: Boolean, val startTime: Int, val endTime: Int)

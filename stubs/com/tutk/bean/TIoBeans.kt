// Stand-in for the TUTK IOTC camera SDK: replies of a Camera as data.
package com.tutk.bean

import com.tutk.IOTC.status.WifiStatus

/** An event report: its 8-byte time and result code. */
class TEvent(val buf: ByteArray, val result: Int)

data class TPushUrl(val result: Int, val address: String, val port: Int, val pushServer: String)

data class TTimeZone(val supported: Boolean, val gmtDiff: Int)

/** The device information reply; nothing reads its fields. */
class TDeviceInfo

data class TWifiInfo(val ssid: String, val mode: Byte, val enctype: Byte, val signal: Byte, val status: WifiStatus)

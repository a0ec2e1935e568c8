// Stand-in for the TUTK IOTC camera SDK: IO control requests to a Camera and parsers of the replies.
package com.tutk.io

import com.tutk.IOTC.AVIOCTRLDEFs
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.bean.TEvent
import com.tutk.bean.TPushUrl
import com.tutk.bean.TTimeZone

fun Camera?.getDeviceInfo(channel: Int = Camera.DEFAULT_AV_CHANNEL) {
    this?.sendIOCtrl(channel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent())
}

fun getDeviceInfo(camera: Camera?) = camera.getDeviceInfo()

/** Asks for the IR light mode (type 24657, as the app's own light-mode query). */
fun Camera.getIrLedStatus(channel: Int = Camera.DEFAULT_AV_CHANNEL) = sendIOCtrl(channel, 24657, ByteArray(12))

fun getIrLedStatus(camera: Camera) = camera.getIrLedStatus()

/** Asks for the push server address; the reply is type 8389. */
fun Camera.getDevicePushServiceUrl(channel: Int = Camera.DEFAULT_AV_CHANNEL) =
    sendIOCtrl(channel, 8388, AVIOCTRLDEFs.SMsgAVIoctrlPushserverAddrReq.parseContent(0))

fun getDevicePushServiceUrl(camera: Camera) = camera.getDevicePushServiceUrl()

/** The reply is type 929. */
fun Camera.getTimeZone(channel: Int = Camera.DEFAULT_AV_CHANNEL) =
    sendIOCtrl(channel, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent())

/** Sets the offset from GMT, given in seconds; the device keeps minutes. The reply is type 945. */
fun Camera.setTimeZone(channel: Int, offsetSeconds: Int) =
    sendIOCtrl(channel, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, true, offsetSeconds / 60))

fun Camera.resetPassword(channel: Int = Camera.DEFAULT_AV_CHANNEL, oldPwd: String?, newPwd: String?) =
    sendIOCtrl(channel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd ?: "", newPwd ?: ""))

/** An event report: the event time (8 bytes) and the result code at 16. */
fun parseEventReport(data: ByteArray?): TEvent? =
    if (data == null || data.size < 20) null else TEvent(data.copyOf(8), Packet.byteArrayToInt_Little(data, 16))

/** Result, server address (4..27), port (28), push server (32..51). */
fun parsePush(data: ByteArray?): TPushUrl? {
    if (data == null || data.size < 52) return null
    return TPushUrl(Packet.byteArrayToInt_Little(data, 0), Packet.byteToString(data.copyOfRange(4, 28)),
        Packet.byteArrayToInt_Little(data, 28), Packet.byteToString(data.copyOfRange(32, 52)))
}

/** Size, time zone supported, GMT offset in minutes. */
fun parseTimeZone(data: ByteArray?): TTimeZone? {
    if (data == null || data.size < 12) return null
    return TTimeZone(Packet.byteArrayToInt_Little(data, 4) != 0, Packet.byteArrayToInt_Little(data, 8))
}

/*
 * Decodes raw device reply payloads into the camera data classes by reading fixed offsets with
 * little-endian helpers. Each decoder takes a nullable byte array and checks a minimum length
 * first. On null or short input the Wi-Fi scan decoder returns an empty result, and every other
 * decoder returns null. A result code of 0 is read as success, and a flag of 1 is read as on.
 */
package com.camera.camera.iotc

import com.tutk.IOTC.Liotc
import com.tutk.IOTC.Packet
import com.tutk.IOTC.byteArray
import com.tutk.IOTC.littleInt
import com.tutk.IOTC.camera.getString
import com.tutk.IOTC.status.WifiStatus
import com.tutk.bean.TWifiInfo

fun ByteArray?.parseCameraBCSC(): JCameraBCSC? {
    if (this != null) {
        if (this.size >= 5) {
            val mode = this[0].toInt()
            val result = Packet.byteArrayToInt_Little(this, 1)
            // Masking with 0xFF keeps content in 0..255, so a raw byte of -1 becomes 255.
            val content = this[4].toInt() and 0xFF
            return JCameraBCSC(mode, result, content)
        }
    }
    return null
}

fun ByteArray?.parseMicInfo(): JCameraMicStatusInfo? {
    if (this != null) {
        if (this.size >= 8) {
            // The layout is a 4-byte result, then a 2-byte type at offset 4 and a 2-byte status at
            // offset 6, which is why 8 bytes are required.
            val result = Packet.byteArrayToInt_Little(this, 0)
            val type = Packet.byteArrayToShort_Little(this, 4)
            val status = Packet.byteArrayToShort_Little(this, 6)
            return JCameraMicStatusInfo(type.toInt(), result == 0, status.toInt() == 1)
        }
    }
    return null
}

fun ByteArray?.parseGPIO(): JCameraGPIOInfo? {
    if (this != null) {
        if (this.size >= 12) {
            // Three consecutive 4-byte ints fill the 12 checked bytes: type, then value (1 maps to
            // true), then result (0 maps to success).
            val type = Packet.byteArrayToInt_Little(this, 0)
            val value = Packet.byteArrayToInt_Little(this, 4)
            val result = Packet.byteArrayToInt_Little(this, 8)
            return JCameraGPIOInfo(type, value == 1, result == 0)
        }
    }
    return null
}

fun ByteArray?.parseLoad(): JCameraLoadInfo? {
    if (this != null) {
        if (this.size >= 8) {
            val status = Packet.byteArrayToInt_Little(this, 0)
            val result = Packet.byteArrayToInt_Little(this, 4)
            return JCameraLoadInfo(status == 1, result == 0)
        }
    }
    return null
}

fun ByteArray?.parseSilentRecord(): JCameraSilentRecord? {
    if (this != null) {
        if (this.size >= 12) {
            val result = Packet.byteArrayToInt_Little(this, 0)
            val type = Packet.byteArrayToInt_Little(this, 4)
            val status = Packet.byteArrayToInt_Little(this, 8)
            return JCameraSilentRecord(result == 0, type, status == 1)
        }
    }
    return null
}

fun ByteArray?.parseNewScanWifi(): JScanWifi {
    Liotc.d("parseScanWifi", "size[${this?.size}]")
    if (this != null) {
        // 40 bytes is a 4-byte header plus one 36-byte entry: a 32-byte name followed by mode,
        // encryption type, signal and status bytes.
        if (this.size >= 40) {
            var total = this[0].toInt()
            val end = this[1]
            val num = this[2]
            Liotc.d("parseScanWifi", "total[$total],end=${end},num=${num}")
            val list = mutableListOf<TWifiInfo>()

            val totalLength = total * 36 + 4
            Liotc.d("parseScanWifi", "total length[$totalLength]")
            // If the byte count disagrees with the header, the entry count comes from the buffer
            // instead, and any partial trailing entry is dropped. For example, a header total of 3
            // expects 112 bytes, but a 76-byte buffer yields (76 - 4) / 36 = 2 entries.
            if (this.size != totalLength) {
                //传递过来的总的包有丢失
                total = ((this.size - 4) / 36)
            }
            Liotc.d("parseScanWifi", "effective total[$total]")
            if (total > 0) {
                for (i in 0 until total) {
                    val nameBytes = byteArray(32)
                    // Entry i starts at i * 36 + 4, and its four single-byte fields follow the
                    // 32-byte name.
                    System.arraycopy(this, i * 36 + 4, nameBytes, 0, nameBytes.size)
                    val mode = this[nameBytes.size + i * 36 + 4]
                    val enctype = this[nameBytes.size + i * 36 + 1 + 4]
                    val signal = this[nameBytes.size + i * 36 + 2 + 4]
                    val status = this[nameBytes.size + i * 36 + 3 + 4]
                    val bean = TWifiInfo(getString(nameBytes), mode, enctype, signal, getWifiStatus(status.toInt()))
                    list.add(bean)
                }
            }
            return JScanWifi(total, end.toInt(),
                num.toInt(),
                list)
        }
    }
    // Null or short input gives an empty list with zero counts rather than null.
    return JScanWifi(0, 0, 0, mutableListOf())
}

/**
 * Unrecognised status codes map to WifiStatus.NONE.
 */
private fun getWifiStatus(status: Int) =
    when (status) {
        WifiStatus.CONNECTED.value -> WifiStatus.CONNECTED
        WifiStatus.WRONG_PASSWORD.value -> WifiStatus.WRONG_PASSWORD
        WifiStatus.WEAK_SIGNAL.value -> WifiStatus.WEAK_SIGNAL
        WifiStatus.READTY.value -> WifiStatus.READTY
        else -> WifiStatus.NONE
    }

fun ByteArray?.parseSmartSwitchTime(): JSmartSwitchTime? {
    if (this == null) {
        return null
    }
    if (this.size < 20) {
        return null
    }
    // The payload holds five little-endian ints: result code, type, status (1 means on), start
    // time and end time. The result code and both times are kept as raw ints.
    val result = littleInt(this, 0)
    val type = littleInt(this, 4)
    val status = littleInt(this, 8) == 1
    val startTimeSecond = littleInt(this, 12)
    val endTimeSecond = littleInt(this, 16)
    return JSmartSwitchTime(result, type, status,  startTimeSecond, endTimeSecond)
}

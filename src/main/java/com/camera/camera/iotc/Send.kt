/*
 * Extension functions on a nullable HomeDevice build small little-endian byte payloads and send
 * them through the device's camera with sendIOCtrl on channel 0. Each one does nothing when the
 * receiver or its camera is null, and none of them reads a reply. Only getEventList2 also checks
 * that the camera session is connected, and it returns whether it sent. The get and set versions
 * of the mic, GPIO and silent-record commands share a command code. The get versions leave the
 * leading field 0, while the set versions put 1 there and the new value after it.
 */
package com.camera.camera.iotc

import com.selnerel.platform.bean.HomeDevice
import com.tutk.IOTC.Packet
import com.tutk.IOTC.littleByteArray
import com.tutk.bean.TEvent
import java.util.Calendar

/**
 * A new ByteArray is all zeros, so the payload is eight zero bytes under command 8256.
 */
fun HomeDevice?.getBright() {
    val camera = this?.camera
    if (camera != null) {
        val buffer = ByteArray(8)
        buffer[0] = 0x00
        camera.sendIOCtrl(0, 8256, buffer)
    }
}

fun HomeDevice?.getContrast() {
    val camera = this?.camera
    if (camera != null) {
        val buffer = ByteArray(8)
        buffer[0] = 0x00
        camera.sendIOCtrl(0, 8256, buffer)
    }
}

/**
 * The payload holds mode as a little-endian int in bytes 0–3 and value in bytes 4–7, and byte 8
 * stays zero; for example, mode 2 and value 50 give 02 00 00 00 32 00 00 00 00.
 */
fun HomeDevice?.setCameraRCBC(mode: Int, value: Int) {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(9)
        Packet.intToByteArray_Little(mode).let { System.arraycopy(it, 0, bs, 0, it.size) }
        Packet.intToByteArray_Little(value).let { System.arraycopy(it, 0, bs, 4, it.size) }
        camera.sendIOCtrl(0, 8254, bs)
    }
}

/**
 * Queries with four zero bytes under the same command that setDeviceMicStatus uses.
 */
fun HomeDevice?.getDeviceMicStatus() {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(4)
        camera.sendIOCtrl(0, 20499, bs)
    }
}

/**
 * The payload is two little-endian shorts: 1 in bytes 0–1, then the status in bytes 2–3. True
 * gives 01 00 01 00 and false gives 01 00 00 00.
 */
fun HomeDevice?.setDeviceMicStatus(status: Boolean) {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(4)
        Packet.shortToByteArray_little(1).let { System.arraycopy(it, 0, bs, 0, it.size) }
        Packet.shortToByteArray_little(if (status) 1 else 0).let {
            System.arraycopy(
                it,
                0,
                bs,
                2,
                it.size
            )
        }
        camera.sendIOCtrl(0, 20499, bs)
    }
}

/**
 * Packs type into bytes 0–3 and value into bytes 4–7 as little-endian ints. The getter passes type
 * 0 with the default value 0; the setter passes type 1 with 1 or 0.
 */
fun getGPIOContent(type: Int, value: Int = 0): ByteArray {
    //开启：01 00 00 00    关闭：00 00 00 00
    val bs = ByteArray(8)
    Packet.intToByteArray_Little(type).let { System.arraycopy(it, 0, bs, 0, it.size) }
    Packet.intToByteArray_Little(value).let { System.arraycopy(it, 0, bs, 4, it.size) }
    return bs
}

fun HomeDevice?.getDeviceGPIOStatus() {
    val camera = this?.camera
    if (camera != null) {
        camera.sendIOCtrl(
            0,
            20533,
            getGPIOContent(0)
        )
    }
}

fun HomeDevice?.setDeviceGPIOStatus(status: Boolean) {
    val camera = this?.camera
    if (camera != null) {
        camera.sendIOCtrl(
            0,
            20533,
            getGPIOContent(1, if (status) 1 else 0)
        )
    }
}

fun HomeDevice?.getDeviceLoadStatus() {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(4)
        camera.sendIOCtrl(0, 20539, bs)
    }
}

/**
 * Eight zero bytes ask for the current state; a leading 0 where the setter writes 1 marks this as
 * a query.
 */
fun HomeDevice?.getDeviceSilentRecordStatus() {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(8)
        camera.sendIOCtrl(0, 20543, bs)
    }
}

fun HomeDevice?.setDeviceSilentRecordStatus(mute: Boolean) {
    val camera = this?.camera
    if (camera != null) {
        //开启：01 00 00 00 01 00 00 00    关闭：01 00 00 00 00 00 00 00
        val bs = ByteArray(8)
        Packet.intToByteArray_Little(1).let { System.arraycopy(it, 0, bs, 0, it.size) }
        Packet.intToByteArray_Little(if (mute) 1 else 0).let {
            System.arraycopy(
                it,
                0,
                bs,
                4,
                it.size
            )
        }
        camera.sendIOCtrl(0, 20543, bs)
    }
}

/**
 * Asks for events from days ago up to now, filtered by type. Returns false without sending when
 * there is no camera or its session is not connected.
 */
fun HomeDevice?.getEventList2(
    days: Int = 7,
    type: Int = 0
): Boolean {

    val camera = this?.camera
    if (camera != null && camera.isSessionConnected()) {
        val now = Calendar.getInstance()
        val endTime = now.timeInMillis
        // Calendar subtracts calendar days, so days = 7 normally puts the start 604,800 seconds
        // before the end, unless a daylight-saving change falls between them.
        now.add(Calendar.DAY_OF_MONTH, -days)
        val startTime = now.timeInMillis

        val byteData = ByteArray(16)
        var bytes = Packet.intToByteArray_Little(0)
        System.arraycopy(bytes, 0, byteData, 0, 4)
        bytes = Packet.longToByteArray_Little(startTime / 1000)
        // Only the first four bytes of the little-endian long are copied, which is the low 32 bits
        // of the epoch seconds. Bytes 4–7 hold the start and bytes 8–11 hold the end.
        System.arraycopy(bytes, 0, byteData, 4, 4)
        bytes = Packet.longToByteArray_Little(endTime / 1000)
        System.arraycopy(bytes, 0, byteData, 8, 4)
        // Only the low byte of type is kept; bytes 13–15 stay zero.
        byteData[12] = type.toByte()
        byteData[13] = 0

        this?.camera?.sendIOCtrl(0, 8384, byteData)

        return true
    } else {
        return false
    }
}

/**
 * A null event returns before anything is sent. The header is int 0, then littleByteArray(17),
 * then littleByteArray(0), and info.buf fills the space from offset 12. A buf longer than 20 bytes
 * makes arraycopy throw IndexOutOfBoundsException.
 */
fun HomeDevice?.downloadTFRecord(info: TEvent?) {
    if (info == null) return
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(32)
        val bs1 = Packet.intToByteArray_Little(0)
        val bs2 = littleByteArray(17)
        val bs3 = littleByteArray(0)
        System.arraycopy(bs1, 0, bs, 0, 4);
        System.arraycopy(bs2, 0, bs, 4, 4);
        System.arraycopy(bs3, 0, bs, 8, 4);
        System.arraycopy(info.buf, 0, bs, 12, info.buf.size);
        camera.sendIOCtrl(
            0,
            8276,
            bs
        )
    }
}

/**
 * The status and times it passes are ignored, because type 0 skips writing them.
 */
fun HomeDevice?.getSmartSwitchTimeStatus() {
    this.smartSwitchTimeStatus(0, true, 0, 0)
}

/**
 * The payload is four little-endian ints: type, status as 1 or 0, startTime and endTime. For
 * example, type 1, true, 8 and 20 give 01 00 00 00 01 00 00 00 08 00 00 00 14 00 00 00.
 */
fun HomeDevice?.smartSwitchTimeStatus(type: Int, status: Boolean, startTime: Int, endTime: Int) {
    val camera = this?.camera
    if (camera != null) {
        val bs = ByteArray(16)
        littleByteArray(type).let { System.arraycopy(it, 0, bs, 0, it.size) }
        // type 0 only queries, so the rest of the payload stays zero
        if (type != 0) {
            littleByteArray(if (status) 1 else 0).let { System.arraycopy(it, 0, bs, 4, it.size) }
            littleByteArray(startTime).let { System.arraycopy(it, 0, bs, 8, it.size) }
            littleByteArray(endTime).let { System.arraycopy(it, 0, bs, 12, it.size) }
        }
        camera.sendIOCtrl(0, 20565, bs)
    }
}

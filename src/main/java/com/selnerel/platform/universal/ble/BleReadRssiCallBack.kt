package com.selnerel.platform.universal.ble

/**
 * Hears the signal strength read from a connected device.
 */
interface BleReadRssiCallBack {
    fun call(mac: String, rssi: Int)
}

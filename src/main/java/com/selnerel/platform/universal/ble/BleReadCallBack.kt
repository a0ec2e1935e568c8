package com.selnerel.platform.universal.ble

/**
 * Hears the data a connected device sends by itself.
 */
interface BleReadCallBack {
    fun call(bleMac: String, data: String)
}

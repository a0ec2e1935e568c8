/*
 * Single-method callback that delivers a string from a BLE send operation.
 */
package com.selnerel.platform.universal.ble

interface BleSendCallBack {
    fun call(data: String)
}

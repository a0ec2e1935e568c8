/*
 * Callback that reports whether a BLE connection attempt succeeded.
 */
package com.selnerel.platform.universal.ble

interface BleConnectCallBack {
    fun connectStatus(isSucceed: Boolean)
}

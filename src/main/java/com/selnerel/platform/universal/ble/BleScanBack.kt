/*
 * Listener that receives scanned BLE devices' address, name and signal strength, plus the end of a
 * scan.
 */
package com.selnerel.platform.universal.ble

interface BleScanBack {
    fun scanResult(bleAddress: String, name: String, rssi: Int)
    fun scanStop()

}

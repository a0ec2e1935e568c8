package com.selnerel.platform.bean

import android.bluetooth.BluetoothGatt

/**
 * 蓝牙的链接状态的存放类;
 */
class BleDevice(
    var status: Int, var gatt: BluetoothGatt

)

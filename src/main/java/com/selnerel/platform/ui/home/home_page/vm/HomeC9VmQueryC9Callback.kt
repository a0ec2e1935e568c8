/*
 * Parses a BLE query reply for the collar at mac with BleOrderUtils.acceptC5Data. It hands the
 * parsed bean, its deviceData and the device code to vm.setC9Data.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.BleOrderUtils

internal class HomeC9VmQueryC9Callback(private val mac: String, private val vm: HomeC9Vm, private val activity: Activity, private val dev: HomeDevice) : BleSendCallBack {
    override fun call(data: String) {
        val bean = BleOrderUtils.acceptC5Data(mac, data)
        vm.setC9Data(activity, bean, dev.deviceCode, bean.deviceData)
    }

}

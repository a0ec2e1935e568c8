/*
 * Receives the collar's reply to a status query and logs it. It parses the reply with
 * BleOrderUtils.acceptC5Data using the stored MAC. It then passes the parsed bean, the device code
 * and its deviceData to vm.setC5Data.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.BleOrderUtils

class HomeC5VmQueryC5Callback(
    private val mac: String,
    private val vm:HomeC5Vm,
    private val activity: Activity,
    private val dev: HomeDevice
) : BleSendCallBack {
    override fun call(data: String) {
        AppLog.Loge("c5:查询设备",data)
        val bleC5 = BleOrderUtils.acceptC5Data(mac, data)
        vm.setC5Data(activity, bleC5,dev.deviceCode,bleC5.deviceData)


    }
}

package com.selnerel.platform.ui.home.home_page.device_home

import android.annotation.SuppressLint
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleConnectCallBack

class HomeC5MDeviceActSetClickCallBack (  private val device: HomeDevice,private   val act: HomeC5MDeviceAct):
    BleConnectCallBack {
    @SuppressLint("SuspiciousIndentation")
    override fun connectStatus(isSucceed: Boolean) {
        device.let {
            // The callback is made for this device's connection, so its result is this device's.
            it.bleStatus = isSucceed
            act.deviceVm.updateHomeData()
        }
    }
}

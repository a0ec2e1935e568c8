package com.selnerel.platform.ui.home.home_page.device_home

import android.annotation.SuppressLint
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleConnectCallBack

class HomeC5MDeviceActSetClickCallBack (  private val device: HomeDevice,private   val act: HomeC5MDeviceAct):
    BleConnectCallBack {
    @SuppressLint("SuspiciousIndentation")
    override fun connectStatus(isSucceed: Boolean, bleMac: String) {
        device.let {
            // Only a result whose MAC exactly matches this device updates bleStatus and refreshes
            // home data; others are ignored.
            if (it.bluetoothMac == bleMac) {
                it.bleStatus = isSucceed
                act.deviceVm.updateHomeData()
            }
        }
    }
}

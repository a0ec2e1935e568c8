/*
 * Stores a Bluetooth connection result on the home device and posts an UpdateHomeBean event. A
 * failure is stored as false in the same way.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.UpdateHomeBean
import com.selnerel.platform.universal.ble.BleConnectCallBack
import org.greenrobot.eventbus.EventBus

class HomeC5VmOpenLightConnectCallback(
    private val device: HomeDevice
) : BleConnectCallBack {
    override fun connectStatus(isSucceed: Boolean) {
        device.bleStatus = isSucceed
        EventBus.getDefault().post(UpdateHomeBean())
    }
}

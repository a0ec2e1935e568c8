/*
 * BLE connect callback that stores on the device whether the connection succeeded. It then posts
 * an UpdateHomeBean event so home listeners can refresh.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.UpdateHomeBean
import com.selnerel.platform.universal.ble.BleConnectCallBack
import org.greenrobot.eventbus.EventBus

internal class HomeC9VmOpenLightConnectCallback(private val device: HomeDevice) : BleConnectCallBack {
    override fun connectStatus(isSucceed: Boolean) {
        device.bleStatus = isSucceed//更新设备的蓝牙连接状态
        EventBus.getDefault().post(UpdateHomeBean())
    }

}

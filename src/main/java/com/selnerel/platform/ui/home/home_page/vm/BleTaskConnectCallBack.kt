/*
 * Reports the result of one Bluetooth connect attempt back to its retry task and device, then asks
 * the view model to refresh the home page.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.utils.AppLog

/**
 * 蓝牙连接回调：更新任务与数据状态并刷新首页
 */
internal class BleTaskConnectCallBack(
    private val task: HomeDeviceVm.BleTask,
    private val dev: HomeDevice,
    private val vm: HomeDeviceVm
) : BleConnectCallBack {

    override fun connectStatus(isSucceed: Boolean) {
        task.isConnected = isSucceed
        AppLog.Loge(
            "蓝牙连接：",
            dev.hashCode().toString() + "---" + dev.device.devName + " -- " + isSucceed
        )
        dev.bleStatus = isSucceed
        // Runs after both status fields are set, so the refresh sees this result; a true value
        // here also ends the retry loop in bleTaskStart.
        vm.updateHomeData()
    }
}

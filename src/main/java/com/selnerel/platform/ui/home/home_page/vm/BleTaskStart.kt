/*
 * Retries a Bluetooth connect for one device until it succeeds or the attempt limit is reached,
 * pausing between attempts, then runs the finish callback.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleManager

import kotlinx.coroutines.delay

/**
 * 启动蓝牙连接任务
 */
internal suspend fun bleTaskStart(
    dev: HomeDevice,
    task: HomeDeviceVm.BleTask,
    maxCount: Int,
    delayTime: Long,
    finishTask: () -> Unit,
    vm: HomeDeviceVm
) {
    val mac = dev.bluetoothMac
    // The callback sets isConnected, checked after each delay; with maxCount 12 and delay 5000
    // this makes at most 12 attempts over about 60 seconds.
    while (task.count < maxCount && !task.isConnected) {
        BleManager.getInstance()
            .connect(mac, BleTaskConnectCallBack(task, dev, vm))
        task.count++
        delay(delayTime)
    }
    finishTask.invoke()
}

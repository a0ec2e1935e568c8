/*
 * Keeps checking one device's connection until it connects or the view model is destroyed.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.universal.ble.BleManager

/**
 * 蓝牙开启时为该设备启动重连任务，关闭时清空任务
 */
internal fun reConnectBle(mac: String, vm: HomeDeviceVm, data: HomeDevice) {
    var connected: Boolean = BleManager.getInstance().isConnected(mac)
    while (!connected && !vm.destroy) {
        if (!vm.isBleEnabled()) {
            // Clears the tasks of every device, not just this one, while Bluetooth is off.
            vm.tasks2.clear()
        } else {
            // Tasks are keyed by MAC, so at most one reconnect task per device is started here,
            // with 12 attempts spaced 5000 ms apart.
            if (!vm.tasks2.containsKey(mac)) {
                val task = vm.BleTask()
                vm.tasks2[mac] = task
                task.start(data, 12, 5000L) {}
            }
        }
        connected = BleManager.getInstance().isConnected(mac)
    }
}

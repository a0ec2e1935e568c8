/*
 * Runs fence-exit checks every five seconds while status is on; any other status clears checking,
 * which ends a running loop.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.utils.GPSUtil
import kotlinx.coroutines.delay

// 每 5 秒检查一次设备是否出围栏,直到 checking 被置为 false
internal suspend fun HomeC5Vm.checkFenceLoop(status: String, vm: HomeC5Vm, ac: Activity, deviceCode: String) {
    if (status != "on") {
        vm.checking = false
        return
    }
    if (vm.checking) return
    val bean = vm.c5Details.value?:return
    val workInfo = bean.workInfo?:return
    vm.checking = true
    while (vm.checking) {
        // Reads the workInfo captured before the loop, so a details bean set later is not picked
        // up.
        val ds = GPSUtil.bd09_To_gps84(workInfo.lat,workInfo.lon)
        vm.fenceVm.checkFenceOut(ac,deviceCode,bean,ds[0].toString(),ds[1].toString())
        delay(5000)
    }
}

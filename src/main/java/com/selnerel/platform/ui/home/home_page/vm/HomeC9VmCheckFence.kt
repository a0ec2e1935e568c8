/*
 * While the fence status is "on", runs the fence-out check every five seconds, turning the
 * collar's stored BD-09 position into WGS-84 before each call. Any other status clears the flag
 * and ends the loop.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.utils.GPSUtil

import kotlinx.coroutines.delay

suspend fun HomeC9Vm.checkFence(status: String, ac: Activity, devices:String) {
    if (status != "on") {
        checking = false
        return
    }

    // A second call while a loop is already running returns at once, so only one loop polls.
    if (checking) return


    val c5 = c5Details.value as Collar5InformationBean? ?: return
    val location = c5.workInfo ?: return
    checking = true
    // Re-check the fence every 5 seconds until checking is switched off
    while (checking) {
        val ds = GPSUtil.bd09_To_gps84(location.lat, location.lon)
        fenceVm.checkFenceOut(ac, devices, c5, ds[0].toString(), ds[1].toString())
        delay(5000)
    }
}

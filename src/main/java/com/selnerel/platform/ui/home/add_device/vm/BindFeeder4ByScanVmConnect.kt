/*
 * Runs after a device connects: it calls disableSmartConfig only when isSendBroadcast is 1, then
 * sets up the camera.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindFeeder4ByScanVm.connectSuccessFlow(
    isSendBroadcast: Int,
    ac: Activity,
    ip: String,
    uid: String,
    deviceMode: String
) {
    if (isSendBroadcast==1) {
        disableSmartConfig(ac, ip, uid)
    }
    // Camera setup and the ROBOT info request run on Main, and only after disableSmartConfig has
    // returned.
    withContext(Dispatchers.Main) {
        initCamera(uid, deviceMode)
        if (deviceMode == "ROBOT") {
            getTo1DeviceInfo()
        }
    }
}

/*
 * Receives the collar's reply to the location start command and only logs it.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog

class HomeC5VmStartDeviceLocationCallback : BleSendCallBack {
    override fun call(data: String) {
        AppLog.Loge("c5:定位",data)

    }
}

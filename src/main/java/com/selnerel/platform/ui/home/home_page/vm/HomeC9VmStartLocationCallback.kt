/*
 * BLE send callback that discards the collar's reply; nothing waits on it.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.ble.BleSendCallBack

internal class HomeC9VmStartLocationCallback : BleSendCallBack {
    override fun call(data: String) {
        // 回复无需处理
    }

}

/*
 * BLE send callback that ignores the reply to the urgency-open order.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.ble.BleSendCallBack

class HomeC9VmUrgencyOpenCallback : BleSendCallBack {
    override fun call(data: String) {
        // 回复无需处理
    }
}

/*
 * Logs each BLE sport-data payload and passes it, with the captured context, to the view model.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog
import kotlin.jvm.internal.Ref

// 同步运动数据回调外部持有 vm 引用 + 状态字段 ac / deviceCode / mac
class SportDataBleCallback(
    private val vm: HomeC5Vm,
    private val ac: Activity,
    private val deviceCode: String,
    private val mac: Ref.ObjectRef<String?>,
) : BleSendCallBack {
    override fun call(data: String) {
        AppLog.Loge("同步运动数据：",data)
        // mac.element must be set before data arrives, or the !! throws.
        vm.receiveSportData(ac, deviceCode, mac.element!!, data)
    }
}

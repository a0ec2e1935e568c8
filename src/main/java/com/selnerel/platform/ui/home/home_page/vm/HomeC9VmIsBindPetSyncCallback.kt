/*
 * Logs sport data that comes back over BLE and passes it to receiveSportData along with the device
 * code and MAC.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog

import kotlin.jvm.internal.Ref

internal class HomeC9VmIsBindPetSyncCallback(
    private val vm: HomeC9Vm,
    private val ac: Activity,
    private val deviceCode: String,
    private val mac: Ref.ObjectRef<String?>
) : BleSendCallBack {
    override fun call(data: String) {
        AppLog.Loge("同步运动数据：", data)
        // The MAC must already be set in the shared reference when data arrives, because it is
        // read as non-null.
        vm.receiveSportData(
            ac, deviceCode, mac.element!!, data
        )
    }
}

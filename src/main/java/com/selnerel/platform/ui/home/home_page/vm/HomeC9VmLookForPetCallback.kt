/*
 * Handles the server's reply to a look-for-pet request, acting only when the requested switch was
 * "on". In that case it marks the cached details as in urgency mode with the server's start time.
 * If the collar is connected over BLE, it also sends an urgency-open order that ends two hours
 * from now. It then opens the look-pet screen. A null body or any other onOff value only clears
 * loading.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.text.TextUtils
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.LookForPetBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import java.lang.reflect.Type
import java.util.Calendar
import kotlin.jvm.internal.Ref

internal class HomeC9VmLookForPetCallback(type: Ref.ObjectRef<Type>, private val vm: HomeC9Vm, private val activity: Activity, private val onOff: Ref.ObjectRef<String>, private val device: HomeDevice, private val deviceCode: String) : OkHttpCallBck<LookForPetBean>(type.element) {
    override fun onSuccess(data: LookForPetBean?) {
        vm.setLoading(LoadingInfo(isShow = false))
        if (data == null) {
            return
        }
        // onOff is read when the reply arrives, and the match is exact, so "ON" does nothing.
        if (onOff.element == "on") {
            // If c5Details holds null, the flag update and upDateC5 are skipped, but the BLE order
            // and navigation still run.
            vm.c5Details.value ?.run {
                //设置急救界面打开效果
                onOffUrgency = true
                startUrgencyTime = data.startUrgencyTime
                vm.upDateC5()
            }
            if (BleManager.getInstance().isConnected(device.bluetoothMac)) {
                val cal: Calendar = Calendar.getInstance()
                // Example: 13:30 gives an end time of 15:30, and 23:00 gives 01:00 with Calendar
                // rolling the date forward, formatted as yyyyMMddHHmmss.
                cal.add(Calendar.HOUR_OF_DAY, 2)
                //定位2小时后 = 当前时间 + 两小时
                val endTime = AppUtils.timeDate(cal.timeInMillis, "yyyyMMddHHmmss")
                // An empty end time skips only the BLE order, not the navigation below.
                if (!TextUtils.isEmpty(endTime)) {
                    //通过蓝牙打开项圈的急救模式
                    val openData = BleOrderUtils.openUrgencyCollar5(device.bluetoothMac, endTime)
                    val openOrder = BleOrderUtils.sendOrder(device.bluetoothMac, openData)
                    BleManager.getInstance().sendOrder(device.bluetoothMac, openOrder, HomeC9VmUrgencyOpenCallback())
                }
            }
            // Navigation happens whether or not BLE is connected; the order's reply is ignored by
            // HomeC9VmUrgencyOpenCallback.
            vm.toLookPetAct(activity, deviceCode)
        }
    }

    override fun onFail(iStatus: Int, msg: String) {
        vm.setLoading(LoadingInfo(isShow = false))
        ToastView.ToastDefault(activity, iStatus, msg)
    }

}

/*
 * Handles the server's reply to switching the collar's look-for-pet urgency mode. The reply is
 * acted on only when data is non-null and onOff holds "on". In that case it marks the cached c5
 * details as urgent with the server's start time and pushes the update. If the collar is
 * connected, it also sends a Bluetooth urgency command that ends two hours ahead, then opens the
 * look-pet screen. For "off" it only hides loading. Failure hides loading and shows a toast.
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

class HomeC5VmOnOrOffLookForPetCallback(
    iType: Ref.ObjectRef<Type>,
    private val vm: HomeC5Vm,
    private val activity: Activity,
    private val onOff: Ref.ObjectRef<String>,
    private val device: HomeDevice,
    private val deviceCode: String
) : OkHttpCallBck<LookForPetBean>(iType.element) {
    override fun onSuccess(data: LookForPetBean?) {
        vm.setLoading(LoadingInfo(isShow = false))

        if (data != null) {
            // The match is exact, so "off" or any other value skips the whole branch.
            if (onOff.element=="on") {
                // c5Details may be null. The cached object is changed in place and then published
                // by upDateC5.
                val mInfo = vm.c5Details.value
                if (mInfo != null) {
                    mInfo.onOffUrgency = true
                    mInfo.startUrgencyTime = data.startUrgencyTime
                    vm.upDateC5()
                }
                if (BleManager.getInstance().isConnected(device.bluetoothMac)) {
                    // urgency mode on the collar ends two hours from now
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.HOUR_OF_DAY, 2)
                    // Calendar.add carries into the date. For example, at 23:15 the end time
                    // becomes 01:15 of the next day, formatted as yyyyMMddHHmmss.
                    val time = AppUtils.timeDate(cal.timeInMillis, "yyyyMMddHHmmss")
                    // An empty time skips only the command. Navigation below still happens.
                    if (!TextUtils.isEmpty(time)) {
                        val ble = BleOrderUtils.openUrgencyCollar5(device.bluetoothMac, time)
                        val array = BleOrderUtils.sendOrder(device.bluetoothMac, ble)
                        BleManager.getInstance().sendOrder(device.bluetoothMac, array, HomeC5VmOnOrOffLookForPetSendCallback())
                    }
                }
                // The screen opens whether or not Bluetooth was connected.
                vm.toLookPetAct(activity, deviceCode)
            }
        }
    }

    override fun onFail(iStatus: Int, msg: String?) {
        vm.setLoading(LoadingInfo(isShow = false))
        ToastView.ToastDefault(activity, iStatus, msg)
    }


}

/*
 * Handles the Boolean answer from a server check for a home device. On success it hides loading
 * and, if the collar is connected over BLE, sends a step-data order. It then routes by the answer:
 * true opens the sport screen, and false shows either a bind prompt or an owner-only notice. The
 * step order goes out before the null check, so it is sent even when the answer is null.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

internal class HomeC9VmIsBindPetCallback(type: Ref.ObjectRef<Type>, private val vm: HomeC9Vm, private val activity: Activity, private val device: HomeDevice, private val deviceCode: String) : OkHttpCallBck<Boolean>(type.element) {
    override fun onSuccess(data: Boolean?) {
        vm.setLoading(LoadingInfo(isShow = false))
        //上传运动数据：c9固件方式
        val bleCode: Ref.ObjectRef<String?> = Ref.ObjectRef()
        bleCode.element = device.bluetoothMac
        // bleCode is a Ref holder, so HomeC9VmIsBindPetSyncCallback gets the same MAC holder;
        // bluetoothMac must be non-null here.
        if (BleManager.getInstance().isConnected(bleCode.element!!)) {
            // yyMMdd gives a six-digit string, two digits each for year, month and day, which goes
            // into the step-count order.
            val yMd = AppUtils.getCurrentTimeString2("yyMMdd")
            val footStepOrder = BleOrderUtils.footStepCollar9(bleCode.element!!, yMd)
            val bytes = BleOrderUtils.sendOrder(device.bluetoothMac, footStepOrder)
            BleManager.getInstance().sendOrder(device.bluetoothMac, bytes, HomeC9VmIsBindPetSyncCallback(vm, activity, deviceCode, bleCode))
        } else {
            AppLog.Loge("同步运动数据：", "蓝牙未连接")
        }
        // A null answer stops here with no navigation or dialog, after any step order has already
        // been sent.
        if (data == null) {
            return
        }
        if (data) {
            vm.toSportAct(activity, deviceCode)
        } else {
            //宠物管理权
            if (device.isOwner == 1) {
                MyDialog.showTwoButton(activity, LangComm.getString("lang_key_978"), LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59")) {
                    vm.toBindPet(activity, deviceCode)
                }
            } else {
                MyDialog.showOneButton(activity, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_978"), LangComm.getString("lang_key_59")) {
                }
            }
        }
    }

    override fun onFail(iStatus: Int, msg: String) {
        // On failure no step order is sent; loading is hidden and the status and message are
        // toasted.
        vm.setLoading(LoadingInfo(isShow = false))
        ToastView.ToastDefault(activity, iStatus, msg)
    }

}

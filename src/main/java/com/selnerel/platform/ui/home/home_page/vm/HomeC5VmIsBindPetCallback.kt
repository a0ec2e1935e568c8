/*
 * Handles the server's answer on whether a pet is bound to the collar. On success it hides
 * loading, starts a sport data sync over Bluetooth if the collar is connected, and then routes by
 * the answer. True opens the sport screen, false shows a dialog chosen by ownership, and null does
 * nothing more. Failure hides loading and shows a toast.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

class HomeC5VmIsBindPetCallback(
    iType: Ref.ObjectRef<Type>,
    private val vm:HomeC5Vm,
    private val activity: Activity,
    private val device: HomeDevice,
    private val deviceCode: String
):OkHttpCallBck<Boolean>(iType.element){
    override fun onSuccess(data: Boolean?) {
        vm.setLoading(LoadingInfo(isShow = false))

        // The MAC goes into an ObjectRef because SportDataBleCallback takes the holder, not a
        // plain string.
        val mac = Ref.ObjectRef<String?>()
        mac.element = device.bluetoothMac
        // The sync is sent whatever the bind answer is, and before any navigation.
        if (BleManager.getInstance().isConnected(mac.element!!)) {
            val ble = BleOrderUtils.footStepCollar5(mac.element!!)
            val byteArray = BleOrderUtils.sendOrder(device.bluetoothMac, ble)
            BleManager.getInstance().sendOrder(device.bluetoothMac, byteArray, SportDataBleCallback(vm, activity, deviceCode, mac))

        } else {
            AppLog.Loge("同步运动数据：","蓝牙未连接")
        }

        if (data!=null){
            if (data) {
                //已绑定
                vm.toSportAct(activity,deviceCode)
            }else{
                // Owners (isOwner 1) get a two-button dialog whose confirm opens the look-pet
                // screen. Any other value gets a one-button notice with no action.
                if (device.isOwner==1){
                    MyDialog.showTwoButton(activity, LangComm.getString("lang_key_978"), LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59")) {
                        vm.toLookPetAct(activity, deviceCode)
                    }
                }else{
                    MyDialog.showOneButton(activity, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_978"), LangComm.getString("lang_key_59")){
                        }

                }
            }
        }

    }

    override fun onFail(iStatus: Int, msg: String?) {
        vm.setLoading(LoadingInfo(isShow = false))
        ToastView.ToastDefault(activity, iStatus, msg)
    }

}

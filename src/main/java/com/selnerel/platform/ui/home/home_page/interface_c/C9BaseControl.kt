/*
 * Runs the control actions for a collar device screen. It posts control requests over HTTP. On
 * success it writes the new state into the shared c9Base.c9Data object and calls c9Base.update(),
 * with c9Base.setLoading wrapped around each request. Wi-Fi location switching is limited per
 * device per day: a use counter and its first-use time are kept in ShareUtil under keys built from
 * deviceCode, cleared once their stored day is before today, and compared with lwSwitchTimes.
 * onWifi and onLowMode are entry points that pick which dialog to show, and the dialogs call back
 * into setLocationSwitch, startUrgency, setRecordingStatus or offOutDoor. Urgency tracking also
 * sends matching Bluetooth orders when the collar is connected.
 */
package com.selnerel.platform.ui.home.home_page.interface_c

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.LookForPetBean
import com.selnerel.platform.bean.OutdoorBean
import com.selnerel.platform.bean.TrackStatusBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog

import com.google.gson.reflect.TypeToken

import java.util.Date

/**
 * Apart from wifiLocationState, this class keeps no device state. Request results go into
 * c9Base.c9Data, so most success branches only have an effect when c9Base already holds device
 * data.
 */
class C9BaseControl (var c9Base: C9Base){


    /**
     * Nothing is sent when c9Data is null or when action already equals its lwSwitch, so repeating
     * the current value does nothing. c5Details is used only for logging.
     */
    fun setLocationSwitch(c5Details: Collar5InformationBean, action: Int, ac: Activity) {
        val data = c9Base.c9Data
        if (data != null) {
            AppLog.Loge("测试：",action.toString() +" -- "+data.lwSwitch +" -- "+c5Details.lwSwitch)
        if (action != data.lwSwitch) {
            c9Base.setLoading(true)
            val type = object : TypeToken<BaseBean<Any?>?>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("deviceCode", data.deviceCode)
            parameter.addParam("switchStatus", action.toString())
            parameter.url = "/service/device/control/collar/loc/lwswitch"
            HttpClient.getInstance()
                .postData(parameter, object : OkHttpCallBck<Any?>(type) {
                    override fun onFail(iStatus: Int, message: String?) {
                        AppLog.Loge("wifi定位：1", message)
                        ToastView.ToastDefault(ac, iStatus, message)
                        // On failure lwSwitch is left unchanged, so the same switch can be asked
                        // for again.
                        c9Base.setLoading(false)
                    }

                    override fun onSuccess(tData: Any?) {

                        // Turning on counts one use toward the daily limit. For example, a stored
                        // count of 0 becomes 1.
                        if (action == 1) {
                            val key = data.deviceCode + ShareUtil.WIFI_COUNT
                            var count = ShareUtil.getLong(key)
                            count += 1
                            ShareUtil.saveLong(key, count)
                            // Only the first switch-on of a counting period stores the time, so
                            // onOrOffWifiLocation resets the counter by the day of that first use,
                            // not the latest one.
                            if (count.toInt() == 1) {
                                ShareUtil.saveLong(
                                    data.deviceCode + ShareUtil.WIFI_COUNT_TIME,
                                    AppUtils.getNowTimeByMilliSecond()
                                )
                            }
                        } else {
                            ToastView.centerShow(
                                ac,
                                LangComm.getString("lang_key_1182")
                            )
                        }
                        c9Base.setLoading(false)
                        // The local value changes only after the server accepts it. It is written
                        // to the object captured when the call began, not to a fresh read of
                        // c9Base.c9Data.
                        data.lwSwitch = action
                        c9Base.update()
                    }
                })
        }
    }
    }

    /**
     * Reports the result through callBack: false on failure, true on success even when c9Data is
     * null.
     */
    fun setOutdoorStatus(
        ac: Activity,
        deviceCode: String,
        action: String,
        callBack: (Boolean) -> Unit
    ) {
        val outdoorType = object : TypeToken<BaseBean<OutdoorBean?>?>() {}.type
        val outdoorparameter = RequestParameter()
        outdoorparameter.addParam("deviceCode", deviceCode)
        outdoorparameter.addParam("status", action)
        outdoorparameter.url = "/service/device/control/collar/C9/onOffOutdoor"
        c9Base.setLoading(true)

        HttpClient.getInstance()
            .postData(outdoorparameter, object : OkHttpCallBck<OutdoorBean?>(outdoorType) {
                override fun onFail(iStatus: Int, message: String?) {
                    callBack.invoke(false)
                    ToastView.ToastDefault(ac, iStatus, message)
                    c9Base.setLoading(false)
                }

                override fun onSuccess(tBean: OutdoorBean?) {
                    c9Base.setLoading(false)

                    val data = c9Base.c9Data

                    if (data != null) {
                        // Outdoor mode counts as on only for the exact string "on". Recording and
                        // urgency flags are cleared, so the three modes are not left active
                        // together here.
                        data.isOnOffOutdoor = action == "on"
                        data.isRecording = false
                        data.onOffUrgency = false
                        // With an empty response body, the previous outdoor start time and off
                        // seconds are kept.
                        if (tBean != null) {
                            data.startOutdoorTime = tBean.startOutdoorTime
                            data.offOutdoorSeconds = tBean.offOutdoorSeconds
                        }
                        c9Base.update()
                    }

                    callBack.invoke(true)
                }
            })
    }


    fun offOutDoor(
        ac: Activity,
        deviceCode: String,
        c5Details: Collar5InformationBean
    ) {
        // The title changes when fenceStatus is "on". The request is posted only if the dialog
        // reports a confirm.
        var title = LangComm.getString("lang_key_1153")
        val back = LangComm.getString("lang_key_35")
        val confirm = LangComm.getString("lang_key_780")

        if (!TextUtils.isEmpty(c5Details.fenceStatus) && c5Details.fenceStatus == "on") {
            title = LangComm.getString("lang_key_1158")
        }
        MyDialog.showTwoButton(
                    ac,
                    title,
                    back,
                    confirm
        ) { confirmB ->
                if (confirmB) {
                    setOutdoorStatus(ac, deviceCode, "off") { callBack ->
                        if (callBack) {
                            // The success toast depends on the callback value, so a failed request
                            // shows only the error toast from setOutdoorStatus.
                            ToastView.centerShow(ac, LangComm.getString("lang_key_1148"))
                        }
                    }
                }
            }
    }

    // 低电量关闭相关接口
    fun onLowMode(ac: Activity, c5Details: Collar5InformationBean) {
        // Checks the modes in a fixed order: urgency, then recording, then outdoor. Only the first
        // active one gets a dialog, whose action turns that mode off. If none is active, nothing
        // is shown. The flags are read from c5Details, not c9Data.
        if (c5Details.onOffUrgency) {
            MyDialog.onLowMode(ac) {
                val deviceCode = c5Details.deviceCode
                startUrgency(ac,deviceCode, "off")
            }
        } else if (c5Details.isRecording) {
            MyDialog.onLowMode(ac) {
                val deviceCode = c5Details.deviceCode
                setRecordingStatus(ac,deviceCode)
            }
        } else if (c5Details.isOnOffOutdoor) {
            MyDialog.onLowMode(ac) {
                val deviceCode = c5Details.deviceCode
                offOutDoor(ac,deviceCode, c5Details)
            }
        }
    }

    /**
     * Set only by the callback MyDialog passes back. While it equals 1, automatic calls of
     * onOrOffWifiLocation return without opening another dialog.
     */
    var wifiLocationState = 0


    @SuppressLint("SuspiciousIndentation")
    fun onOrOffWifiLocation(
        ac: Activity,
        c5Details: Collar5InformationBean,
        isAuto: Boolean
    ) {
        // Each key is deviceCode plus a constant, so every device has its own counter, first-use
        // time and last auto-prompt time.
        val autoShowTime =
            c5Details.deviceCode + ShareUtil.AUTO_SHOW_WIFI_LOCATION
        val wifiCount =
            c5Details.deviceCode + ShareUtil.WIFI_COUNT
        val wifiCountTime =
            c5Details.deviceCode + ShareUtil.WIFI_COUNT_TIME
        // Times are turned into yyyyMMdd integers, so a later calendar day always compares as a
        // larger number, whatever the time of day.
        val autoShowDate = AppUtils.timeDate(
            ShareUtil.getLong(
                autoShowTime
            ), "yyyyMMdd"
        ).toInt()
        val nowDate = AppUtils.timeDate(
            Date().time,
            "yyyyMMdd"
        ).toInt()
        //  如果当期时间大于开启时间  表示第二天
        val wifiCountTimeDate = AppUtils.timeDate(
            ShareUtil.getLong(
                wifiCountTime
            ), "yyyyMMdd"
        ).toInt()
        // A new day removes both the count and its first-use time together, which restores the
        // full daily allowance.
        if (nowDate > wifiCountTimeDate) {
            //    如果当前时间大于 开启时间 应该重置一次    表示第二天了
            ShareUtil.remove(wifiCountTime)
            ShareUtil.remove(wifiCount)
        }
        // The auto-prompt marker is cleared the same way, so an automatic prompt may appear again
        // on a new day.
        if (nowDate > autoShowDate) {
            ShareUtil.remove(autoShowTime)
        }
        val countLong = ShareUtil.getLong(wifiCount)
        if (isAuto) {
            // Only automatic calls stop when the day's count reaches lwSwitchTimes. Manual calls
            // still open the dialog, with zero uses left.
            if (countLong >= c5Details.lwSwitchTimes) {
                return
            }
        }
        //我们当前是开还是关 lwSwitch  0--关  1--开
        val changeNow = if (c5Details.lwSwitch == 0) 1 else 0
        var surplus = c5Details.lwSwitchTimes - countLong
        // Clamped for display. For example, lwSwitchTimes 3 and count 5 give -2, which is shown as
        // 0.
        if (surplus < 0) surplus = 0
        if (isAuto) {
            // autoShowDate was read before the marker was removed, so this repeats the new-day
            // test: automatic prompts appear only when the last marker is from an earlier day.
            if (nowDate > autoShowDate) {
                AppLog.Loge("wifi 开关：1", changeNow.toString())
                if (wifiLocationState == 1) {
                    return
                }
                    // Picking a value in the dialog goes through setLocationSwitch, which updates
                    // the count only after the server succeeds.
                    MyDialog.onOrOffWifiLocation(ac,
                        changeNow,
                        isAuto,
                        surplus,
                        { setLocationSwitch(c5Details, it, ac) },
                        { wifiLocationState = it }) {
                        // True stores the current time as the marker, which blocks further
                        // automatic prompts until the next day. False removes the marker.
                        if (it) {
                            ShareUtil.saveLong(autoShowTime, AppUtils.getNowTimeByMilliSecond())
                        } else {
                            ShareUtil.remove(autoShowTime)
                        }
                    }
                }
          } else {
                // The manual path passes isAuto as false and skips both the daily marker check and
                // the wifiLocationState check.
                MyDialog.onOrOffWifiLocation(
                    ac,
                    changeNow,
                    false,
                    surplus, { setLocationSwitch(c5Details, it, ac) }, { wifiLocationState = it }
                ) {
                    if (it) {
                        ShareUtil.saveLong(autoShowTime, AppUtils.getNowTime())
                    } else {
                        ShareUtil.remove(autoShowTime)
                    }
                }
            }
        }

    // 开启wifi
    fun onWifi(
        ac: Activity,
        c5Details: Collar5InformationBean,
        version: Int
    ) {
        // Prompts automatically only when version is above 325, gpsSwitch is 1, gpsSigStatus is 0,
        // lwSwitch is not already 1, and urgency, recording or outdoor mode is active.
        if (version > 325) {
            if (c5Details.gpsSwitch == 1) {
                if (c5Details.gpsSigStatus == 0) {
                    if (c5Details.lwSwitch == 1) {
                        return
                    }
                    if (c5Details.onOffUrgency || c5Details.isRecording || c5Details.isOnOffOutdoor) {
                        onOrOffWifiLocation(ac,c5Details, true)
                    }
                }
            }
        }
    }

// 蓝牙发送
fun sendBleOn(
    ac: Activity,
    bluetoothMac: String,
    stopUrgencyTime: Long
) {
    // Does nothing unless the collar is connected over Bluetooth and the stop time formats to a
    // non-empty string. The reply is only logged.
    val isConnected =
        BleManager.getInstance().isConnected(bluetoothMac, ac)
    if (isConnected) {
        val time =
            AppUtils.timeDate(stopUrgencyTime, "yyyyMMddHHmmss")
        if (!TextUtils.isEmpty(time)) {
            val orderCollar5 =
                BleOrderUtils.openUrgencyCollar5(bluetoothMac, time)
            val order = BleOrderUtils.sendOrder(bluetoothMac, orderCollar5)
            BleManager.getInstance().sendOrder(
                bluetoothMac,
                order,
                object : BleSendCallBack {
                    override fun call(s: String) {
                        AppLog.Loge("定位器蓝牙开启紧急追踪：", s)
                    }
                })
        }
    }
}


    /**
     * The order is built first but is dropped without retry if the collar is not connected.
     */
    fun sengBleOff(ac:Activity,mac: String) {
        val orderCollar5 =
            BleOrderUtils.closeUrgencyCollar5(mac)
        val order = BleOrderUtils.sendOrder(mac, orderCollar5)
        if (BleManager.getInstance().isConnected(mac, ac)) {
            BleManager.getInstance().sendOrder(mac, order,
                object : BleSendCallBack {
                    override fun call(s: String) {
                        AppLog.Loge("定位器蓝牙关闭紧急追踪：", s)
                    }
                })
        }
    }

    /**
     * 设置录制开关
     */
    fun setRecordingStatus(ac:Activity,deviceCode:String) {
        // Can only turn recording off: enable is "false" and length is "0". The response body is
        // not read.
        val type = object : TypeToken<BaseBean<TrackStatusBean?>?>() {}.type
        val parameter = RequestParameter()

        parameter.addParam("deviceCode", deviceCode)
            .addParam("enable", "false")
            .addParam("length", "0")
            .addParam("mapType", "1")
            .addParam("transcribeName", LangComm.getString("lang_key_1054"))
            .setUrl("/service/device/control/collar/track/transcribe/enable")

        c9Base.setLoading(true)

        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<TrackStatusBean?>(type) {
                override fun onFail(iStatus: Int, message: String?) {
                    c9Base.setLoading(false)
                    ToastView.ToastDefault(ac, iStatus, message)
                }

                override fun onSuccess(tBean: TrackStatusBean?) {
                    c9Base.setLoading(false)

                    val data = c9Base.c9Data

                    if (data != null) {
                        data.isRecording = false
                        c9Base.update()
                    }
                }
            })
    }

    /**
     * 紧急追踪
     *
     * @param onOff 状态
     */
    fun startUrgency(ac:Activity,deviceCode:String,onOff: String) {
        // onOff is expected to be "on" or "off". The "on" branch needs a non-null response body.
        // The "off" branch runs whatever the body is.
        c9Base.setLoading(true)
        val type1 = object : TypeToken<BaseBean<LookForPetBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("onoff", onOff)
            .setUrl(HttpApi.C9_ONOFF_URGENCY)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<LookForPetBean?>(type1) {
                override fun onFail(iStatus: Int, message: String?) {
                    c9Base.setLoading(false)
                    ToastView.ToastDefault(ac, iStatus, message)
                }

                override fun onSuccess(tBean: LookForPetBean?) {
                    c9Base.setLoading(false)
                    if (tBean != null) {
                        if (onOff == "on") {
                            val data = c9Base.c9Data
                            if (data != null) {
                                data.onOffUrgency = true
                                data.startUrgencyTime = tBean.startUrgencyTime
                                data.isRecording = false
                                // Turning urgency on clears recording and outdoor flags. delay is
                                // set to true.
                                data.isOnOffOutdoor = false
                                data.delay = true
                                // Seconds are multiplied by 1000, so startUrgencyTime is treated
                                // as milliseconds. For example, 600 seconds adds 600000 to the
                                // start time before the stop time is sent over Bluetooth. C9
                                // models use offUrgencySeconds and all other models use
                                // c5mOffUrgencySeconds.
                                val delayTime =
                                    if (data.devModel == "C9") 1000 * data.offUrgencySeconds else 1000 * data.c5mOffUrgencySeconds
                                val stopUrgencyTime = data.startUrgencyTime + delayTime
                                val bluetoothMac = data.mac
                                sendBleOn(ac, bluetoothMac, stopUrgencyTime)
                            }
                            // update and the look-for-pet screen run even when c9Data is null, as
                            // long as the "on" response had a body.
                            c9Base.update()
                            c9Base.toLookPetAct(ac,deviceCode)
                        }
                    }

                    if (onOff == "off") {
                        val data = c9Base.c9Data
                        if (data != null) {
                            data.onOffUrgency = false
                            val bluetoothMac = data.mac
                            // The Bluetooth close order goes out only after the server confirms,
                            // and only when c9Data is present.
                            sengBleOff(ac,bluetoothMac)
                            c9Base.update()
                        }
                    }
                }
            })
    }
}

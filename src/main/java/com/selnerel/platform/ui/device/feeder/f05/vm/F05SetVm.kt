/*
 * Handles the F05 feeder's settings screen: the night light and a check that the device's time
 * zone matches the phone's. It builds on F10SetVm, uses the shared F05DeviceVm instance for device
 * info and version, and reports loading through setLoading around each request. Reading the light
 * takes two calls: GET_LED returns a ckey, and getMonitoringLightStatus then polls GET_CKEY once a
 * second until the reply stops asking to continue or retries run out. The time zone flow is
 * getF05Time raising showF05SetTz, then showF05TimeDialog, then setF05TimeZone clearing it.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.TimeBean
import com.selnerel.platform.ui.device.feeder.vm.F10SetVm
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.lang.reflect.Type
import java.nio.charset.Charset

class F05SetVm : F10SetVm() {
    /**
     * This is a shared singleton, so device info fetched here is visible to other screens using
     * F05DeviceVm.
     */
    private var f05Vm: F05DeviceVm = F05DeviceVm.instance
    /**
     * Read from the singleton once, at construction, so it is the same LiveData object the
     * singleton held at that moment.
     */
    var versionCode: LiveData<String> = f05Vm.versionCode
    /**
     * Number of retries after the first GET_CKEY request, so one status read makes at most 16
     * requests, spaced about one second apart.
     */
    private val MAX_GET_CKEY_TIME = 15

    //f05时区不正确
    private val _showF05SetTz = MutableLiveData<Boolean>()
    /**
     * True when the device's time zone differs from the phone's; set back to false after a
     * successful update.
     */
    var showF05SetTz: LiveData<Boolean> = _showF05SetTz

    private val _monitorLightOn = MutableLiveData<Boolean>()
    /**
     * True for light mode "2"; false for mode "1", an empty message list or an entry that fails to
     * decode.
     */
    var monitorLightOn: LiveData<Boolean> = _monitorLightOn

    fun getDevInfo(ac: Activity, uid: String) {
        f05Vm.getDevInfo(ac, uid)
    }
    /**
     * The loading indicator is left on after a non-null success because the poll that follows
     * takes it over and hides it when done; a failure hides it without a toast.
     */
    fun getLight(ac: Activity, devUid: String, lightType: String) {
        setLoading(LoadingInfo(show = true))
        val responseType: Type =
            object : TypeToken<BaseBean<D2JsonBean.CommonMsg?>?>() {}.type
        val requestParameter = RequestParameter()
        requestParameter.addParam("devUid", devUid).addParam("type", lightType)
            .setUrl(HttpApi.GET_LED)
        HttpClient.getInstance().postData(requestParameter,
            object : OkHttpCallBck<D2JsonBean.CommonMsg>(responseType) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(show = false))
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    if (data != null) {
                        val ckey = data.ckey
                        getMonitoringLightStatus(ac, devUid, ckey, MAX_GET_CKEY_TIME)
                    } else {
                        setLoading(LoadingInfo(show = false))
                    }
                }
            })

    }

    /**
     * The times argument is the number of retries still allowed; each retry calls this method
     * again with times - 1.
     */
    fun getMonitoringLightStatus(ac: Activity, devUid: String, cKey: String, times: Int) {

        // Turns loading on only when it is unset or hidden, so retries do not post a new
        // LoadingInfo every second.
        if (isLoading().value == null) {
            setLoading(LoadingInfo(show = true))
        } else {
            val loadingInfo = isLoading().value
            if (loadingInfo != null) {
                if (!loadingInfo.show) {
                    setLoading(LoadingInfo(show = true))
                }
            }
        }
        val responseType: Type =
            object : TypeToken<BaseBean<D2JsonBean.CkeyResp2?>?>() {}.type
        val requestParameter = RequestParameter()
        requestParameter.addParam("devUid", devUid).addParam("ckey", cKey)
            .setUrl(HttpApi.GET_CKEY)
        HttpClient.getInstance().postData(requestParameter,
            object : OkHttpCallBck<D2JsonBean.CkeyResp2>(responseType) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(show = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CkeyResp2?) {
                    if (data != null) {
                        val rescode = data.rescode
                        val i = f05Vm.isContinue(rescode)
                        // A result of 1 from isContinue means the reply is not final yet. Starting
                        // from 15, the calls run with 15, 14 and so on down to 0, and the call
                        // with 0 falls to the else branch even if the reply is still pending.
                        if (times > 0 && i == 1) {
                            // Runs in viewModelScope, so a waiting retry is cancelled when the
                            // ViewModel is cleared and the delay does not block the main thread.
                            viewModelScope.launch {
                                delay(1000)
                                getMonitoringLightStatus(ac, devUid, cKey, times - 1)
                            }
                        } else {
                            setLoading(LoadingInfo(show = false))
                            // A null message list stops here and leaves monitorLightOn unchanged.
                            val msg = data.msg ?: return
                            if (msg.isEmpty()) {
                                _monitorLightOn.value = false
                            } else {
                                // Entries are applied in order, so the last entry with model "1"
                                // or "2" decides the state, and any other model value leaves it as
                                // it was.
                                for (s in msg) {
                                    val map = s as Map<*, *>
                                    val s1 = map["data"] as String?
                                    if (TextUtils.isEmpty(s1)) {
                                        continue
                                    }
                                    try {
                                        // Each data field is Base64 text holding UTF-8 JSON for
                                        // D2LightMode. A bad Base64 string or bad JSON lands in
                                        // the catch, which marks the light off and moves on to the
                                        // next entry.
                                        val decode = Base64.decode(s1, Base64.DEFAULT)
                                        val lightStatus =
                                            String(decode, Charset.forName("UTF-8"))
                                        val d2LightMode =
                                            Gson().fromJson(
                                                lightStatus,
                                                D2JsonBean.D2LightMode::class.java
                                            )
                                        if ("2" == d2LightMode.model) {
                                            _monitorLightOn.value = true
                                        } else if ("1" == d2LightMode.model) {
                                            _monitorLightOn.value = false
                                        }
                                    } catch (e: Exception) {
                                        _monitorLightOn.value = false
                                        AppLog.Loge("denguang", e.toString())
                                    }
                                }
                            }
                        }

                    } else {
                        setLoading(LoadingInfo(show = false))
                    }
                }
            })
    }

    /**
     * 设置夜视灯
     */
    fun openOrCloseMonitorLight(ac: Activity, isOn: Boolean, devUid: String) {
        // Uses the same values that getMonitoringLightStatus reads back: "2" for on and "1" for
        // off. The light parameter is sent as an empty string.
        val d2OffLight =
            if (isOn) "2" else "1"
        setLoading(LoadingInfo(show = true))
        val responseType: Type =
            object : TypeToken<BaseBean<D2JsonBean.CommonMsg?>?>() {}.type
        val requestParameter = RequestParameter()
        requestParameter.addParam("devUid", devUid).addParam("model", d2OffLight)
            .addParam("light", "").setUrl(HttpApi.SET_LED)
        HttpClient.getInstance().postData(requestParameter,
            object : OkHttpCallBck<D2JsonBean.CommonMsg>(responseType) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(show = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    setLoading(LoadingInfo(show = false))
                    // Takes the new state from the requested value rather than from the response
                    // data.
                    _monitorLightOn.value = isOn
                }
            })
    }



    //F05时区不正确，给弹窗
    fun getF05Time(ac: Activity, deviceCode: String,device:HomeDevice?) {
        // Only an owner (isOwner == 1) triggers the check; for a null device or any other owner
        // value, nothing is sent and the flag keeps its value.
        if(device!=null&&device.isOwner==1){
            val responseType: Type = object : TypeToken<BaseBean<TimeBean?>?>() {}.type
            val param = RequestParameter()
            param.addParam("deviceCode", deviceCode)
                .setUrl("/service/api/device/feederhandle/get_time_zone")
            HttpClient.getInstance().postData(param, object : OkHttpCallBck<TimeBean>(responseType) {
                override fun onFail(iStatus: Int, msg: String?) {
                    // A failure is only logged; this request never shows loading, so there is
                    // nothing to hide.
                    AppLog.Loge("时区：", msg)
                }

                override fun onSuccess(data: TimeBean?) {
                    AppLog.Loge("时区：", data.toString())
                    if (data != null) {
                        // Compares the device value with AppUtils.getTzSec() as a Float: 3600.0
                        // against 3600 gives false, while any mismatch raises the prompt.
                        _showF05SetTz.value = data.timezone != AppUtils.getTzSec().toFloat()
                    }
                }
            })
        }

    }

    //单子跟随手机
    fun showF05TimeDialog(ac: Activity, deviceCode: String) {
        val title = LangComm.getString("lang_key_1033")
        val left = LangComm.getString("lang_key_35")
        val right = LangComm.getString("lang_key_73")
        // The callback receives true for the confirming choice, which starts the update; false
        // does nothing.
        MyDialog.showTwoButton(
            ac, title, left, right
        ) {
            if (it) {
                setF05TimeZone(ac, deviceCode)
            }
        }
    }
    /**
     * Sends the phone's current time and time zone to the device; on success it hides loading and
     * clears showF05SetTz, so the prompt stays down until getF05Time finds a mismatch again.
     */
    private  fun setF05TimeZone(ac: Activity, deviceCode: String) {
        val responseType: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        setLoading(LoadingInfo(show = true))
        val param = RequestParameter()
        param.addParam("deviceCode", deviceCode)
            .addParam("time", (AppUtils.getNowTime() * 1000).toString())
            .addParam("timezone", AppUtils.getTzSec().toString())
            .setUrl("/service/api/device/feederhandle/update_time_zone")

        HttpClient.getInstance().postData(param, object : OkHttpCallBck<Any?>(responseType) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(show = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(show = false))
                _showF05SetTz.value = false
            }
        })
    }
}

/*
 * Fetches an F05 feeder's firmware version and runs its firmware update flow through one shared
 * view model. getDevInfo posts the device uid, reads a ckey from the reply, then hands it to
 * getCkObjectResult. That method polls once per second while the server reports rescode 15 and
 * attempts remain, then publishes a "v"-prefixed version through versionCode.
 * checkDeviceVersionF05 delegates the version check to a lazily built DeviceUpdateVm and picks a
 * dialog from its result. A confirmed update writes the new version into the same LiveData.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.ui.device.feeder.vm.DeviceUpdateVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class F05DeviceVm : BaseDeviceVm() {
    companion object {
        /**
         * One instance is created on first access, under a lock, and is then shared by every
         * caller.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
        { F05DeviceVm() }
    }

    private val updateVm by lazy { DeviceUpdateVm() }

    /**
     * Attempt budget that getDevInfo passes to polling. With 15 there are up to 15 requests and 14
     * one-second waits. Changing it affects only later getDevInfo calls.
     */
    var reGet = 15

    private val _versionCode = MutableLiveData<String>()

    var versionCode: LiveData<String> = _versionCode

    /**
     * needUpdate and upDating are the update view model's own LiveData objects, so observers here
     * see its changes. Reading them at construction builds updateVm at once.
     */
    var needUpdate: LiveData<Boolean> = updateVm.needUpdate

    var upDating: LiveData<Boolean> = updateVm.upDating

    fun getDevInfo(ac: Activity, uid: String) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", uid).setUrl(HttpApi.GET_FIRMWARE_VER)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                // Polling starts only on retcode 20000. Other codes and null data end silently,
                // and a failure only shows a toast.
                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    data?.let {
                        if (it.retcode == 20000) {
                            getCkObjectResult(ac, uid, it.ckey, reGet)
                        }
                    }
                }
            })
    }

    fun getVerCkResult(ac: Activity, devUid: String, cKey: String) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CkeyGetUpdateVerResp?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid).addParam("ckey", cKey).setUrl(HttpApi.GET_CKEY)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CkeyGetUpdateVerResp?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CkeyGetUpdateVerResp?) {

                }
            })
    }

    /**
     * times counts the requests left, including this one. Each retry reuses the same devUid and
     * cKey.
     */
    fun getCkObjectResult(ac: Activity, devUid: String, cKey: String, times: Int) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CkeyResp2>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid).addParam("ckey", cKey).setUrl(HttpApi.GET_CKEY)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CkeyResp2?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CkeyResp2?) {
                    data?.let {
                        val rescode = it.rescode
                        val retcode = it.retcode
                        val msg = it.msg

                        // Example: with times 2, tmpC is 1, so a pending reply retries once with
                        // 1. That retry gets tmpC 0 and falls through even if it is still pending.
                        val tmpC = times - 1

                        // Result still pending: ask again after a second while attempts remain
                        if (tmpC > 0 && isContinue(rescode) == 1) {
                            viewModelScope.launch {
                                delay(1000)
                                getCkObjectResult(ac, devUid, cKey, tmpC)
                            }
                            return
                        }

                        // Reached once polling stops, including when attempts ran out while still
                        // pending; retcode alone then decides whether a version is published.
                        // Brackets are stripped from msg's string form, so "[1.0.5]" becomes
                        // "v1.0.5".
                        if (retcode == 20000) {
                            msg?.let {
                                _versionCode.value =
                                    "v" + msg.toString().replace("[", "").replace("]", "")
                            }
                        }
                    }
                }
            })
    }


    /**
     * Maps rescode 15 to 1, meaning poll again, and every other code to 0.
     */
    fun isContinue(resp: Int): Int {
        return when (resp) {
            15 -> 1
            else -> 0
        }

    }

    fun checkDeviceVersionF05(ac: Activity, deviceCode: String, device: HomeDevice) {
        updateVm.checkDeviceVersion(ac, deviceCode, device, {
            // Loading codes from the check are forwarded unchanged to the base loading state.
            setLoading(LoadingInfo(code = it))

        }) {
            // A null result ends the check without showing any dialog.
            if (it == null) {
                return@checkDeviceVersion
            }

            // Status 1 offers the update. Status 2 and any other value each show a one-button
            // dialog that differs only in its message key.
            when (it.updateStatus) {
                1 -> {
                    var updateStr = it.remark
                    // A null or empty remark or device name is replaced with "", so the dialog
                    // always receives non-null text.
                    if (TextUtils.isEmpty(updateStr)) {
                        updateStr = ""
                    }

                    var deviceName = DeviceModeUtils.getDevNameByMode(device.devModel)

                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = ""
                    }

                    MyDialog.showDevUpdateDialog(
                        ac, it.newVersion, deviceName, updateStr
                    ) {
                        AppLog.Loge("升级：", "发送升级指令")
                        // Runs only when the user confirms the dialog. The value from the callback
                        // replaces versionCode as given, with no "v" prefix added here.
                        updateVm.f05SendUpdate(
                            ac,
                            deviceCode,
                            this,
                            device,
                            it.newVersion,
                        ) { newVer ->
                            _versionCode.value = newVer
                        }
                    }
                }

                2 -> {
                    MyDialog.showOne(
                        ac,
                        LangComm.getString("lang_key_424"),
                        LangComm.getString("lang_key_947"),
                        LangComm.getString("lang_key_59"),
                        null
                    )
                }

                else -> {
                    MyDialog.showOne(
                        ac,
                        LangComm.getString("lang_key_424"),
                        LangComm.getString("lang_key_622"),
                        LangComm.getString("lang_key_59"),
                        null
                    )
                }
            }
        }
    }
}

/*
 * A feeder device's firmware version check and upgrade flow, exposed to the screen through
 * LiveData. getDeviceVersion quietly loads the version and whether an upgrade is needed, while
 * checkDeviceVersion runs the same request but answers with a dialog chosen by updateStatus. When
 * the user confirms the upgrade dialog, sendUpdate posts the upgrade command, and if the backend
 * accepts it, startUp polls checkUpProgress every 3 seconds. countTime is shared by the poll loop
 * and the progress callbacks: it counts attempts, and the callbacks set it to 200 to stop the loop
 * once the upgrade ends.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UpdateBean
import com.selnerel.platform.bean.event_bus.VersionBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * setLoading is not defined here, so it comes from BaseDeviceVm; each request here that turns
 * loading on turns it off again in both of its callbacks.
 */
class F10DeviceDetailsVm : BaseDeviceVm() {
    /**
     * Polls made by the current startUp run, from 1 to 162; checkUpProgress writes 200 once the
     * upgrade ends, which is past the loop bound and past the failure check for 162.
     */
    private var countTime: Int = 0
    private var _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version

    /**
     * True whenever updateStatus is not 1, so status 2 or 3 also counts as needing an update.
     */
    private var _needUpdate = MutableLiveData<Boolean>()
    var needUpdate: LiveData<Boolean> = _needUpdate

    /**
     * True from startUp until a poll reports success or failure, or until the counter reaches 162.
     */
    private var _upDating = MutableLiveData<Boolean>()
    var upDating: LiveData<Boolean> = _upDating

    /**
     * Set to 0 for failure, 1 for success and 2 for in progress by checkUpProgress; it stays -1
     * until the first poll result arrives.
     */
    private var upDateStatus: Int = -1

    /**
     * Silent fetch with no loading indicator and no error handling. A null result clears version
     * but leaves needUpdate as it was.
     */
    fun getDeviceVersion(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {}
            override fun onSuccess(data: DeviceVersionBean?) {
                _version.value = data
                data?.let {
                    // For example, updateStatus 3 (low battery) still gives needUpdate = true.
                    _needUpdate.value = it.updateStatus != 1
                }
            }

        })
    }

    //检测版本
    fun checkDeviceVersion(ac: Activity, deviceCode: String, device: HomeDevice) {
        // If the device status check fails, nothing is sent and the loading indicator is never
        // shown.
        if (!AppUtils.checkDeviceStatus(ac, device)) return
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loading = false))
                // Failures with status 2000 clear the loading indicator without showing a toast.
                if (iStatus != 2000) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            }

            override fun onSuccess(data: DeviceVersionBean?) {
                setLoading(LoadingInfo(loading = false))
                data?.let {
                    // Any status other than 1, 2 or 3, including 0 or an unknown code, falls to
                    // the upgrade offer below.
                    when (it.updateStatus) {
                        1 -> { //不用升级
                            MyDialog.showOne(
                                ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_622"),
                                LangComm.getString("lang_key_59"), null
                            )
                        }
                        2 -> { //不支持升级
                            // F15, F16, F18 and F19 share the message lang_key_1142; every other
                            // model gets lang_key_335.
                            when (device.devModel) {
                                "F15" -> {
                                    MyDialog.showOne(
                                        ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_1142"),
                                        LangComm.getString("lang_key_59"), null
                                    )
                                }

                                "F16" -> {
                                    MyDialog.showOne(
                                        ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_1142"),
                                        LangComm.getString("lang_key_59"), null
                                    )
                                }

                                "F18" -> {
                                    MyDialog.showOne(
                                        ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_1142"),
                                        LangComm.getString("lang_key_59"), null
                                    )
                                }

                                "F19" -> {
                                    MyDialog.showOne(
                                        ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_1142"),
                                        LangComm.getString("lang_key_59"), null
                                    )
                                }

                                else -> {
                                    MyDialog.showOne(
                                        ac, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_335"),
                                        LangComm.getString("lang_key_59"), null
                                    )
                                }
                            }
                        }
                        3 -> { //电量过低，不能升级
                            // For example, otaMinPower 20 puts "20%" into the format string's
                            // placeholder.
                            val msg = String.format(LangComm.getString("lang_key_946"), "${it.otaMinPower}%")
                            MyDialog.showOne(
                                ac, LangComm.getString("lang_key_424"), msg,
                                LangComm.getString("lang_key_59"), null
                            )
                        }
                        else -> {
                            // TextUtils.isEmpty is true for null or "", so both remark and devName
                            // reach the dialog as non-null strings.
                            var remark = it.remark
                            if (TextUtils.isEmpty(remark)) {
                                remark = ""
                            }
                            var devName = DeviceModeUtils.getDevNameByMode(device.devModel)
                            if (TextUtils.isEmpty(devName)) {
                                devName = ""
                            }
                            // With an empty newVersion, no dialog is shown and the user gets no
                            // feedback.
                            if (!TextUtils.isEmpty(it.newVersion)) {
                                //发送升级指令--成功后再添加定时，去查进度
                                MyDialog.showDevUpdateDialog(
                                    ac,
                                    it.newVersion,
                                    devName,
                                    remark
                                ) {
                                    // Runs only on confirmation; sendUpdate checks the device
                                    // status again because it may have changed while the dialog
                                    // was open.
                                    kotlin.run {
                                        AppLog.Loge("升级：", "发送升级指令")
                                        sendUpdate(ac, deviceCode, it.newVersion, it.newVerDownloadUrl, device)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        })
    }

    //发送升级指令
    private fun sendUpdate(ac: Activity, deviceCode: String, verno: String, downloadUrl: String, device: HomeDevice) {
        //检查设备状态
        if (!AppUtils.checkDeviceStatus(ac, device)) return
        val type = object : TypeToken<BaseBean<UpdateBean>>() {}.type
        setLoading(LoadingInfo(loading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).addParam("verno", verno)
            .addParam("downloadUrl", downloadUrl)
            .setUrl(HttpApi.F10_UPGRADE)
        // A request failure and a backend status of 0 both show the failure dialog; null data only
        // clears the loading indicator.
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UpdateBean?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loading = false))
                AppLog.Loge("升级：", "发送升级指令失败")
                MyDialog.showUpdateStatus(ac, 0)
            }

            override fun onSuccess(data: UpdateBean?) {
                setLoading(LoadingInfo(loading = false))
                data?.let {
                    if (it.status == 0) {
                        AppLog.Loge("升级：", "发送升级指令后台检验失败")
                        MyDialog.showUpdateStatus(ac, 0)
                    } else {
                        AppLog.Loge("升级：", "发送升级指令后台检验成功--开始升级")
                        // Polling starts only after the backend accepts the command with a nonzero
                        // status.
                        startUp(ac, deviceCode, verno)
                    }
                }
            }
        })
    }

    //每3秒查询一次进度，直到升级结束--最多162次
    fun startUp(ac: Activity, deviceCode: String, newVer: String) {
        _upDating.value = true
        // The counter is reset so each run gets the full number of attempts.
        countTime = 0
        viewModelScope.launch {
            // 162 polls at 3-second intervals is about 8 minutes. countTime is checked only before
            // each poll, so when a response sets it to 200, the next iteration does not start.
            while (countTime < 162) {
                countTime++
                if (countTime >= 162) {
                    // This is posted before the last request is sent.
                    _upDating.postValue(false)
                }
                AppLog.Loge("升级：", "次数：$countTime")
                checkUpProgress(ac, deviceCode, newVer)
                // delay suspends without blocking the thread, and viewModelScope cancels the loop
                // when the ViewModel is cleared.
                delay(3000)
            }
        }
    }

    //查询升级进度
    private fun checkUpProgress(ac: Activity, deviceCode: String, newVer: String) {
        val type = object : TypeToken<BaseBean<UpdateBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.F10_GET_UPGRADE_STATUS)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UpdateBean?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("升级：失败", msg)
                // Failed polls before the last one are ignored and polling carries on. Only a
                // failure on the final attempt is reported as an upgrade failure, and only once:
                // after the upgrade has ended (200), a late failed poll is ignored.
                if (countTime == 162) {
                    countTime = 200
                    //升级失败
                    upDateStatus = 0
                    _upDating.value = false
                    MyDialog.showUpdateStatus(ac, 0)
                }
            }

            override fun onSuccess(data: UpdateBean?) {
                data?.let {
                    // upgradeBar is read as a percentage: below 0 means failure, 100 or more means
                    // success, and anything between keeps polling. For example, 45 only records
                    // upDateStatus 2.
                    val upState = data.upgradeBar//进度
                    AppLog.Loge("升级：", "进度： $upState")
                    if (upState < 0) { //失败
                        upDateStatus = 0
                        MyDialog.showUpdateStatus(ac, 0)
                        _upDating.value = false
                        // Setting the counter to 200 stops the loop and makes a late failure
                        // callback a no-op.
                        countTime = 200//表示完成
                    } else if (upState >= 100) { //成功
                        upDateStatus = 1
                        _needUpdate.value = false
                        _upDating.value = false
                        countTime = 200//表示完成
                        // The same instance is changed and set again; LiveData still notifies
                        // observers on setValue, so the screen shows the new curVersion.
                        _version.value?.let {
                            it.curVersion = newVer
                            _version.value = it
                        }
                        //告知首页更新列表-版本
                        EventBus.getDefault().post(VersionBean(newVer))
                        MyDialog.showUpdateStatus(ac, 1)
                    } else {
                        // In progress: nothing changes on screen, and the loop keeps polling until
                        // its limit.
                        upDateStatus = 2
                    }
                }
            }
        })
    }


}

/*
 * Sends feeder video-cloud settings to the server and keeps a cached copy of the device details in
 * step with them. getDeviceDetails fills deviceDetails. Each setter builds a parameter set with
 * the device code and model, posts it through setCloud2 and, only on success, patches the cached
 * details. If the details have not been loaded, a successful setter changes nothing locally, so
 * the details request is expected to come first.
 */
package com.selnerel.platform.ui.device.feeder.cloud.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.google.gson.reflect.TypeToken

class CloudSetVm : BaseViewModel() {

    private var _setCloud = MutableLiveData<StatusBean>()
    var setCloud: LiveData<StatusBean> = _setCloud

    private var _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    /**
     * Plain holder filled from its two constructor arguments; setSuccess starts false.
     */
    inner class StatusBean(statusType: String, sta: String) {
        var statusType = ""
        var status = ""
        var setSuccess = false

        init {
            this.statusType = statusType
            this.status = sta
        }
    }

    fun setStatus(ac: Activity, devModel: String, deviceCode: String, status: String) {
        // An empty status is sent as "on", and on success the cached details receive the status
        // that was sent.
        var videoCloud = status
        if (TextUtils.isEmpty(status)) {
            videoCloud = "on"
        }
        var params = RequestParameter()
        params.run {
            addParam("deviceCode", deviceCode)
            addParam("devModel", devModel)
            addParam("status", videoCloud)
        }
        setCloud2(ac, params!!) {
            if (it) {
                // The bean is changed in place and then reassigned to the same LiveData so
                // observers of deviceDetails are notified; a null cache is left untouched.
                _deviceDetails.value?.run {
                    this.setVideoCloudStatus(videoCloud)
                    _deviceDetails.value = this
                }
            }
        }
    }

    fun setMotionStatus(
        ac: Activity,
        devModel: String,
        deviceCode: String,
        status: String,
        time: Int,
        time2: Int,
        isSave: Boolean
    ) {
        // Defaults apply only to an empty status and to exact zeros: status "", time 0 and time2
        // 30 send on, 5 and 30; negative times pass through unchanged.
        var motionStatus = status
        if (TextUtils.isEmpty(status)) {
            motionStatus = "on"
        }
        var detectLength = time
        if (detectLength == 0) {
            detectLength = 5
        }
        var detectInterval = time2
        if (detectInterval == 0) {
            detectInterval = 60
        }
        var params = RequestParameter()
        params.run {
            addParam("deviceCode", deviceCode)
            addParam("devModel", devModel)
            addParam("motionStatus", motionStatus)
            addParam("detectLength", detectLength.toString())
            addParam("detectInterval", detectInterval.toString())
        }
        setCloud2(ac, params) {
            if (it) {
                _deviceDetails.value?.run {
                    this.setMotionStatus(motionStatus)
                    this.detectLength = detectLength
                    this.detectInterval = detectInterval
                    _deviceDetails.value = this
                }
            }
        }
    }

    fun setFeedPlanStatus(
        ac: Activity,
        devModel: String,
        deviceCode: String,
        status: String,
        time: Int,
        isSave: Boolean
    ) {
        // Unlike the other setters, the status is sent as given, even when empty; only the length
        // gets a default, with 0 becoming 5.
        var feedPlantInterval = time
        if (feedPlantInterval == 0) {
            feedPlantInterval = 5
        }
        var params = RequestParameter()
        params.run {
            addParam("deviceCode", deviceCode)
            addParam("devModel", devModel)
            addParam("feedPlanStatus", status)
            addParam("feedPlanLength", feedPlantInterval.toString())
        }
        setCloud2(ac, params) {
            if (it) {
                _deviceDetails.value?.run {
                    this.setFeedPlanStatus(status)
                    // The cache stores the defaulted length that was actually sent, not the raw
                    // time argument.
                    this.feedPlanLength = feedPlantInterval
                    _deviceDetails.value = this
                }
            }
        }
    }

    private fun setCloud2(ac: Activity, params: RequestParameter, callBck: (Boolean) -> Unit) {
        // The loading flag is raised before the request and cleared on both success and failure,
        // before the callback runs.
        setLoading(LoadingInfo(show = true))
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        // The URL is set here, so callers only add parameters and every setter hits the same
        // endpoint.
        params.setUrl("/service/device/control/feeder/videocloud/cfg/set")
        HttpClient.getInstance().postData(
            params,
            object : OkHttpCallBck<Any?>(type) {
                // The response body is only logged; the caller is told just that the request
                // succeeded.
                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(show = false))
                    AppLog.Loge("测试", " ---$data")
                    callBck(true)
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    // Failures show a toast with the status code and message against the passed
                    // activity.
                    ToastView.ToastDefault(ac, iStatus, msg)
                    setLoading(LoadingInfo(show = false))
                    callBck(false)
                }
            }
        )
    }

    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        val type =
            object : TypeToken<BaseBean<DeviceDetailsBean?>?>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode).setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<DeviceDetailsBean?>(type) {
            // A null body also replaces the cache, so later setters will have nothing to patch.
            override fun onSuccess(data: DeviceDetailsBean?) {
                _deviceDetails.value = data
            }

            // Failures are ignored and this request never touches the loading flag, so the
            // previous details stay cached.
            override fun onFail(iStatus: Int, msg: String?) {

            }
        })
    }

}

/*
 * Shared water dispenser state and commands: details refreshed by a polling loop, the device
 * version, and mode and LED controls. getData must run in a coroutine and suspends until
 * stopGetData clears the flag or a newer loop replaces it. The mode and LED commands report start
 * and end through a callback. On success they patch the cached details in place and set the same
 * object again so observers redraw.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay

/** 饮水机 */
open class D07BaseVm {

    companion object {
        /**
         * A lazily created, synchronized single instance, so screens that use it share the polling
         * flag and the cached details.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { D07BaseVm() }
    }

    //饮水机相关详情
    var detailsBean = MutableLiveData<D07DetailsBean>()

    private val _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version

    //是否正在轮询接口获取数据
    private var isGettingData = false

    //当前轮询的编号
    private var pollGeneration = 0

    //延时时间
    private val delayTime = 10 * 1000L
    /**
     * Returns at once if a loop is already running. Example: a loop with number 1 is waiting in
     * delay; stopGetData and then getData start loop 2, and when loop 1 wakes, 1 != 2, so it exits
     * and only one loop keeps polling.
     */
    suspend fun getData(ac: Activity, deviceCode: String) {
        if (isGettingData) return
        isGettingData = true
        val generation = ++pollGeneration

        while (isGettingData && generation == pollGeneration) {
            val type = object : TypeToken<BaseBean<D07DetailsBean>>() {}.type
            val requestParameter = RequestParameter()
                .addParam("deviceCode", deviceCode)
                .setUrl(HttpApi.D07_GET_DETAILS)
            HttpClient.getInstance()
                .postData(requestParameter, object : OkHttpCallBck<D07DetailsBean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: D07DetailsBean?) {
                        detailsBean.value = data
                    }
                })
            // Waits 10,000 ms between requests. A request is sent each round whether or not the
            // previous reply has come back.
            delay(delayTime)
        }
    }
    /** 关闭获取信息 */
    fun stopGetData(){
        isGettingData = false
    }
    /** 设置加水模式 */
    fun setWaterMode(
        ac: Activity,
        deviceCode: String,
        mode: Int,
        volume: Int,
        callBck: (Boolean) -> Unit
    ) {
        // true means the request has started. false is sent on both failure and success, so the
        // flag tracks whether the request is in progress, not whether it worked.
        callBck.invoke(true)

        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val requestParameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("mode", mode.toString())
            .addParam("volume", volume.toString())
            .setUrl(HttpApi.D07_SET_MODE_WATER)
        HttpClient.getInstance()
            .postData(requestParameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    callBck.invoke(false)
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    callBck.invoke(false)
                    // Does nothing if details have not loaded yet. Setting the same object again
                    // makes LiveData notify observers of the changed fields.
                    detailsBean.value?.apply {
                        waterMode = mode
                        waterVolume = volume
                        detailsBean.value = detailsBean.value
                    }
                }
            })
    }

    /** 检查版本号 */
    fun checkVersion(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val requestParameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.D07_CHECK_VERSION)
        HttpClient.getInstance()
            .postData(requestParameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
                override fun onSuccess(data: DeviceVersionBean?) {
                    _version.value = data
                }

                // Failures are ignored, so version keeps its previous value.
                override fun onFail(iStatus: Int, msg: String?) {
                }
            })
    }

    /** 关闭/打开led灯 */
    fun setLed(ac: Activity, ledStatus: String, deviceCode: String, callBck: (Boolean) -> Unit) {
        // Maps "on" to "open" and "off" to "close". Any other input gives an empty suffix, so the
        // request goes to the bare LED URL.
        val status = if (ledStatus == "on") {
            "open"
        } else if (ledStatus == "off") {
            "close"
        } else ""
        callBck.invoke(true)

        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val requestParameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.D07_CTRL_LED + status)
        HttpClient.getInstance()
            .postData(requestParameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    callBck.invoke(false)
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    callBck.invoke(false)
                    detailsBean.value?.apply {
                        // Stores the caller's "on"/"off" value in the details, not the mapped URL
                        // suffix.
                        this.ledStatus = ledStatus
                        detailsBean.value = detailsBean.value
                    }
                }
            })

    }
}

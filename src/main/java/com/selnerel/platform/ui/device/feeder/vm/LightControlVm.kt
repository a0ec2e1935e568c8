/*
 * Sends light commands for a device as POST requests: on/off status, a single color, or a mode. On
 * success it updates the shared device details so observers see the new state. Each request turns
 * loading on first and turns it off in both callbacks, and failures are shown as a toast. The
 * color and mode calls remember the last value sent in oldColor, oldMode and oldLightStatus and
 * skip repeated requests. Each success handler edits the details object in place and then
 * reassigns _deviceDetails to itself, because LiveData notifies observers only when its value is
 * set.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LightUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LightControlVm : F10DeviceVm() {

    val LEDSTRTUS_SINGLE = "single"

    var oldColor = -1
    var oldMode = ""
    var oldLightStatus = ""

    //开关
    fun setLightStatus(ac: Activity, deviceCode: String, status: String) {
        setLoading(LoadingInfo(loading = true))

        val type =
            object :
                TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).addParam("status", status)
            .setUrl(HttpApi.LED_CONTROL)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(loading = false))
                    // If no details are loaded, the safe call skips the update and the next line
                    // sets null again.
                    _deviceDetails.value?.ledStatus = status
                    _deviceDetails.value = _deviceDetails.value
                }
            })

    }

    //颜色
    fun setLightColor(ac: Activity, deviceCode: String, status: String, mode: String, color: Int) {
        // Picking the same color again sends nothing. oldColor starts at -1 and is set before the
        // request; a failed request clears it, so the same color can be sent again.
        if (color == oldColor) {
            return
        }
        oldColor = color
        val cols = ArrayList<String>()
        // The color int becomes one string wrapped in a list, so ledValue is sent as a one-element
        // JSON array.
        cols.add(LightUtils.getColorString(color))
        val json = Gson().toJson(cols)
        setLoading(LoadingInfo(loading = true))
        val type =
            object :
                TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).addParam("mode", mode)
            .addParam("ledStatus", status).addParam("ledValue", json)
            .setUrl(HttpApi.LED_SETVALUE)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                    // It is cleared only if no newer color has replaced it in the meantime, so a
                    // later pick is not forgotten.
                    if (oldColor == color) oldColor = -1
                }

                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(loading = false))
                    _deviceDetails.value?.apply {
                        led.forEach {
                            // Only entries that match both the requested mode and the requested
                            // status take the new value. With mode A and status s, the A/s entry
                            // is updated and an A entry with another status is left unchanged.
                            if (it.mode == mode && it.ledStatus == status) {
                                it.singleValue = cols[0]
                            }
                        }
                    }
                    _deviceDetails.value = _deviceDetails.value
                }
            })

    }

    //模式
    fun setLightMode(ac: Activity, deviceCode: String, ledStatus: String, mode: String) {
        // The request is skipped only when both arguments match the last request; changing either
        // one sends it again.
        if (ledStatus == oldLightStatus && mode == oldMode) {
            return
        }
        oldLightStatus = ledStatus
        oldMode = mode
        setLoading(LoadingInfo(loading = true))
        val type =
            object :
                TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .setUrl(HttpApi.LED_SETMODE)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(loading = false))
                    _deviceDetails.value?.apply {
                        led.forEach {

                            // The chosen mode becomes the one in use and takes the new status.
                            // Every other entry is marked unused but keeps its stored status, so
                            // with entries A and B and mode B, B is in use and A is not.
                            if (it.mode == mode) {
                                it.isUseStatus = true
                                it.ledStatus = ledStatus
                            }else{
                                it.isUseStatus = false
                            }
                        }
                    }
                    _deviceDetails.value = _deviceDetails.value
                }
            })

    }

}

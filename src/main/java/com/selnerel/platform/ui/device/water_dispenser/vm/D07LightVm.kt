/*
 * Backs the light screen: loading and switching the light are delegated to the shared D07BaseVm
 * instance, while mode and color changes are posted from here. After a successful mode or color
 * request, the matching entries of the shared led list are edited in place and the value is
 * reassigned so observers update. oldColor keeps repeated color picks from being sent again.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LightUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

class D07LightVm : BaseViewModel() {
    var instance = D07BaseVm.instance
    var detailsBean = instance.detailsBean
    /**
     * Starts at -1 and is updated before the request is sent. A repeat of the same color is
     * skipped unless the earlier request failed.
     */
    var oldColor = -1  //记录上一个设置过的颜色值


    fun getData(ac: Activity, deviceCode: String) {
        // Runs the shared loader in viewModelScope, which ties it to this view model's lifetime.
        viewModelScope.launch {
            instance.getData(ac, deviceCode)
        }
    }


    /**
     * 开关灯
     */
    fun setLed(ac: Activity, ledStatus: String, deviceCode: String) {
        // The trailing callback passes each loading flag from the shared instance into this view
        // model's loading state.
        instance.setLed(ac, ledStatus, deviceCode) {
            setLoading(LoadingInfo(loading = it))
        }
    }


    /**
     * 设置灯光模式
     */
    fun setLedMode(ac: Activity, deviceCode: String, ledStatus: String, mode: String) {
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        setLoading(LoadingInfo(loading = true))
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .setUrl(HttpApi.D07_LED_SET_MODE)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                // A failure only clears loading; no toast is shown and the led list stays
                // unchanged.
                setLoading(LoadingInfo(loading = false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                detailsBean.value?.let {
                    val led = it.led
                    // Exactly the entries whose mode matches become in use with the new status,
                    // and all others are marked not in use; with modes A, B, C and mode B, only B
                    // ends up in use.
                    for (dto in led) {
                        if (dto.mode == mode) {
                            dto.isUseStatus = true
                            dto.ledStatus = ledStatus
                        } else {
                            dto.isUseStatus = false
                        }
                    }
                    detailsBean.value = detailsBean.value
                }
            }
        })
    }

    /**
     * 设置灯光颜色
     */
    fun setLightColor(ac: Activity, deviceCode: String, status: String, mode: String, color: Int) {
        if (color == oldColor) return
        // This is set before the request is sent, so the same color picked again while the first
        // request is pending is also skipped.
        oldColor = color
        val colorList: MutableList<String> = ArrayList()
        colorList.add(LightUtils.getColorString(color))
        val gson = Gson()
        // ledValue is sent as a JSON array holding the single color string.
        val value = gson.toJson(colorList)
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", status)
            .addParam("ledValue", value)
            .setUrl(HttpApi.D07_LED_SET_VALUE)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
                // This resets only if no newer color was recorded meanwhile: if red is sent, then
                // blue, and the red request fails, oldColor stays blue.
                if (oldColor == color) oldColor = -1
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                detailsBean.value?.let {
                    val led = it.led
                    for (dto in led) {
                        // Only entries matching both mode and status take the sent color string.
                        if (dto.mode == mode && dto.ledStatus == status) {
                            dto.singleValue = colorList[0]
                        }
                    }
                }
                // This is reassigned outside the null check, so observers are notified even when
                // no details are loaded.
                detailsBean.value = detailsBean.value
            }
        })
    }

}

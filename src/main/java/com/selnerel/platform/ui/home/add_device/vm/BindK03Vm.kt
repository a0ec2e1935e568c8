/*
 * Posts a K03 bind request that carries the device code and the order as agreement, and reports
 * the outcome through call, stopping the countdown on failure.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog

import com.google.gson.reflect.TypeToken

class BindK03Vm : BleConnectVm() {
    fun bindK03(ac: Activity, deviceCode: String, order: String, call: (Boolean) -> Unit) {
        // Drop the first and last character of the order
        val agreement = order.substring(1, order.length - 1)
        val type = object : TypeToken<BaseBean<BindCheckBean?>?>() {}.type
        val baseParam = RequestParameter()
        baseParam.addParam("deviceCode", deviceCode)
            .addParam("agreement", agreement)
            .setUrl(HttpApi.K03_BIND)
        HttpClient.getInstance().postData(baseParam, object :
            OkHttpCallBck<BindCheckBean?>(type) {
            // The countdown stops before call runs, so the caller already sees it stopped.
            override fun onFail(status: Int, msg: String) {
                stopCountDown()
                call.invoke(false)
                AppLog.Loge("k03系列绑定",msg)
            }

            // The bean's content is not checked, and it may be null; any success reports true and
            // then calls setDelayTime(10).
            override fun onSuccess(bean: BindCheckBean?) {
                call.invoke(true)
                setDelayTime(10)
            }
        })
    }

}

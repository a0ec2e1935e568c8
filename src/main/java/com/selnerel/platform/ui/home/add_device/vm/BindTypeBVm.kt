/*
 * Posts a bind request for a B-series device, sending userKey, deviceCode, deviceName and
 * deviceModel to HttpApi.B01_BIND and reading the reply as BaseBean<CollarBindBean>. The outcome
 * is reported through call. The returned bean is not used, so only success or failure reaches the
 * caller.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CollarBindBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.google.gson.reflect.TypeToken

class BindTypeBVm : BleConnectVm() {

    //b系列绑定信息
    fun bindB01(
        ac: Activity,
        userKey: String,
        deviceName: String,
        deviceCode: String,
        deviceModel: String,
        call: (Boolean) -> Unit
    ) {
        val typeB = object : TypeToken<BaseBean<CollarBindBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("userKey", userKey).addParam("deviceCode", deviceCode)
            .addParam("deviceName", deviceName)
            .addParam("deviceModel", deviceModel)
            .setUrl(HttpApi.B01_BIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<CollarBindBean>(typeB) {
            // On failure, the toast, the inherited stopCountDown and call(false) all run before
            // the message is logged.
            override fun onFail(iStatus: Int, msg: String) {
                ToastView.ToastDefault(ac, iStatus, msg)
                stopCountDown()
                call(false)
                AppLog.Loge("b系列绑定", msg)
            }

            override fun onSuccess(data: CollarBindBean) {
                // The caller hears of success before setDelayTime(10) is applied.
                call(true)
                setDelayTime(10)
            }

        })
    }
}

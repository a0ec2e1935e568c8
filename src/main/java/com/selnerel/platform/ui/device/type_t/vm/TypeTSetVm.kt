/*
 * Adds device unbinding through the HTTP API to the device-info view model. unBindDevice shows
 * loading and posts the device code. On success it clears loading and publishes that same code
 * through unBind, so observers learn which device was removed. On failure it clears loading and
 * shows a toast, leaving unBind unchanged.
 */
package com.selnerel.platform.ui.device.type_t.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter

import com.google.gson.reflect.TypeToken

class TypeTSetVm : DeviceGetInfoVm() {
    internal val _unBind = MutableLiveData<String>()
    var unBind: LiveData<String> = _unBind


    fun unBindDevice(ac: Activity, deviceCode: String) {
        // TypeToken keeps BaseBean<Any?> at runtime so the response envelope can be parsed.
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        setLoading(LoadingInfo(null, true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.UNBIND_DEV)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(null, false))
                // Observers receive the code that was passed in; the response data is ignored.
                _unBind.value = deviceCode
            }

        })
    }
}

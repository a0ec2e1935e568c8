/*
 * Fetches the details of one device by its code and publishes them through a LiveData that the
 * screen observes. The request is posted with a parameter object and a callback, and only a
 * successful response updates the observable value.
 */
package com.selnerel.platform.ui.device.feeder.cloud.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class OrderActVm : BaseViewModel() {

    /**
     * Private mutable holder. Outside code sees it only through the read-only deviceDetails.
     */
    private val _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    /**
     * 获取设备详情
     */
    fun getDeviceDetails(deviceCode: String) {
        // The anonymous subclass keeps the full generic type, so the response is parsed as a
        // BaseBean wrapping DeviceDetailsBean while onSuccess receives only the inner bean.
        val type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
        parameter.setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceDetailsBean>(type) {
            override fun onSuccess(data: DeviceDetailsBean) {
                _deviceDetails.setValue(data)
            }

            override fun onFail(iStatus: Int, msg: String) {}
        })
    }

}

/*
 * Loads a device's details and one page of its order list over HTTP and publishes each result
 * through LiveData. Every request builds a RequestParameter, posts it with the shared HttpClient,
 * and the callback writes the reply into a private MutableLiveData that the UI observes.
 * getOrderList also drives the BaseViewModel loading indicator and flips loadDone around the
 * request, while getDeviceDetails shows no loading and does nothing on failure.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.OrderBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class OrderlistVm : BaseViewModel() {
    private val _feedPlan = MutableLiveData<OrderBean>()
    /**
     * Unlike the other fields, this getter returns the MutableLiveData itself, so observers can
     * also write to it.
     */
    val feedPlan: MutableLiveData<OrderBean> get() = _feedPlan
    protected var _deviceDetails: MutableLiveData<DeviceDetailsBean> = MutableLiveData()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    private val _loadDone = MutableLiveData<Boolean>()
    var loadDone: LiveData<Boolean> = _loadDone

    /**
     * 获取设备详情
     */
    fun getDeviceDetails(
        ac: Activity,
        deviceCode: String,
    ) {
        // The anonymous TypeToken subclass keeps the generic BaseBean<DeviceDetailsBean> type at
        // runtime for the callback, which a class literal cannot do because the type argument is
        // erased.
        val type: Type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val requestData = RequestParameter()
        requestData
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(requestData, object : OkHttpCallBck<DeviceDetailsBean?>(type) {
                // A failure leaves deviceDetails at its previous value, so observers get no
                // signal.
                override fun onFail(status: Int, msg: String?) {
                }

                override fun onSuccess(data: DeviceDetailsBean?) {
                    _deviceDetails.value = data
                }
            })
    }

    fun getOrderList(ac: Activity, deviceCode: String, curPage: Int, pageSize: Int) {
        // Reset to false before each request so observers see a false-to-true change for every
        // page, including repeated loads of the same page.
        _loadDone.value = false
        setLoading(LoadingInfo(null, true))
        val type: Type = object : TypeToken<BaseBean<OrderBean>>() {}.type
        val requestData = RequestParameter()
        requestData
            .addParam("deviceCode", deviceCode)
            .addParam("page", curPage.toString())
            .addParam("size", pageSize.toString())
            .setUrl("/service/order/videodef/devOrderList")
        HttpClient.getInstance().postData(requestData, object : OkHttpCallBck<OrderBean>(type) {
            override fun onFail(status: Int, msg: String?) {
                setLoading(LoadingInfo(null, false))
                _loadDone.value=true
            }
            override fun onSuccess(data: OrderBean?) {
                setLoading(LoadingInfo(null, false))
                _loadDone.value=true
                _feedPlan.value=data
            }

        })
    }
}

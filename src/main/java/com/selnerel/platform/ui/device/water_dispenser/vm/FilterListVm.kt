/*
 * Loads a device's filter records from the server and publishes them through listData. getList
 * shows loading and posts deviceCode. On success it hides loading and replaces the whole list. On
 * failure it hides loading and toasts the status and message, leaving listData unchanged.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FilterRecodeBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class FilterListVm : BaseViewModel() {
    private val _listData = MutableLiveData<List<FilterRecodeBean>>()
    var listData: LiveData<List<FilterRecodeBean>> = _listData

    fun getList(ac: Activity, deviceCode: String) {
        val parameter = RequestParameter()
        // The TypeToken keeps the generic list type at runtime, so Gson can parse each element as
        // a FilterRecodeBean.
        val type = object : TypeToken<BaseBean<List<FilterRecodeBean>>>() {}.type
        setLoading(LoadingInfo(null, true))
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.D07_FILTER_RECODE_LIST)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<List<FilterRecodeBean>>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: List<FilterRecodeBean>) {
                setLoading(LoadingInfo(null, false))
                // Assigning value directly follows LiveData's rule that it must be called on the
                // main thread.
                _listData.value = data
            }

        })
    }

}

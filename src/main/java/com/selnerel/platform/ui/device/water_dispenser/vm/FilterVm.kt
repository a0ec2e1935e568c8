/*
 * Resets a device's filter on the server, then reloads the device details through
 * D07BaseVm.instance. detailsBean is read from that instance when this view model is built.
 * resetFilter shows loading and posts deviceCode. On success it hides loading and calls getData,
 * which runs the instance's getData inside viewModelScope. On failure it hides loading and toasts
 * the status and message, and no reload happens.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FilterResetBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class FilterVm : BaseViewModel() {
    private var instance = D07BaseVm.instance
    var detailsBean = instance.detailsBean
    fun resetFilter(ac: Activity, deviceCode: String) {
        val parameter = RequestParameter()
        val type = object : TypeToken<BaseBean<FilterResetBean>>() {}.type
        setLoading(LoadingInfo(null, true))
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.D07_RESET_FILTER)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<FilterResetBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: FilterResetBean) {
                // The returned FilterResetBean is not used; the reset becomes visible only through
                // the reload that follows.
                setLoading(LoadingInfo(null, false))
                getData(ac, deviceCode)
            }

        })
    }

    fun getData(ac: Activity, deviceCode: String) {
        viewModelScope.launch {
            instance.getData(ac, deviceCode)
        }
    }
}

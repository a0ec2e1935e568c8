/*
 * Fetches the system QR code data for display. getQrData turns the loading state on and posts a
 * request with no parameters to the QR endpoint. On success it publishes the SystemQrBean through
 * qrBean; on failure it shows a toast.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.SystemQrBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class GzhVm : BaseViewModel() {
    //二维码数据
    internal var _qrBean = MutableLiveData<SystemQrBean>()
    /**
     * Public view of _qrBean; both names point to one LiveData, which this class writes only in
     * onSuccess.
     */
    var qrBean: MutableLiveData<SystemQrBean> = _qrBean

    /**
     * Each call fires a new request, and whichever response arrives last sets qrBean.
     */
    fun getQrData(ac: Activity) {
        setLoading(LoadingInfo(null, true))
        val type = object : TypeToken<BaseBean<SystemQrBean?>?>() {}.type

        val params = RequestParameter()
        params.setUrl(HttpApi.NET_GETSYSTEM_QR)

        HttpClient.getInstance().postData(
            params,
            object : OkHttpCallBck<SystemQrBean>(type) {
                override fun onSuccess(data: SystemQrBean) {
                    setLoading(LoadingInfo(null, false))
                    // LiveData.value is set directly, which requires this callback to run on the
                    // main thread.
                    _qrBean.value = data
                }

                override fun onFail(
                    iStatus: Int,
                    msg: String,
                ) {
                    // On failure qrBean keeps its previous value; only loading is cleared and the
                    // status and message are shown as a toast.
                    setLoading(LoadingInfo(null, false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            })
    }
}

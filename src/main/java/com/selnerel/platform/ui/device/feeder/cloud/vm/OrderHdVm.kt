/*
 * Loads a device's purchase records page by page and publishes each page, plus a done flag, as
 * LiveData. Each getOrder call can show loading, marks the load as not done, and posts page, size
 * and device code to the server. Either callback then sets the done flag to true and hides
 * loading. The page counter is shared across calls: a refresh resets it to 1 and each non-null
 * result advances it, so repeated calls move forward through the pages.
 */
package com.selnerel.platform.ui.device.feeder.cloud.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CloudOrderBan
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.google.gson.reflect.TypeToken

class OrderHdVm : BaseViewModel() {

    /**
     * Next page to request. A failure or a null result leaves it unchanged, so the next call asks
     * for the same page again.
     */
    private var page: Int = 1

    private val size: Int = 10

    private val _orderList: MutableLiveData<CloudOrderBan> = MutableLiveData<CloudOrderBan>()
    var orderList: LiveData<CloudOrderBan> = _orderList

    private val _loadDone: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var loadDone: LiveData<Boolean> = _loadDone


    // 获取购买记录
    fun getOrder(ac: Activity, deviceCode: String, refresh: Boolean, showPro: Boolean) {
        if (showPro) {
            setLoading(LoadingInfo(isShow = true))
        }
        // Observers see false while a request is in flight, and both callbacks set it back to
        // true.
        _loadDone.setValue(false)
        if (refresh) {
            page = 1
        }
        val type = object : TypeToken<BaseBean<CloudOrderBan>>() {
        }.type
        val parameter = RequestParameter()
        parameter.addParam("page", page.toString())
        parameter.addParam("size", size.toString())
        parameter.addParam("deviceCode", deviceCode)
        parameter.setUrl("/service/order/videodef/devOrderList")
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<CloudOrderBan>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("ceshi", msg)
                    _loadDone.setValue(true)
                    setLoading(LoadingInfo(isShow = false))
                }

                override fun onSuccess(data: CloudOrderBan?) {
                    _loadDone.setValue(true)
                    setLoading(LoadingInfo(isShow = false))
                    if(data!=null){
                        // Example: a refresh sends page 1, a non-null result makes page 2, and the
                        // next non-refresh call asks for page 2.
                        page++
                        _orderList.setValue(data)
                    }
                }
            })

    }


}

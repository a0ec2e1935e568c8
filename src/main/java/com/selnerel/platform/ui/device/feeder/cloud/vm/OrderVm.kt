/*
 * Loads a device's purchase records page by page from its own endpoint and publishes each page,
 * plus a done flag, as LiveData. Each getOrder call sets the flag to false, builds page, size and
 * device code parameters, can show loading, and then posts. Either callback sets the flag to true
 * and hides loading. A refresh resets the shared page counter to 1, and every non-null result
 * advances it, so successive calls move forward through the list.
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

class OrderVm : BaseViewModel() {

    /**
     * Page to request next. A failure or null data leaves it as it is, so the same page is
     * requested again.
     */
    private var page: Int = 1

    private val size: Int = 10

    private val _orderList: MutableLiveData<CloudOrderBan> = MutableLiveData<CloudOrderBan>()
    var orderList: LiveData<CloudOrderBan> = _orderList

    private val _loadDone: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var loadDone: LiveData<Boolean> = _loadDone


    // 获取购买记录
    fun getOrder(ac: Activity, deviceCode: String, refresh: Boolean, shorPro: Boolean) {
        // Stays false until one of the two callbacks runs.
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
        parameter.setUrl("/service/order/videocloud/devOrderList")
        // Loading is shown only on request here, after the parameters are built, yet both
        // callbacks always send the hide request.
        if (shorPro) {
            setLoading(LoadingInfo(isShow = true))
        }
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
                        // Example: page 3 is sent, a non-null result arrives, and page becomes 4
                        // for the next call.
                        page++
                        _orderList.setValue(data)
                    }
                }
            })

    }


}

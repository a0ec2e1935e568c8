/*
 * Adds feeding to BaseSetVm. It keeps a portion count between 1 and maxWeight and publishes it
 * through weight. feedNow posts a feed request and, on success, calls getFoodStatus, which stores
 * the server's FoodStatusBean in foodStatus. Both requests show the shared loading state while
 * they run and hide it in both callbacks.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.BaseSetVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

open class BaseDeviceVm : BaseSetVm() {
    private val _foodStatus = MutableLiveData<FoodStatusBean>()
    /**
     * Exposes the same MutableLiveData as _foodStatus, so outside code can write to it as well.
     */
    var foodStatus: MutableLiveData<FoodStatusBean> = _foodStatus
    /**
     * Starts at 1, but weight emits nothing until add or sub changes the count.
     */
    private var mWeight = 1
    private val _weight = MutableLiveData<Int>()
    var weight: LiveData<Int> = _weight
    /**
     * Stays at 39 until setMaxWeight replaces it with AppUtils.feedNum for the device model.
     */
    private var maxWeight = 39
    fun setMaxWeight(deviceMode: String) {
        maxWeight = AppUtils.feedNum(deviceMode)
    }

    fun add() {
        // At the limit nothing is emitted; for example, with maxWeight 39 and mWeight 39, add
        // leaves both alone.
        if (mWeight < maxWeight) {
            mWeight++
            _weight.value = mWeight
        }
    }

    fun sub() {
        // The count never drops below 1, so sub at 1 does nothing.
        if (mWeight > 1) {
            mWeight--
            _weight.value = mWeight
        }
    }

    //点击立即喂食
    fun feedNow(ac: Activity, weight: Int,  deviceCode: String, audio: String) {
        // An empty device code returns before the loading indicator is shown.
        if (TextUtils.isEmpty(deviceCode)) return
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("weight", weight.toString())
            .addParam("audio",audio)
            .setUrl(HttpApi.FEED_NOW)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
                    // Refreshes the status after feeding, and this call shows loading again until
                    // its own response arrives.
                    getFoodStatus(deviceCode)
                }

                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
            })
    }
    fun upDateFoodStatus(status: Int){
        // Changes the status on the current bean in place and then reassigns the same object so
        // that observers fire; if no status has been loaded yet, nothing happens.
        _foodStatus.value?.let {
            it.status = status
            _foodStatus.value = _foodStatus.value
        }
    }
    fun getFoodStatus(deviceCode: String) {
        AppLog.e("运行粮食状态 333--  $deviceCode")
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<FoodStatusBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setTag("li").setUrl(HttpApi.GET_FOODSTATUS)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<FoodStatusBean>(type) {
                override fun onSuccess(data: FoodStatusBean) {
                    setLoading(LoadingInfo(isShow = false))
                    AppLog.e("运行粮食状态444 --  $deviceCode.....$data")
                    _foodStatus.value = data
                }
                // On failure only the loading state is cleared, and foodStatus keeps its previous
                // value.
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                }
            })
    }
}

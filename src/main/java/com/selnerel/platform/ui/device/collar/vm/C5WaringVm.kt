/*
 * Loads a collar device's alert records from the server one page at a time and publishes the list
 * built up so far through LiveData. getData posts the current page number, a page size of 20, the
 * device code and the pet ID. Each successful page is appended to listData and the page counter
 * advances, so repeated calls fetch the following pages.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AlertRecode
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class C5WaringVm:BaseViewModel() {

    var _waringData = MutableLiveData<MutableList<AlertRecode.ListBean>>()
    var waringData : LiveData<MutableList<AlertRecode.ListBean>> = _waringData

    val listData = mutableListOf<AlertRecode.ListBean>()
    private var mPage = 1
    private var PAGE_SIZE = 20

    /**
     * A refresh resets the page to 1 and empties the list first, and only a refresh shows the
     * loading indicator. A failed request leaves mPage unchanged, so the next call asks for the
     * same page again.
     */
    fun getData(ac:Activity,deviceCode:String,isRefresh:Boolean,petID: String){
        val type = object : TypeToken<BaseBean<AlertRecode>>() {}.type
        if (isRefresh) {
            mPage = 1
            listData.clear()
        }
        setLoading(LoadingInfo(isShow = isRefresh))
        val parameter =   RequestParameter()
        parameter.addParam("page", mPage.toString())
            .addParam("size", PAGE_SIZE.toString())
            .addParam("deviceCode", deviceCode)
            .addParam("petID", petID)
            .setUrl(HttpApi.C_ALTER_RECORD)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<AlertRecode>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: AlertRecode?) {
                    setLoading(LoadingInfo(isShow = false))
                    if (data != null) {
                        listData.addAll(data.list)
                        mPage++
                    }
                    // This runs even when data is null, so observers still get the current list.
                    // The same listData object is posted every time, not a copy.
                    _waringData.value = listData
                }
            })
    }




}

/*
 * Loads and edits the list of authorized terminals through three POST requests, each turning
 * loading on first and off again in both callbacks. getData fills the LiveData; the two setters
 * then change that same cached TerminalInfoBean in place on success and set it again so observers
 * redraw, so they only show an effect after getData has stored a value. Failures show a toast with
 * the status and message.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.PhoneAccreditBean
import com.selnerel.platform.bean.TerminalInfoBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LoginSafeVm :BaseViewModel(){
    private val _terminalInfo = MutableLiveData<TerminalInfoBean>()
    /**
     * Public view of the same MutableLiveData object as _terminalInfo, so writes through either
     * name reach the same observers.
     */
    var terminalInfo: MutableLiveData<TerminalInfoBean> = _terminalInfo

    fun getData(ac: Activity) {
        setLoading(loadingInfo = LoadingInfo(isLoading = true))

        val type: Type =
            object : TypeToken<BaseBean<TerminalInfoBean>>() {}.type

        HttpClient.getInstance().postData(
            RequestParameter().setUrl(HttpApi.NETD2_GET_AUTH_TERMINAL_INFO),
            object : OkHttpCallBck<TerminalInfoBean>(type) {
                override fun onSuccess(data: TerminalInfoBean?) {
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))
                    data?.let {data->
                        // Newest terminals first
                        val sortBy=data.modelList
                        // sortBy is the same list object as data.modelList, so sorting it in place
                        // reorders the list that observers receive; lists of zero or one entry are
                        // left as they are.
                        if (sortBy.size>1){
                            sortBy.sortByDescending { it.time }
                        }
                        data.modelList.forEach {
                            // Debug log per terminal: model, id, this device's UUID, the time
                            // divided by 1000 passed through AppUtils.timeDate, and the raw time.
                            AppLog.Loge("排序：","${it.terminalModel}---${it.terminalId}--${AppUtils.getUUID(ac)}--${AppUtils.timeDate(it.time/1000)}---${it.time}")
                        }
                    }
                    // This is set even when data is null, which clears the value for observers.
                    terminalInfo.value=data
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))
                }
            })
    }

    fun setLoginSafeStatus(ac: Activity,isOpen:Boolean){
        setLoading(loadingInfo = LoadingInfo(null,true))
        val type: Type = object : TypeToken<BaseBean<Any?>>() {}.type
        HttpClient.getInstance().postData(
            RequestParameter().addParam("enable",isOpen.toString()).setUrl(HttpApi.NETD2_SET_TERMINAL_SECURITY),
            object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))
                    // The flag is written on the cached bean instead of fetching again; with
                    // nothing cached this step is skipped.
                    _terminalInfo.value?.let {
                        it.authorizeSecurity=isOpen
                    }

                    // Setting the same object again still makes LiveData notify its observers,
                    // which is what shows the changed flag.
                    _terminalInfo.value=_terminalInfo.value
                }

                override fun onFail(iStatus: Int, msg: String) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))
                }
            })
    }

    fun removePhoneAccredit(ac: Activity,terminalId: String){
        setLoading(loadingInfo = LoadingInfo(null,true))

        var phe :PhoneAccreditBean?=null
        val type: Type = object : TypeToken<BaseBean<Any?>>() {}.type
        HttpClient.getInstance().postData(
            RequestParameter().addParam("terminalId",terminalId).setUrl(HttpApi.NETD2_TERMINAL_REMOVE),
            object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))

                    _terminalInfo.value?.modelList?.forEach {
                        // Every entry is checked, so if several share the id, phe ends up as the
                        // last one.
                        if (it.terminalId==terminalId)phe=it
                    }

                    // Nothing is removed or published again when no cached entry has this id.
                    phe?.let {
                        _terminalInfo.value?.modelList?.remove(it)
                        _terminalInfo.value=_terminalInfo.value
                    }
                }

                override fun onFail(iStatus: Int, msg: String) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                    setLoading(loadingInfo = LoadingInfo(isLoading = false))
                }
            })
    }
}

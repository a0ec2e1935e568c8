/*
 * Submits user feedback as a POST and reports the outcome through a Boolean LiveData. addFB skips
 * null parameters and forwards the loading flag to setLoading, while addFeedback copies the map
 * into a request, posts it and sets the flag to true or false by result. intBoolean sets the flag
 * back to false.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class AddFeedbackVm : BaseViewModel() {
    var userVm = UserVm.instance
    private var isAddFeedback = MutableLiveData<Boolean>()
    /**
     * Same object as isAddFeedback, so writes here reach every observer of either.
     */
    var miSFeedback: MutableLiveData<Boolean>

    init {
        miSFeedback = isAddFeedback
    }

    fun addFB(ac: Activity, params: HashMap<String, String>?) {
        params?.let {
            addFeedback(ac, it, {
                setLoading(LoadingInfo(load = it))
            },{
            } )
        }
    }

    fun intBoolean() {
        miSFeedback.value = false
    }

    /**
     * 反馈意见提交
     */
    fun addFeedback(
        ac: Activity,
        params: HashMap<String, String>,
        load: (Boolean) -> Unit,
        change: (Boolean) -> Unit
    ) {
        // The request is built, then load(true) runs, then the post; each outcome calls
        // load(false), so loading is cleared on failure and success alike.
        val token = object : TypeToken<BaseBean<Any?>?>() {}.type
        val httpInstance = HttpClient.getInstance()
        val param = RequestParameter()
        for ((key, value) in params) {
            param.addParam(key, value)
        }
        load.invoke(true)
        param.url = HttpApi.ADVISE_ADD
        httpInstance.postData(param, object : OkHttpCallBck<Any?>(token) {
            override fun onFail(iStatus: Int, msg: String?) {
                miSFeedback.value = false
                ToastView.ToastDefault(ac, iStatus, msg)
                load.invoke(false)
            }

            override fun onSuccess(data: Any?) {
                miSFeedback.value = true
                load.invoke(false)
                change.invoke(true)
            }
        })

    }
}

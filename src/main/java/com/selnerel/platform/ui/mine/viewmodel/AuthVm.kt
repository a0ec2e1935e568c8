/*
 * Keeps one app-wide instance that fetches the user's auth record by POST and publishes it as
 * LiveData. Because the instance is shared, every screen observing authBean sees the latest result
 * from any caller. getAuthData brackets the request with load(true) and load(false) and hands only
 * non-null results to its callback.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.AuthBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter

import com.google.gson.reflect.TypeToken

class AuthVm {

    companion object {
        @JvmStatic
        fun getInstance() = instance

        /**
         * Renames the property getter so it does not clash on the JVM with the getInstance()
         * function above.
         */
        @get:JvmName("instanceValue")
        val instance: AuthVm by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AuthVm() }
    }

    private val _authBean = MutableLiveData<AuthBean>()
    val authBean: LiveData<AuthBean> get() = _authBean
    fun getAuthData(ac: Activity, load: (Boolean) -> Unit, callBck: (AuthBean) -> Unit) {
        load.invoke(true)
        val token = object : TypeToken<BaseBean<AuthBean>?>() {}.type
        val param = RequestParameter()
        param.url = HttpApi.NETD2_GET_AUTH
        HttpClient.getInstance().postData(param, object : OkHttpCallBck<AuthBean>(token) {
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac, iStatus, msg)
                load.invoke(false)
            }

            override fun onSuccess(data: AuthBean?) {
                load.invoke(false)
                // Published even when null, while the callback below runs only for non-null data.
                _authBean.value = data
                data?.let {
                    callBck.invoke(it)
                }
            }
        })
    }
}

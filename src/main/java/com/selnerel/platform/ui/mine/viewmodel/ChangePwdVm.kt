/*
 * Holds the state of a password entry screen: whether the field shows its text and whether the
 * confirm action is enabled. checkPwd hides the keyboard, posts the password in two hashed forms
 * and keeps loading shown until the request ends. It then either runs the success callback or
 * shows a toast with the failure status.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils

import com.google.gson.reflect.TypeToken

class ChangePwdVm : BaseViewModel() {
    private val _isEdShow1 = MutableLiveData<Boolean>()
    var isEdShow1: MutableLiveData<Boolean> = _isEdShow1

    private val _isClick = MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> = _isClick
    private var editText: String? = null

    fun setEd(text : String){
        editText = text
        // An empty string disables the action; any character enables it.
        _isClick.value = !text.isEmpty()
    }

    fun setPwShow1(isShow: Boolean){
        _isEdShow1.value = isShow
    }

    fun checkPwd(
        ac: Activity,
        pwd: String,
        account: String,
        checkSucceed: ()->Unit
    ) {
        AppUtils.hideInput(ac)
        // The response is parsed as a BaseBean with an untyped payload, because only success or
        // failure matters here.
        val type = object : TypeToken<BaseBean<Any>?>() {}.type
        setLoading(LoadingInfo(null, true))
        val newParameter = RequestParameter()
        // Each key gets a hash of the account and password together, so the same password typed
        // for a different account gives different values.
        newParameter.addParam("oldPassword", AppUtils.MD5PwdConversion(account, pwd))
            .addParam("newPassword", AppUtils.MD5PwdConversion(account, pwd))
            .addParam("oldPasswd", AppUtils.MD5PwdOtherConversion(account, pwd))
            .addParam("newPasswd", AppUtils.MD5PwdOtherConversion(account, pwd))
            .setUrl(HttpApi.NET2_USER_CHANG_PWD)
        HttpClient.getInstance().postData(newParameter, object : OkHttpCallBck<String>(
            type
        ) {
            override fun onSuccess(data: String?) {
                // Loading is turned off in both callbacks so the indicator set before the request
                // never stays up.
                setLoading(LoadingInfo(null, false))
                checkSucceed()
            }

            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }
}

/*
 * Fetches a QR string from the server and exposes it as LiveData, together with the user info held
 * by the UserVm singleton. getQr turns loading on through BaseViewModel's setLoading and posts to
 * the QR endpoint. The callback turns loading off again. On success it stores the returned string
 * in _stringQr; on failure it shows a toast with the status and message.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter

import com.google.gson.reflect.TypeToken

class QrVm  : BaseViewModel() {

    private val _stringQr = MutableLiveData<String>()
    /**
     * stringQr is the same object as _stringQr, so observers see each value set in onSuccess, and
     * outside code can also write to it.
     */
    var stringQr: MutableLiveData<String> = _stringQr

    private var userVm: UserVm

    var userData: LiveData<UserLoginInfoBean>
    init {
        userVm = UserVm.getInstance()
        // userData is the UserVm singleton's userInfo LiveData itself, so changes made there reach
        // this screen's observers too.
        userData = userVm.userInfo
    }
    fun  getQr(ac: Activity) {
        setLoading(LoadingInfo(null, true))
            val type = object : TypeToken<BaseBean<String?>?>() {}.type
            val parameter = RequestParameter()
            parameter.setUrl(HttpApi.NET_GETUSER_QR);
            HttpClient.getInstance().postData(parameter,
                object : OkHttpCallBck<String?>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        setLoading(LoadingInfo(null, false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: String?) {
                        setLoading(LoadingInfo(null, false))
                        _stringQr.value = data
                    }
                })
    }
}

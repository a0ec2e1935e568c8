/*
 * Manages who is authorized on a device: it fetches the authorized-user list, adds a user from a
 * scanned QR code and revokes a user by id. Each request sets the loading state from BaseViewModel
 * first and clears it in whichever callback runs. Adding a user leaves the cached list untouched
 * and refetches it through getAuthorize on success. Revoking a user removes the matching entry
 * from _authorizeDatas locally and posts the list again.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AccreditBean
import com.selnerel.platform.bean.AuthorizeBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

class AuthorizeVm : BaseViewModel() {
    private val _authorizeDatas = MutableLiveData<ArrayList<AccreditBean>>()
    var authorizeDatas: MutableLiveData<ArrayList<AccreditBean>> = _authorizeDatas

    fun getAuthorize(ac: Activity, deviceCode: String) {
        // The TypeToken describes the BaseBean envelope around a list of AccreditBean so the
        // callback can deserialize it; a null result is posted as is.
        val type = object : TypeToken<BaseBean<java.util.ArrayList<AccreditBean>?>>() {}.type
        setLoading(LoadingInfo(loading = true))
        val psParam = RequestParameter()
        psParam.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.AUTHORIZED_LIST_URL)
        HttpClient.getInstance().postData(psParam, object : OkHttpCallBck<java.util.ArrayList<AccreditBean>?>(type) {
            override fun onSuccess(res: java.util.ArrayList<AccreditBean>?) {
                setLoading(LoadingInfo(loading = false))
                _authorizeDatas.value = res

            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })

    }

    fun addAuthorize(ac: Activity, qrCodeStr: String, deviceCode: String) {
        // The token is the part of the scanned code after the last slash
        var qrCode = qrCodeStr
        // For example, a scanned value ending in /abc123 sends abc123, and a value with no slash
        // is sent unchanged.
        val index = qrCode.lastIndexOf("/")
        if (index >= 0) {
            qrCode = qrCode.substring(index + 1)
        }

        val type = object : TypeToken<BaseBean<AuthorizeBean?>?>() {}.type
        setLoading(LoadingInfo(loading = true))
        val psParam = RequestParameter()
        psParam.addParam("deviceCode", deviceCode)
            .addParam("authorizedTmpToken", qrCode)
            .setUrl(HttpApi.ADD_ALL_PERMISSION_URL)
        HttpClient.getInstance().postData(psParam, object : OkHttpCallBck<AuthorizeBean?>(type) {
            override fun onSuccess(res: AuthorizeBean?) {
                setLoading(LoadingInfo(loading = false))
                // On success the list is reloaded from the server so the new user appears, which
                // raises the loading state again for that second request.
                getAuthorize(ac, deviceCode)
            }


            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
                // Status 3043 is shown as an error toast with the localized text under
                // lang_key_955; every other status uses the default toast with the server message.
                if (iStatus == 3043) {
                    ToastView.showWrong(ac, LangComm.getString("lang_key_955"))
                } else {
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            }
        })
    }

    fun cancelAuthorize(
        ac: Activity,
        userId: Int,
        deviceCode: String
    ) {
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        setLoading(LoadingInfo(loading = true))
        val postParameter = RequestParameter()
        postParameter.addParam("deviceCode", deviceCode)
            .addParam("authorized", userId.toString())
            .setUrl(HttpApi.CANCEL_PERMISSION_URL)
        HttpClient.getInstance().postData(postParameter, object : OkHttpCallBck<Any?>(type) {
            override fun onSuccess(res: Any?) {
                setLoading(LoadingInfo(loading = false))

                // singleOrNull gives null when no entry has this userID or when more than one
                // does, and in both cases nothing is removed.
                val remove = _authorizeDatas.value?.singleOrNull { it.userID == userId }
                remove?.let {
                    _authorizeDatas.value?.remove(it)
                }
                // Assigning the same list instance again notifies observers after the in-place
                // removal, and this happens even when nothing was removed.
                _authorizeDatas.value = _authorizeDatas.value

            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

}

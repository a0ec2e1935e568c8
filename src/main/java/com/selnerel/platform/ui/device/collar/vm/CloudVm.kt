/*
 * Registers a device with a cloud recording service and tells the device's camera where to upload
 * recordings. getAccessToken is the entry point. With no stored access token it runs getCode, then
 * setVsaas, then createDevice. With a stored token it runs queryDevice directly, or runs
 * refreshToken first once the saved expiry has passed. Each later step starts inside the previous
 * request's success callback, and the access token, refresh token, expiry and each device's stoken
 * are shared through ShareUtil keys; showPro decides whether each request toggles the loading
 * indicator.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CodeBean
import com.selnerel.platform.bean.CreateDevBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.QueryDevBean
import com.selnerel.platform.bean.RemoveDevBean
import com.selnerel.platform.bean.VassTokenBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.universal.http.VsaasCallBck
import com.selnerel.platform.universal.http.VsaasHttpClient
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CloudVm : BaseViewModel() {
    private val _isCreateDev = MutableLiveData<Boolean>()
    /**
     * Set to true once the device is found in or added to the cloud list, and set to false when
     * creation fails or removal succeeds.
     */
    var isCreateDev: LiveData<Boolean> = _isCreateDev

    fun getCode(
        ac: Activity,
        dev: HomeDevice,
        showPro: Boolean,
        createDev: Boolean,
    ) {
        // The TypeToken keeps the generic type BaseBean<CodeBean> so the callback can parse the
        // wrapped response.
        val typeBd = object : TypeToken<BaseBean<CodeBean>>() {}.type
        // The stored account name is sent as username; when none is stored, an empty string is
        // sent.
        val account = DataUtils.getInstance(ac).getValue(DataUtils.ACCOUNT, "")
        val paramBd = RequestParameter()
        paramBd.addParam("username", account)

        if (showPro) setLoading(LoadingInfo(isShow = true))
        paramBd.url = "/service/authentication/oauth/code"
        HttpClient.getInstance().postData(paramBd, object : OkHttpCallBck<CodeBean>(typeBd) {
            override fun onFail(status: Int, msg: String) {
                AppLog.Loge("获取code：1", msg)
                if (showPro) setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: CodeBean) {
                AppLog.Loge("获取code：2", data.toString())
                if (showPro) setLoading(LoadingInfo(isShow = false))
                // A response without a code ends the chain here: no token request is made and
                // isCreateDev is not touched.
                data.code?.let {
                    setVsaas(ac, it, dev, showPro, createDev)
                }
            }
        })
    }

    /**
     * Exchanges the authorization code for service tokens; the code is appended to the query
     * string as received.
     */
    fun setVsaas(ac: Activity, code: String, dev: HomeDevice, showPro: Boolean, createDev: Boolean) {
        if (showPro) setLoading(LoadingInfo(isShow = true))
        val typeBd2 = object : TypeToken<VassTokenBean>() {}.type
        val paramBd2 = RequestParameter()
        paramBd2.setNoBaseUrl(HttpApi.vsaasUrl + "/vsaas/api/v1/auth/oauth_token?realm=" + HttpApi.vsassRealm + "&grant_type=authorization_code&code=$code")
        VsaasHttpClient.getInstance().postData(paramBd2, object : VsaasCallBck<VassTokenBean>(typeBd2) {
            override fun onFail(status: Int, msg: String) {
                AppLog.Loge("获取code：1", msg)
                if (showPro) setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: VassTokenBean) {
                if (showPro) setLoading(LoadingInfo(isShow = false))
                ShareUtil.saveString("accessToken", data.access_token)
                ShareUtil.saveString("refresh_token", data.refresh_token)
                // expires_in is in seconds, so 7200 becomes now + 7,200,000 ms, an absolute time
                // that getAccessToken compares against.
                ShareUtil.saveLong("token_time", AppUtils.getNowTimeByMilliSecond() + data.expires_in * 1000) // 有效时间
                // With createDev false, only the tokens are stored and no device is registered.
                if (createDev) createDevice(ac, dev, showPro)
            }
        })
    }

    /**
     * Trades the stored refresh token for a new access token, then continues with queryDevice.
     * When no refresh token is stored, no request is sent.
     */
    private fun refreshToken(
        ac: Activity,
        dev: HomeDevice,
        showPro: Boolean,
    ) {
        if (showPro) setLoading(LoadingInfo(isShow = true))
        val typeBd2 = object : TypeToken<VassTokenBean>() {}.type
        val paramBd2 = RequestParameter()
        val refreshToken = ShareUtil.getString("refresh_token", "")
        val accessToken = ShareUtil.getString("accessToken", "")
        if (!TextUtils.isEmpty(refreshToken)) {
            paramBd2.setNoBaseUrl(HttpApi.vsaasUrl + "/vsaas/api/v1/auth/refresh_token?realm=" + HttpApi.vsassRealm + "&grant_type=refresh_token&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&refresh_token=$refreshToken")

            // postData2 also receives the current access token along with the refresh request.
            VsaasHttpClient.getInstance().postData2(paramBd2, accessToken, object : VsaasCallBck<VassTokenBean>(typeBd2) {
                override fun onFail(status: Int, msg: String) {
                    AppLog.Loge("获取code：刷新1", msg)
                    if (showPro) setLoading(LoadingInfo(isShow = false))
                }

                override fun onSuccess(data: VassTokenBean) {
                    if (showPro) setLoading(LoadingInfo(isShow = false))
                    AppLog.Loge("获取code：刷新2", data.toString())
                    // Only the access token and its expiry are replaced; the stored refresh token
                    // is kept.
                    ShareUtil.saveString("accessToken", data.access_token)
                    ShareUtil.saveLong("token_time", AppUtils.getNowTimeByMilliSecond() + data.expires_in * 1000) // 有效时间
                    queryDevice(ac, dev, showPro)
                }
            })
        }
    }


    fun createDevice(ac: Activity, dev: HomeDevice, showPro: Boolean) {
        if (showPro) setLoading(LoadingInfo(isShow = true))
        val typeBd = object : TypeToken<CreateDevBean>() {}.type
        val passWord = dev.password
        val udid = dev.devUid
        // escaped so a quote in the name cannot break the mutation
        val nickName = dev.devName?.replace("\\", "\\\\")?.replace("\"", "\\\"")
        // The device password goes into a small JSON credential, which is then Base64 encoded.
        val authData = "{\"av\" :\"$passWord\" ,\"ak\":\"00000000\",\"identity\":\"admin\",\"authType\":\"authPass\"}"
        // NO_WRAP keeps the encoded credential on one line, so it fits inside the quoted mutation
        // argument.
        val base64 = Base64.encodeToString(authData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val createStr = "mutation {create_device(udid:\"${udid}\",nickname:\"${nickName}\"," +
                "color_tag:\"#ffffff\",thumbnail:\"a.jpg\",channel:0,credential:\"${base64}\")}"
        val url = HttpApi.vsaasUrl + "/vsaas/api/v1/be"
        VsaasHttpClient.getInstance().post(createStr, url, object : VsaasCallBck<CreateDevBean>(typeBd) {
            override fun onFail(status: Int, msg: String) {
                AppLog.Loge("vasss1", msg)
                ToastView.ToastDefault(ac, status, msg)
                // A failed request reports false so observers can react, after a toast shows the
                // status and message.
                _isCreateDev.value = false
                if (showPro) setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: CreateDevBean?) {
                if (showPro) setLoading(LoadingInfo(isShow = false))
                data?.let {
                    try {
                        if (!TextUtils.isEmpty(it.data.create_device)) {
                            AppLog.Loge("云存储创建", "数据：${it.data.create_device}")
                            // The service can answer with an error text inside create_device; such
                            // a reply is ignored and isCreateDev stays unchanged.
                            if (!it.data.create_device.contains("errors:")) {
                                // This per-device value is the stoken that sendToken appends to
                                // the stream URL, keyed by deviceCode, so it is saved first.
                                ShareUtil.saveString("mySToken--${dev.deviceCode}", it.data.create_device)
                                sendToken(dev)
                                _isCreateDev.value = true
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        })
    }


    /**
     * Removes the device from the cloud list without showing a loading indicator.
     */
    fun removeDevice(dev: HomeDevice) {
        val udid = dev.devUid
        val typeBd = object : TypeToken<RemoveDevBean>() {}.type
        val createStr = "mutation {remove_device(udid:\"${udid}\")}"
        val url = HttpApi.vsaasUrl + "/vsaas/api/v1/be"
        VsaasHttpClient.getInstance().post(createStr, url, object : VsaasCallBck<RemoveDevBean>(typeBd) {
            override fun onFail(status: Int, msg: String) {
                AppLog.Loge("vasss1", msg)
            }

            override fun onSuccess(data: RemoveDevBean?) {
                data?.let {
                    if (!TextUtils.isEmpty(it.data.remove_device)) {
                        // Only the exact reply "success" clears the stored state. Clearing
                        // accessToken makes the next getAccessToken start again from getCode,
                        // while refresh_token and token_time stay stored.
                        if (it.data.remove_device == "success") {
                            ShareUtil.remove("accessToken")
                            ShareUtil.remove("mySToken--" + dev.deviceCode)
                            _isCreateDev.value = false
                        }
                    }
                }
                // Logged whether or not removal succeeded.
                AppLog.Loge("云存储： 移除", data?.data.toString())
            }
        })
    }

    fun getAccessToken(ac: Activity, devHome: HomeDevice, showPro: Boolean) {
        // An empty stored token means no token was ever saved or it was cleared by removeDevice.
        val accessToken = ShareUtil.getString("accessToken", "")
        if (TextUtils.isEmpty(accessToken)) {
            getCode(ac, devHome, showPro, true)
        } else {
            val nowTime = AppUtils.getNowTimeByMilliSecond()
            val tTime = ShareUtil.getLong("token_time")
            AppLog.Loge("time:", "$tTime -- $nowTime")
            // A stored expiry of 0 counts as still valid. Example: tTime 8,200,000 with nowTime
            // 1,000,000 queries directly, while nowTime 9,000,000 refreshes first.
            if (tTime == 0L || nowTime < tTime) queryDevice(ac, devHome, showPro) else refreshToken(ac, devHome, showPro)
        }
    }

    private fun queryDevice(
        ac: Activity,
        devHome: HomeDevice,
        showPro: Boolean
    ) {
        val udid = devHome.devUid
        var isCreate = false
        val typeBd = object : TypeToken<QueryDevBean>() {}.type
        // The listing is filtered by udid and asks for the st field among others.
        val queryStr = "query {get_device_list(udid:\"$udid\") {udid,color_tag,channel,nickname,st}}"
        val url = HttpApi.vsaasUrl + "/vsaas/api/v1/be"
        if (showPro) setLoading(LoadingInfo(isShow = true))
        VsaasHttpClient.getInstance().post(queryStr, url, object : VsaasCallBck<QueryDevBean>(typeBd) {
            override fun onFail(status: Int, msg: String) {
                ToastView.ToastDefault(ac, status, msg)
                if (showPro) setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: QueryDevBean?) {
                AppLog.Loge("云存储", data.toString())
                data?.let {
                    if (it.data != null && it.data.get_device_list != null) {
                        it.data.get_device_list.forEach { mDev ->
                            if (mDev.udid == udid) {
                                isCreate = true
                                hasToken(devHome, mDev)
                                // return@let leaves the let block at the first matching entry, so
                                // later entries are not checked.
                                return@let
                            }
                        }
                    }
                }

                // A null reply or no matching udid leads to createDevice. The indicator shown
                // above stays up, and createDevice hides it when its request ends.
                if (!isCreate) createDevice(ac, devHome, showPro)
                else {
                    _isCreateDev.value = true
                    if (showPro) setLoading(LoadingInfo(isShow = false))
                }
            }
        })
    }

    /**
     * Logs the matched listing entry and passes on to sendToken. The stoken that sendToken sends
     * is the one saved under the device's deviceCode.
     */
    private fun hasToken(dev: HomeDevice, mDev: QueryDevBean.DataBean.GetDeviceListBean) {
        val st = mDev.st
        AppLog.Loge("云存储st", mDev.toString())
        sendToken(dev)
    }

    private fun sendToken(device: HomeDevice) {
        // Nothing is sent when the device has no camera or no access token is stored.
        device.camera?.let {
            val token = ShareUtil.getString("accessToken", "")
            val st = ShareUtil.getString("mySToken--" + device.deviceCode, "")
            val vsass = HttpApi.vsaasUrl
            val uDid = device.devUid
            val urlAccess = "Bearer $token"
            if (!TextUtils.isEmpty(token)) {
                val jsonCtrl =
                    "{\"func\":\"setCloudRecordingEndpoint\",\"args\":{\"url\":\"${vsass}/vsaas/api/v1/stream/stream_url/${uDid}?stoken=${st}\",\"header\": {\"Authentication\":\"${urlAccess}\"}}}"
                val responseJson = arrayOf("test")

                // viewModelScope cancels the send when the ViewModel is cleared.
                viewModelScope.launch {
                    // flowOn(Dispatchers.IO) runs the camera call off the main thread, while the
                    // result is collected and logged in viewModelScope's context.
                    flow<Int> {
                        val result = it.sendJsonCtrlWithResponse(0, jsonCtrl, responseJson, 60)
                        emit(result)
                    }.flowOn(Dispatchers.IO).collect { it2 ->
                        AppLog.Loge("云存储 发送stoken1", it2.toInt().toString())
                    }
                }
            }
        }
    }

}

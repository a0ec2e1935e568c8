/*
 * Runs the splash-screen startup work: it decides whether a privacy prompt is needed, picks the
 * gateway base URL, and fetches server addresses that later requests read from HttpApi's shared
 * static fields. setBaseUrl should run before initSysInfo or initAppSysInfoAfterLogin, because
 * both build their request URL from HttpApi.NET_BASE_URL. On success those init calls overwrite
 * the resource, H5, push and gateway addresses and save the payment addresses and a bind-phone
 * flag through ShareUtil. They then call getAddress, which resolves the push host to an IP and
 * port kept in DataUtils. isNeedRefreshToken and setUserTime handle token and locale data for a
 * logged-in user.
 */
package com.selnerel.platform.ui.splash

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.InitSysUrlBean
import com.selnerel.platform.bean.UserLoginBean
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ManifestUtil
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.URL

class SplashMode : BaseViewModel() {
    /**
     * LiveData.setValue must be called on the main thread, so every method here that writes this
     * field must be called from it; observers use the read-only showPrivacy.
     */
    private val _showPrivacy = MutableLiveData<Boolean>()
    var showPrivacy: LiveData<Boolean> = _showPrivacy

    /**
     * The prompt is only considered when the app language is "zh" and the channel is not "google";
     * then the stored SHOW_PRIVACY flag decides, which is true on first launch. Example: with
     * language "en", initSdks runs at once and false is posted.
     */
    fun getShowPrivacy(context: Context, app: MyApp) {
        if ("zh" == AppUtils.getAppCurrentLanguage(context) && ManifestUtil.getChannel(context) != "google") {
            _showPrivacy.setValue(DataUtils.getInstance(context).getValue(DataUtils.SHOW_PRIVACY, true))
        } else {
            app.initSdks()
            _showPrivacy.setValue(false)
        }
    }

    /**
     * The choice is saved before it is posted, so the next launch's getShowPrivacy reads the same
     * value; this method does not call initSdks itself.
     */
    fun setShowPrivacy(context: Context, isShow: Boolean) {
        DataUtils.getInstance(context).saveValue(DataUtils.SHOW_PRIVACY, isShow)
        _showPrivacy.setValue(isShow)
    }

    /**
     * The debug flag wins over language; otherwise "zh" selects the CN URL and any other language
     * selects the US URL.
     */
    fun setBaseUrl(ac: Activity) {
        val b = ShareUtil.getBoolean(ShareUtil.DEBUG_MODE, false)
        if(b){
            HttpApi.NET_BASE_URL = HttpApi.getNET_BASE_URL_TEST()
        }else{
            if ("zh"== AppUtils.getAppCurrentLanguage(ac)) {
                HttpApi.NET_BASE_URL = HttpApi.NET_BASE_URL_CN
            }else{
                HttpApi.NET_BASE_URL = HttpApi.NET_BASE_URL_US
            }
        }
    }

    fun initSysInfo(activity: Activity) {
        if(HttpApi.NET_BASE_URL.contains("10443")){
            HttpApi.NET_BASE_URL.contains("test")
        }else{
            false
        }
        // A base URL containing "test" gets the fixed init path; any other base gets INIT_GET_URL
        // appended.
        var initUrl = if(HttpApi.NET_BASE_URL.contains("test")){
            HttpApi.NET_BASE_URL+"/service/api/system/init"
        }else{
            HttpApi.NET_BASE_URL+HttpApi.INIT_GET_URL
        }
        val type: Type = object : TypeToken<BaseBean<InitSysUrlBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.setNoBaseUrl(initUrl)
        parameter.tag = activity.toString()
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<InitSysUrlBean?>(type) {
            // Failure still calls getAddress, so the push IP is resolved from whatever
            // DEVICE_PUSH_SERVER already holds.
            override fun onFail(iStatus: Int, msg: String) {
                getAddress(activity)
            }

            // A null payload stops here and skips getAddress. Empty fields keep their previous
            // values, so a partial response only replaces what it carries. A gW_SERVER value
            // replaces NET_BASE_URL for every later request.
            override fun onSuccess(data: InitSysUrlBean?) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.resourcE_SERVER)) {
                        HttpApi.RESOURCE_SERVER = data.resourcE_SERVER   //存储资源服务器地址
                    }
                    if (!TextUtils.isEmpty(data.h5_SERVER)) {
                        HttpApi.H5_SERVER = data.h5_SERVER //存储H5服务器地址
                    }
                    if (!TextUtils.isEmpty(data.devicE_PUSH_SERVER)) {
                        HttpApi.DEVICE_PUSH_SERVER = data.devicE_PUSH_SERVER //存储推送服务器地址
                    }
                    if (!TextUtils.isEmpty(data.gW_SERVER)) {
                        HttpApi.NET_BASE_URL = data.gW_SERVER //存储网关地址
                    }
                    if (!TextUtils.isEmpty(data.garnodeX_SERVER)) {
                        ShareUtil.saveString(ShareUtil.GARNODEX_SERVER, data.garnodeX_SERVER)//存储海运支付服务地址到本地
                    }
                    if (!TextUtils.isEmpty(data.paypaL_SERVER)) {
                        ShareUtil.saveString(ShareUtil.PAYPAL_SERVER, data.paypaL_SERVER) //存储paypal支付支付地址到本地
                    }
                    if (data.forceBindPhone != null) {  //存储是否需要强制绑定手机号码到本地
                        ShareUtil.saveString(ShareUtil.NEED_BIND_PHONE, data.forceBindPhone!!)
                    }
                    getAddress(activity)
                }
            }
        })
    }

    /**
     * Works like initSysInfo but uses INIT_BY_AUTH_GET_URL and also sends language, timezone
     * seconds and sslVersion; on failure it only logs and does not call getAddress.
     */
    fun initAppSysInfoAfterLogin(ac: Activity) {
        if(HttpApi.NET_BASE_URL.contains("10443")){
            HttpApi.NET_BASE_URL.contains("test")
        }else{
            false
        }
        var initUrl = if(HttpApi.NET_BASE_URL.contains("test")){
            HttpApi.NET_BASE_URL+"/service/api/system/init"
        }else{
            HttpApi.NET_BASE_URL+HttpApi.INIT_BY_AUTH_GET_URL
        }
        val type: Type = object : TypeToken<BaseBean<InitSysUrlBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.setNoBaseUrl(initUrl)
        parameter.tag = ac.toString()
        parameter.addParam("sslVersion", "20250817")
        parameter.addParam("lang", AppUtils.getAppCurrentLanguage(ac))
        parameter.addParam("timeZone", AppUtils.getTzSec().toString())
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<InitSysUrlBean?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("初始化：", msg)
                }

                override fun onSuccess(data: InitSysUrlBean?) {
                    if (data != null) {
                        if(!TextUtils.isEmpty(data.resourcE_SERVER)){
                            HttpApi.RESOURCE_SERVER = data.resourcE_SERVER //存储资源服务器地址
                        }
                        if(!TextUtils.isEmpty(data.h5_SERVER)) {
                            HttpApi.H5_SERVER = data.h5_SERVER //存储H5服务器地址
                        }
                        if(!TextUtils.isEmpty(data.devicE_PUSH_SERVER)) {
                            HttpApi.DEVICE_PUSH_SERVER = data.devicE_PUSH_SERVER //存储推送服务器地址
                        }
                        if (!TextUtils.isEmpty(data.garnodeX_SERVER)) {
                            ShareUtil.saveString(ShareUtil.GARNODEX_SERVER, data.garnodeX_SERVER)//存储海运支付服务地址到本地
                        }
                        if (!TextUtils.isEmpty(data.paypaL_SERVER)) {
                            ShareUtil.saveString(ShareUtil.PAYPAL_SERVER, data.paypaL_SERVER) //存储paypal支付支付地址到本地
                        }
                        if (data.forceBindPhone != null) {
                            ShareUtil.saveString(ShareUtil.NEED_BIND_PHONE, data.forceBindPhone!!)
                        }
                        // Without braces this if guards only the assignment, so getAddress runs
                        // for any non-null payload.
                        if(!TextUtils.isEmpty(data.gW_SERVER))
                        HttpApi.NET_BASE_URL = data.gW_SERVER //存储网关地址
                        getAddress(ac)
                    }
                }
            })
    }

    fun getAddress(ac: Activity) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                AppLog.Loge("完整域名的推送地址为："+HttpApi.DEVICE_PUSH_SERVER)
                val url = URL(HttpApi.DEVICE_PUSH_SERVER)
                val domain = url.host
                val port = url.port
                val address = withContext(Dispatchers.IO) {
                    InetAddress.getByName(domain)
                }
                // hostAddress gives the textual IP; an empty string is stored if it is null.
                val ip = address.hostAddress ?: ""
                DataUtils.getInstance(ac).saveValue(DataUtils.IPADDRESS, ip)
                DataUtils.getInstance(ac).saveValue(DataUtils.IP_PORT, port)
            } catch (e: Exception) {
                AppLog.Loge("域名获取IP地址，获取失败")
                DataUtils.getInstance(ac).saveValue(DataUtils.IPADDRESS, "")
                DataUtils.getInstance(ac).saveValue(DataUtils.IP_PORT, 80)
                e.printStackTrace()
            }
        }

    }

    /**
     * Sends language and timezone on every call; the token is only added when it is non-empty and
     * the deadline only when it is non-zero. Both callbacks are empty, so the result is ignored.
     */
    fun setUserTime(ac: Activity) {
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
        parameter.url = HttpApi.USER_SET_INFOR
        parameter.addParam("lang", AppUtils.getAppCurrentLanguage(ac))
        parameter.addParam("timeZone", AppUtils.getTzSec().toString())
        val token = ShareUtil.getString("accessToken", "")
        val tokenTime = ShareUtil.getLong("token_time")
        if (!TextUtils.isEmpty(token)) {
            parameter.addParam("vsaasToken", token)
        }
        if (tokenTime != 0L) {
            parameter.addParam("vsaasTokenDeadline", tokenTime.toString())
        }
        parameter.tag = "user"
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String) {

            }

            override fun onSuccess(data: Any?) {
            }

        })
    }

    /**
     * The refresh runs only for a logged-in user once the current epoch milliseconds reach the
     * stored deadline. For example, a deadline of 1000 checked at time 1000 triggers it.
     */
    fun isNeedRefreshToken(ac: Activity) {
        if (AppUtils.isLogin(ac)) {
            val timedeadLine = ShareUtil.getLong(ShareUtil.ACCESS_TOKEN_DEADLINE)
            val currentTime = System.currentTimeMillis()
            AppLog.Loge("刷新token", timedeadLine.toString() +" -- "+currentTime)
            if (currentTime >= timedeadLine) {
                refreshToken(ac)
            }
        }
    }

    /**
     * Without a stored refresh token this returns and sends nothing.
     */
    private fun refreshToken(ac: Activity) {
        val refreshToken = ShareUtil.getString(ShareUtil.REFRESH_TOKEN, "")
        if(!TextUtils.isEmpty(refreshToken)) {
            val pushId = DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, "")
            val token = DataUtils.getInstance(ac).userToke
            val type: Type = object : TypeToken<BaseBean<UserLoginBean?>?>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("x-refresh-token", refreshToken)
            parameter.addParam("pushId", pushId)
            // The relative path is assigned to url on the object returned by the last addParam
            // call, so the request goes through url rather than setNoBaseUrl.
            parameter.addParam("x-auth-token", token).url =
                "/service/authentication/token/refresh"
            HttpClient.getInstance()
                .postData(parameter, object : OkHttpCallBck<UserLoginBean?>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        AppLog.Loge("刷新token", msg)
                    }

                    // The refresh data goes to ShareUtil and the new access token goes to
                    // DataUtils; a null body leaves the old tokens in place.
                    override fun onSuccess(data: UserLoginBean?) {
                        if (data != null) {
                            AppLog.Loge("刷新token", data.toString())
                            ShareUtil.saveRefreshToken(data)
                            DataUtils.getInstance(ac).saveUserToken(data.accessToken)
                        }
                    }

                })
        }
    }
}

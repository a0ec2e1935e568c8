/*
 * Runs third-party social login. It checks stored privacy consent, starts the ShareSDK
 * authorization for the chosen platform, and posts the returned credentials to the third-login
 * endpoint. On success it saves the login and opens the next screen. Twitter sends a token and
 * secret and goes straight to home. Other platforms send an access token and openid, then go
 * through toBindPhoneOrHome, which may ask AuthVm for account data first. Loading is shown before
 * authorization and cleared on error, cancel or an HTTP result.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.twitter.Twitter
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AuthBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.login.ui.BindPhoneActivity
import com.selnerel.platform.ui.mine.viewmodel.AuthVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ThirdLoginVm : BaseViewModel() {

    /**
     * Resolved from AuthVm.getInstance() on first access, which the authBean initializer below
     * triggers during construction.
     */
    private val auth: AuthVm by lazy { AuthVm.getInstance() }

    /**
     * Exposes AuthVm's LiveData directly, so observers see whatever AuthVm posts rather than a
     * copy owned by this ViewModel.
     */
    var authBean: LiveData<AuthBean> = auth.authBean

    fun otherLogin(ac: Activity, platform: String) {
        AppUtils.hideInput(ac)
        // The default is false, so a device with no stored consent is stopped here with a toast
        // and no SDK call is made.
        val agreePrivacy = DataUtils.getInstance(ac).getValue(DataUtils.AGREE_PRIVACY, false)
        if (!agreePrivacy) {
            ToastView.bottomShow(ac, LangComm.getString("lang_key_33"))
            return
        }
        // When ShareSDK returns no platform for the name, the method does nothing and loading is
        // never shown.
        val sharePlatform = ShareSDK.getPlatform(platform)
        if (sharePlatform != null) {
            setLoading(LoadingInfo(loading = true))
            sharePlatform.platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    plat: Platform?,
                    action: Int,
                    p2: HashMap<String, Any>?
                ) {
                    // The branch tests the captured sharePlatform name, not the callback's plat.
                    // Either way, the platform name is lowercased with the default locale before
                    // sending, for example "Twitter" becomes "twitter".
                    if (sharePlatform.name == Twitter.NAME) {
                        plat?.db?.let {
                            twitterLogin(ac, it.platformNname.lowercase(Locale.getDefault()), it.token, it.tokenSecret)
                        }
                    } else {
                        plat?.db?.let {
                            // Non-Twitter platforms need the "openid" field from the platform's
                            // stored data alongside the token.
                            thirdLogin(ac, it.platformNname.lowercase(Locale.getDefault()), it.token, it.get("openid"))
                        }
                    }
                }

                override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                    // These callbacks move the loading update onto the main dispatcher through
                    // viewModelScope, so it is dropped if the ViewModel has been cleared.
                    viewModelScope.launch(Dispatchers.Main) {
                        setLoading(LoadingInfo(loading = false))
                    }
                }

                override fun onCancel(p0: Platform?, p1: Int) {
                    viewModelScope.launch(Dispatchers.Main) {
                        setLoading(LoadingInfo(loading = false))
                    }
                }

            }
            // The listener must be set before this call, because the authorization result is
            // delivered only through it.
            sharePlatform.authorize()
        }
    }

    fun twitterLogin(
        ac: Activity,
        platform: String,
        access_token: String,
        tokenSecret: String,
    ) {
        // An anonymous TypeToken keeps the full generic type BaseBean<UserLoginBean>, which
        // OkHttpCallBck receives for parsing the response.
        val type = object : TypeToken<BaseBean<UserLoginBean>>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("platform", platform)
            .addParam("token", access_token)
            .addParam("token_secret", tokenSecret)
            .addParam("pushId", DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, ""))
            .addParam("os", "android").setUrl(HttpApi.NET2_THIRD_LOGIN)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<UserLoginBean>(type) {
                override fun onSuccess(data: UserLoginBean?) {
                    setLoading(LoadingInfo(loading = false))
                    // A null payload skips saving the login, but the home screen is still started.
                    data?.let { LoginViewModel.saveLoginInfo(ac, it) }
                    ac.startActivity(Intent(ac, HomeActivity::class.java))
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    // Errors go to ToastView with both the status code and the server message.
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            })
    }

    fun thirdLogin(
        ac: Activity,
        platform: String,
        access_token: String,
        openid: String
    ) {
        val type = object : TypeToken<BaseBean<UserLoginBean>>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("platform", platform)
            .addParam("access_token", access_token)
            .addParam("openid", openid)
            .addParam("pushId", DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, ""))
            .addParam("os", "android").setUrl(HttpApi.NET2_THIRD_LOGIN)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<UserLoginBean>(type) {
                override fun onSuccess(data: UserLoginBean?) {
                    setLoading(LoadingInfo(loading = false))
                    data?.let { LoginViewModel.saveLoginInfo(ac, it) }
                    // Unlike twitterLogin, success here goes through the phone-binding check
                    // instead of opening home directly.
                    toBindPhoneOrHome(ac)
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            })
    }

    // Phone binding is only required for zh-CN locales when the server flag is set
    fun toBindPhoneOrHome(ac: Activity) {
        // Worked cases: a zh_CN default locale goes on to the flag check, while zh_TW or en_CN
        // goes straight to home.
        val language = Locale.getDefault().language
        if (Locale.getDefault().country == "CN" && language == "zh") {
            val needBindPhone = ShareUtil.getSharedString(ShareUtil.NEED_BIND_PHONE)
            // Only the exact stored value "1" triggers the account check; any other value, or
            // none, opens home.
            if (!TextUtils.isEmpty(needBindPhone) && needBindPhone == "1") {
                // The first lambda mirrors AuthVm's loading state into this ViewModel. The second
                // receives the account data, and a linked mobile number sends the user home
                // instead of to binding.
                auth.getAuthData(ac, { setLoading(LoadingInfo(loading = it)) }, {
                    if (it.isMobile())
                        toHome(ac)
                    else
                        toBindPhone(ac)
                })
            } else {
                toHome(ac)
            }
        } else
            toHome(ac)
    }

    private fun toHome(ac: Activity){
        ac.startActivity(Intent(ac, HomeActivity::class.java))
    }

    private fun toBindPhone(ac: Activity){
        val intent = Intent(ac, BindPhoneActivity::class.java)
        // The extra marks this BindPhoneActivity launch as coming from third-party login.
        intent.putExtra("is_third_login", true)
        ac.startActivity(intent)
    }
}

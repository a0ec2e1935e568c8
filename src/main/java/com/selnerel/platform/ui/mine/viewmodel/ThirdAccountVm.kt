/*
 * Builds the third-party account rows for the account screen and binds a third-party login to the
 * user. getBindsData observes the shared AuthVm auth data and republishes the rows through
 * bindsData. bindThirdAccount starts ShareSDK authorization, then hands the resulting credentials
 * to bindTwitter or bindThird; both post to the same bind endpoint through bind. After a
 * successful bind, auth data is fetched again, and the rows change only when authData emits. The
 * loading indicator is driven through setLoading at each step.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.twitter.Twitter
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AuthBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.ThirdBindBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.ThirdAccountActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

class ThirdAccountVm : BaseViewModel() {
    /**
     * authVm is the shared singleton, so authData is the same LiveData other screens read, and a
     * refresh anywhere rebuilds these rows.
     */
    private var authVm: AuthVm = AuthVm.getInstance()
    private val authData: LiveData<AuthBean> = authVm.authBean
    /**
     * Single backing list: it is cleared and refilled in place, so bindsData receives the same
     * list object on every emission.
     */
    private val binds = ArrayList<ThirdBindBean>()
    /**
     * bind compares these against the lowercased ShareSDK platform name to pick a display name;
     * for example "Twitter" becomes "twitter" and matches TWITTER.
     */
    val MOBILE = "mobile"
    val EMAIL = "email"
    val WX_STR = "wechat"
    val QQ_STR = "qq"
    val FACEBOOK = "facebook"
    val TWITTER = "twitter"
    var bindsData: MutableLiveData<List<ThirdBindBean>> = MutableLiveData()


    /**
     * Adds one row per installed app with thirdType 0 QQ, 1 WeChat, 2 Facebook, 3 Twitter. Rows
     * are rebuilt on every authData emission, and bindsData holds this same list object.
     */
    fun getBindsData(activity: ThirdAccountActivity) {
        binds.clear()
        authData.observe(activity, Observer {
            binds.clear()
            if (AppUtils.isQqInstall(activity)) {
                setThirdBindBean(it.isQq, "QQ", 0)
            }
            if (AppUtils.isWxInstall(activity)) {
                setThirdBindBean(it.isWechat, "微信", 1)
            }
            if (AppUtils.isFbInstall(activity)) {
                setThirdBindBean(it.isFacebook, "Facebook", 2)
            }
            if (AppUtils.isTwInstall(activity)) {
                setThirdBindBean(it.isTwitter, "Twitter", 3)
            }
            bindsData.value = binds
        })
        // Publishes the list right away, so it may be empty until the observer first runs.
        bindsData.value = binds
    }

    /**
     * A row starts unbound with the lang_key_134 text. For example, (true, "QQ", 0) creates
     * ThirdBindBean(0, "QQ", false) and then switches it to bound with the lang_key_698 text.
     */
    internal fun setThirdBindBean(isBind: Boolean, title: String, thirdType: Int) {
        val bean = ThirdBindBean(thirdType, title, false)
        bean.bindText = LangComm.getString("lang_key_134")
        if (isBind)
            bean.apply {
                this.isBind = true
                bindText = LangComm.getString("lang_key_698")
            }
        binds.add(bean)
    }

    /**
     * 第三方绑定
     */
    fun bindThirdAccount(ac: Activity, mPl: String) {
        val platform: Platform = ShareSDK.getPlatform(mPl)
        // The listener is set before authorize() so that every outcome reaches these callbacks.
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(target: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                target?.let {
                    // Twitter provides a token and token secret. Other platforms provide an access
                    // token plus the "openid" value stored in the platform db.
                    if (target.name == Twitter.NAME) {
                        bindTwitter(ac, target.db.platformNname.lowercase(Locale.getDefault()), target.db.token, target.db.tokenSecret,mPl)
                    } else {
                        bindThird(ac, target.db.platformNname.lowercase(Locale.getDefault()), target.db.token, target.db.get("openid"),mPl)
                    }
                }
            }

            // On error or cancel, the loading indicator is cleared and no message is shown.
            override fun onError(target: Platform?, p1: Int, targ: Throwable?) {
                setLoading(LoadingInfo(null, false))

            }

            override fun onCancel(p0: Platform?, p1: Int) {
                setLoading(LoadingInfo(null, false))
            }

        })
        platform.authorize()
    }

    /**
     * Twitter绑定
     */
    private fun bindTwitter(ac: Activity, platform: String, accessToken: String, tokenSecret: String,mPlatform: String) {
        val params = RequestParameter()
        params.addParam("platform", platform)
            .addParam("token", accessToken)
            .addParam("token_secret", tokenSecret)
            .setUrl(HttpApi.NET2_THIRD_BIND)
        // The lowercased platform name, not the mPlatform argument, is what bind uses for the
        // display-name lookup.
        bind(ac, HttpClient.getInstance(), platform, params)
    }

    private fun bindThird(ac: Activity, platform: String, accessToken: String, openid: String,mPlatform: String) {
        val params = RequestParameter()
        params.addParam("platform", platform)
            .addParam("access_token", accessToken)
            .addParam("openid", openid)
            .addParam("os", "android")
            .setUrl(HttpApi.NET2_THIRD_BIND)
        bind(ac, HttpClient.getInstance(), platform, params)
    }

    private fun bind(ac: Activity, httpClient: HttpClient, mPlatform: String, params: RequestParameter) {
        // Platform names that match none of the constants give a null display name.
        val typeName: String? = when {
            mPlatform == WX_STR -> LangComm.getString("wechat")
            mPlatform == QQ_STR -> LangComm.getString("share_qq")
            mPlatform == FACEBOOK -> LangComm.getString("share_facebook")
            mPlatform == TWITTER -> LangComm.getString("share_twitter")
            else -> null
        }
        // runOnUiThread makes setLoading run on the main thread, whichever thread reached bind.
        ac.runOnUiThread {
            setLoading(LoadingInfo(null, true))
        }
        // The anonymous TypeToken subclass keeps the generic argument of BaseBean<Any> at runtime,
        // so the response can be parsed despite type erasure.
        val type: Type = object : TypeToken<BaseBean<Any>>() {
        }.type
        httpClient.postData(params, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(null, false))
                // Status 3008 shows a one-button dialog with lang_key_852 formatted using the
                // display name three times. Any other failure toasts the status and message.
                if (iStatus == 3008) {
                    MyDialog.showOneButton(
                        ac, LangComm.getString("lang_key_424"),
                        String.format(LangComm.getString("lang_key_852"), typeName, typeName, typeName),
                        LangComm.getString("lang_key_59"),
                        null
                    );
                } else {
                    ToastView.ToastDefault(ac, iStatus, msg);
                }
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(null, false))
                ToastView.showTrue(ac, LangComm.getString("lang_key_395"))

                // Callbacks are empty here; the rows refresh only through the authData observer in
                // getBindsData.
                authVm.getAuthData(ac, {}, {})
            }
        })
    }

}

/*
 * Holds the state of the password login screen. setEd1 and setEd2 keep the latest account and
 * password text and recompute the enable flags, and setEd1 also fills pwd from a password stored
 * for the typed account. loginPwd and loginPwdSuper check the password length and the stored
 * privacy consent, then post a login request. On success they save the tokens through
 * saveLoginInfo and set loginSucceed, and loginPwd also saves or removes the remembered password.
 * setRead writes the consent value those login methods read, so it must hold true before a login
 * without the fingerprint flag can go ahead.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UserLoginBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

class LoginViewModel : ThirdLoginVm() {
    private val _isRead = MutableLiveData<Boolean>()
    private val _edAccountIsClick = MutableLiveData<Boolean>()
    /**
     * These are exposed as MutableLiveData, so observers can also write them, and btClick is
     * written directly from setEd1 and setEd2.
     */
    var edAccountIsClick: MutableLiveData<Boolean> = _edAccountIsClick
    private val _edPwdIsClick = MutableLiveData<Boolean>()
    var edPwdIsClick: MutableLiveData<Boolean> = _edPwdIsClick
    private val _btClick = MutableLiveData<Boolean>()
    internal val _loginSucceed = MutableLiveData<Boolean>()
    var loginSucceed: MutableLiveData<Boolean> = _loginSucceed
    var btClick: MutableLiveData<Boolean> = _btClick
    private var ed1 = ""
    private var ed2 = ""
    private val _pwd = MutableLiveData<String>()
    var pwd: LiveData<String> = _pwd
    fun setEd1(content: String) {
        _edAccountIsClick.value = content.isNotEmpty()
        this.ed1 = content
        // The button is enabled only when both fields have text: account "a" with an empty ed2
        // gives false.
        btClick.value = content.isNotEmpty() && ed2.isNotEmpty()
        // The account text is the ShareUtil key. On a miss pwd is set to "", so it never keeps a
        // password filled in for a previously typed account.
        val pwd = ShareUtil.getSharedString(content)
        if (!TextUtils.isEmpty(pwd)) {
            _pwd.value = pwd
        } else {

            _pwd.value = ""
        }


    }

    fun setEd2(content: String) {
        _edPwdIsClick.value = content.isNotEmpty()
        this.ed2 = content
        btClick.value = ed1.isNotEmpty() && ed2.isNotEmpty()
    }

    /**
     * Unlike setEd1, a miss here leaves pwd unchanged.
     */
    fun getPwd(account: String) {
        val pwd = ShareUtil.getSharedString(account)
        if (!TextUtils.isEmpty(pwd)) {
            _pwd.value = pwd
        }
    }

    fun loginPwd(
        ac: Activity,
        userName: String,
        pwd: String,
        isFinger: Boolean,
        isSavePwd: Boolean
    ) {
        // The length is measured after trimming: "  abc12  " counts 5 and is rejected, and 6 to 24
        // characters pass. The untrimmed pwd is what gets hashed and stored.
        val t = pwd.trim().length
        if (t < 6 || t > 24) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_52"))
            return
        }
        AppUtils.hideInput(ac)
        // Without stored consent the login stops here, unless isFinger is true, which skips this
        // check.
        if (!DataUtils.getInstance(ac).getValue(
                DataUtils.AGREE_PRIVACY,
                false
            ) && !isFinger
        ) {

            ToastView.bottomShow(ac, LangComm.getString("lang_key_33"))
            return
        }
        // Loading starts only after both checks pass, so the early returns never leave it showing,
        // and each callback turns it off.
        setLoading(LoadingInfo(isLoading = true))
        // The TypeToken keeps the generic BaseBean<UserLoginBean?> type so the callback can parse
        // the response into it.
        val type = object : TypeToken<BaseBean<UserLoginBean?>?>() {}.type
        val requestParameter = RequestParameter()
            .setUrl(HttpApi.NET2_USER_LOGIN_PWD)
            .addParam("username", userName)
            .addParam("password", AppUtils.MD5PwdConversion(userName, pwd))
            .addParam("passwd", AppUtils.MD5PwdOtherConversion(userName, pwd))
            .addParam("timeZone", AppUtils.getTzSec().toString())
            .addParam("businessCode", "VAILD_PASSWORD_LOGIN")
            .addParam(
                "pushId",
                DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, "")
            )
            .setUrl(HttpApi.NET2_USER_LOGIN_PWD)
        requestParameter.setTag(ac.toString())
        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<UserLoginBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoading = false))
                // Status 3005 shows a two-button dialog, and only a true result opens
                // CreateAccountActivity. Every other failure goes to ToastDefault with its status
                // and message.
                if (iStatus == 3005) {
                    MyDialog.showTwoButton(
                        ac,
                        LangComm.getString("lang_key_51"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_20")
                    ) {
                        if (it)
                            ac.startActivity(Intent(ac, CreateAccountActivity::class.java))
                    }
                } else
                    ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: UserLoginBean?) {
                // With remember-password on, pwd is stored under the username key that setEd1 and
                // getPwd read back. With it off, any stored entry is removed.
                if (isSavePwd) {
                    ShareUtil.sharedPstring(userName, pwd)
                } else {
                    ShareUtil.remove(userName)
                }
                setLoading(LoadingInfo(isLoading = false))
                // The username is saved even when data is null. Tokens are saved only when data is
                // present, and loginSucceed becomes true in both cases.
                DataUtils.getInstance(ac).saveValue(DataUtils.USER_NAME, userName)
                data?.let {
                    saveLoginInfo(ac, it)
                }
                _loginSucceed.value = true
            }
        })

    }

    /**
     * 超级用户登录
     */
    fun loginPwdSuper(
        ac: Activity,
        userName: String,
        pwd: String,
        isFinger: Boolean,
    ) {
        // Runs the same length and consent checks as loginPwd, but it posts to
        // NET2_USER_LOGIN_PWD_TEST and never saves or removes a remembered password.
        val t = pwd.trim().length
        if (t < 6 || t > 24) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_52"))
            return
        }
        AppUtils.hideInput(ac)
        if (!DataUtils.getInstance(ac)
                .getValue(DataUtils.AGREE_PRIVACY, false) && !isFinger
        ) {

            ToastView.bottomShow(ac, LangComm.getString("lang_key_33"))
            return
        }
        setLoading(LoadingInfo(isLoading = true))
        val type = object : TypeToken<BaseBean<UserLoginBean?>?>() {}.type
        val requestParameter = RequestParameter()
        requestParameter
            .addParam("username", userName)
            .addParam("password", AppUtils.MD5PwdConversion(userName, pwd))
            .addParam("passwd", AppUtils.MD5PwdOtherConversion(userName, pwd))
            .addParam("timeZone", AppUtils.getTzSec().toString())
            .addParam("businessCode", "VAILD_PASSWORD_LOGIN")
            .addParam(
                "pushId",
                DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, "")
            )
            .setUrl(HttpApi.NET2_USER_LOGIN_PWD_TEST)
            .setTag(ac.toString())
        requestParameter.setUrl(HttpApi.NET2_USER_LOGIN_PWD_TEST)
        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<UserLoginBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoading = false))
                if (iStatus == 3005) {
                    MyDialog.showTwoButton(
                        ac,
                        LangComm.getString("lang_key_51"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_20")
                    ) {
                        if (it)
                            ac.startActivity(Intent(ac, CreateAccountActivity::class.java))
                    }
                } else
                    ToastView.ToastDefault(ac, iStatus, msg)

            }

            override fun onSuccess(data: UserLoginBean?) {
                setLoading(LoadingInfo(isLoading = false))

                DataUtils.getInstance(ac).saveValue(DataUtils.USER_NAME, userName)
                // On success the IS_ADMIN entry in ShareUtil is cleared before the tokens are
                // saved.
                ShareUtil.remove(ShareUtil.IS_ADMIN)
                data?.let {
                    saveLoginInfo(ac, it)
                }
                _loginSucceed.value = true
            }
        })

    }

    /**
     * Consent goes both to _isRead and to the persisted AGREE_PRIVACY flag that both login methods
     * check.
     */
    fun setRead(ac: Activity, read: Boolean) {
        _isRead.value = read
        DataUtils.getInstance(ac).saveValue(DataUtils.AGREE_PRIVACY, read)

    }

    companion object {
        /**
         * 登录数据保存通用部分
         */
        fun saveLoginInfo(ac: Activity, data: UserLoginBean) {
            ShareUtil.saveRefreshToken(data)
            DataUtils.getInstance(ac).saveUserToken(data.accessToken)
        }

    }
}

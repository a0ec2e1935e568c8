/*
 * Sends verification codes by SMS or email for account creation, login, password reset and account
 * change or binding, and runs a shared 120-second resend countdown. Most flows first post the
 * username to the user-exists endpoint and then either send a fresh code, show an error or dialog,
 * or just resume the countdown without a new request. The state lives in this singleton and is
 * shared by every screen that calls it: countDown and the timer behind it, and accountOld, the
 * last account a code was sent to. Each request calls load with true before it starts and with
 * false on every callback path, so callers can drive a progress indicator. startDown is called
 * only after a send succeeds or when an existing countdown is reused.
 */
package com.selnerel.platform.ui.login.register.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.DNLoginResp
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MobSendSms
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object YzmViewModel {

    /**
     * Seconds left in the resend window. It is null before the first start and 0 once the window
     * has ended or been stopped, and every check treats null and 0 alike as no window running.
     */
    var countDown = MutableLiveData<Int>() //倒计时显示


    /**
     * Kept so stopCountDown can cancel the running timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only after a successful send, in sendYzmLogin, sendCaptcha and bindEmailSendYzm. For SMS
     * it is the phone as passed in, before the code prefix is removed. stopCountDown does not
     * clear it.
     */
    private var accountOld = ""//之前的账号 输入账号后在点击中，如果和之前的不同，直接发送验证码

    fun checkAccountCreate(
        tag: Activity,
        account: String,
        countryData: CountryData,
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        // Gson's TypeToken keeps the full generic type BaseBean<Boolean?>, which a class literal
        // would lose to erasure. The callback gets it through its constructor.
        val type: Type = object : TypeToken<BaseBean<Boolean?>?>() {}.type
        RequestParameter().addParam("username", account).setUrl(HttpApi.NET2_USER_EXIST)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Boolean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Boolean?) {
                        // For creation the account must not exist yet. A null result is treated
                        // like false, so it falls through to the send checks.
                        if (data == true) {
                            ToastView.showWrong(tag, LangComm.getString("lang_key_544"))
                            load(LangComm.getString("lang_key_833"), false)
                        } else if ((accountOld != account) ||
                            (countDown.value == null || countDown.value == 0)
                        ) {
                            // The account goes to sendCaptcha with the country's telCode whatever
                            // its form, including one that contains "@".
                            sendCaptcha(
                                tag,
                                countryData.telCode,
                                account,
                                businessCode,
                                load,
                                startDown
                            )
                        } else {
                            // Reached only when the account equals accountOld and the window is
                            // still running. For example, accountOld "a", account "a" and
                            // countDown 37: startCountDown returns at once, no code is sent, and
                            // startDown lets the screen show the remaining seconds.
                            load(LangComm.getString("lang_key_833"), false)
                            startCountDown()
                            startDown()
                        }
                    }
                })
            }
    }


    fun checkAccountLogin(
        tag: Activity,
        account: String,
        countryData: CountryData,
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        val type: Type = object : TypeToken<BaseBean<Boolean?>?>() {}.type
        RequestParameter().addParam("username", account).setUrl(HttpApi.NET2_USER_EXIST)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Boolean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Boolean?) {
                        // Login needs an existing account. Null or false opens the create-account
                        // dialog instead.
                        if (data == true) {
                            // This branch is taken when the account matches accountOld or a window
                            // is running. For example, accountOld "a", account "b" and countDown
                            // 37 skip the send. accountOld "a", account "a" and countDown 0 also
                            // skip it, and startCountDown then begins a new 120-second window
                            // without a request.
                            if (accountOld == account ||
                                (countDown.value != null && countDown.value != 0)
                            ) {
                                load(LangComm.getString("lang_key_833"), false)
                                startCountDown()
                                startDown()
                            } else {
                                sendYzmLogin(
                                    tag,
                                    countryData.telCode,
                                    account,
                                    businessCode,
                                    load,
                                    startDown
                                )
                            }
                        } else {
                            load(LangComm.getString("lang_key_833"), false)
                            // The dialog callback passes a boolean, and only true starts
                            // CreateAccountActivity.
                            MyDialog.showCreateAccountDialog(tag) {
                                if (it)
                                    tag.startActivity(
                                        Intent(
                                            tag,
                                            CreateAccountActivity::class.java
                                        )
                                    )
                            }

                        }
                    }
                })
            }
    }

    fun checkAccountSetPwd(
        tag: Activity,
        account: String,
        countryData: CountryData,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        val type: Type = object : TypeToken<BaseBean<Boolean?>?>() {}.type
        RequestParameter().addParam("username", account).setUrl(HttpApi.NET2_USER_EXIST)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Boolean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Boolean?) {
                        // Equivalent to data == true: the account must exist before a reset code
                        // is sent.
                        if (data != null && data) {
                            if (accountOld == account ||
                                (countDown.value != null && countDown.value != 0)
                            ) {
                                load(LangComm.getString("lang_key_833"), false)
                                startCountDown()
                                startDown()
                            } else {
                                // A send happens only when the account differs from accountOld and
                                // no window is running.
                                setSendYzmWzy(tag, account, countryData, load, startDown)
                            }
                        } else {
                            load(LangComm.getString("lang_key_833"), false)
                            // A missing or null existence result ends here with an error toast and
                            // no code.
                            ToastView.showWrong(tag, LangComm.getString("lang_key_51"))
                        }
                    }
                })
            }
    }

    fun setSendYzmWzy(
        tag: Activity,
        account: String,
        countryData: CountryData,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        // The "@" test picks email or SMS. Email goes to sendYzmLogin with countryData.code and
        // "RESET_PWD", while a phone goes to sendCaptcha with telCode and "ForgotPwd".
        if (account.contains("@")) {
            sendYzmLogin(tag, countryData.code, account, "RESET_PWD", load, startDown)
        } else {
            sendCaptcha(
                tag,
                countryData.telCode,
                account,
                "ForgotPwd",
                load,
                startDown
            )
        }
    }

    fun sendYzmLogin(
        tag: Activity,
        areaCode: String,
        account: String,
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        // The response is parsed as DNLoginResp, but onSuccess ignores the data and only records
        // the send and starts the countdown.
        val type = object : TypeToken<BaseBean<DNLoginResp?>?>() {}.type
        // Posts username, areaCode, the app's current language and businessCode to the send-code
        // endpoint.
        RequestParameter().addParam("username", account)
            .addParam("areaCode", areaCode)
            .addParam("lang", AppUtils.getAppCurrentLanguage(tag))
            .addParam("businessCode", businessCode).setUrl(HttpApi.NET2_USER_SEND_CODE).let { p ->
            HttpClient.getInstance().postData(p, object : OkHttpCallBck<DNLoginResp>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    load(LangComm.getString("lang_key_833"), false)
                    ToastView.ToastDefault(tag, iStatus, msg)
                }

                override fun onSuccess(data: DNLoginResp?) {
                    load(LangComm.getString("lang_key_833"), false)
                    // Recorded before startCountDown so the next check on the same account reuses
                    // the window instead of sending again.
                    accountOld = account
                    startCountDown()
                    startDown()
                }
            })
        }
    }

    /**
     * 发送短信验证码
     */
    fun sendCaptcha(
        tag: Activity,
        code: String,
        phone: String,
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        // Removes a leading country code so the phone is sent only once with it. With code "44",
        // the phone "44123" becomes "123", while "123" is sent unchanged.
        val phoneTemp = if (phone.startsWith(code)) phone.substring(code.length) else phone
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type

        MobSendSms.SendSmsByServer(
            tag,
            code,
            phoneTemp,
            businessCode,
            object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    load(LangComm.getString("lang_key_833"), false)
                    // Status -100 hides the load indicator without a toast, and any other failure
                    // status is shown.
                    if (iStatus != -100) ToastView.ToastDefault(tag, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    load(LangComm.getString("lang_key_833"), false)
                    // Stores the phone as passed in, not phoneTemp, so it compares equal to the
                    // account string the check methods receive.
                    accountOld = phone
                    startCountDown()
                    startDown()
                }
            })
    }

    //更换邮箱或手机第一步  原来账号发送验证码
    fun changeAccountCheckAccount(
        tag: Activity,
        account: String,//账号
        countryData: String,//区号
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        val type: Type = object : TypeToken<BaseBean<Boolean?>?>() {}.type
        RequestParameter().addParam("username", account).setUrl(HttpApi.NET2_USER_EXIST)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Boolean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Boolean?) {
                        if (data == true) {
                            // Same skip rule as login and reset. Either a matching accountOld or a
                            // running window reuses the countdown.
                            if (accountOld == account || (countDown.value != null && countDown.value != 0)) {
                                load(LangComm.getString("lang_key_833"), false)
                                startCountDown()
                                startDown()
                            } else {
                                // An email goes to the email-code endpoint. Anything else is sent
                                // as SMS with countryData used directly as the area code string.
                                if (account.contains("@")) {
                                    bindEmailSendYzm(
                                        tag,
                                        account,
                                        businessCode,
                                        load,
                                        startDown
                                    )
                                } else {
                                    sendCaptcha(
                                        tag,
                                        countryData,
                                        account,
                                        businessCode,
                                        load,
                                        startDown
                                    )
                                }
                            }
                        } else {
                            // Changing an account requires the current one to exist. Otherwise
                            // only an error toast is shown.
                            load(LangComm.getString("lang_key_833"), false)
                            ToastView.showWrong(tag, LangComm.getString("lang_key_51"))
                        }
                    }
                })
            }
    }

    fun bindAccountCheckAccount(
        tag: Activity,
        account: String,//账号
        countryData: String,//区号
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        val type: Type = object : TypeToken<BaseBean<Boolean?>?>() {}.type
        RequestParameter().addParam("username", account).setUrl(HttpApi.NET2_USER_EXIST)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Boolean>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Boolean?) {
                        // For binding, an account that already exists cannot be bound. A
                        // one-button dialog shows the format string filled with the account three
                        // times, and no code is sent.
                        if (data == true) {
                            load(LangComm.getString("lang_key_833"), false)
                            MyDialog.showOneButton(
                                tag,
                                LangComm.getString("lang_key_424"),
                                String.format(
                                    LangComm.getString("lang_key_852"),
                                    account,
                                    account,
                                    account
                                ),
                                LangComm.getString("lang_key_59"),
                                null
                            )
                        } else {
                            // Uses AND, unlike the other flows: a send needs a new account and no
                            // running window. For example, accountOld "a", account "b" and
                            // countDown 37 skip the send and resume the window. accountOld "a",
                            // account "a" and countDown 0 also skip it and start a fresh window
                            // without a request.
                            if ((accountOld != account) && (countDown.value == null || countDown.value == 0)) {
                                if (account.contains("@")) {
                                    bindEmailSendYzm(
                                        tag,
                                        account,
                                        businessCode,
                                        load,
                                        startDown
                                    )
                                } else {
                                    sendCaptcha(
                                        tag,
                                        countryData,
                                        account,
                                        businessCode,
                                        load,
                                        startDown
                                    )
                                }
                            } else {
                                load(LangComm.getString("lang_key_833"), false)
                                startCountDown()
                                startDown()
                            }
                        }
                    }
                })
            }
    }

    /** 绑定邮箱 发送验证码 */
    fun bindEmailSendYzm(
        ac: Activity,
        email: String,
        businessCode: String,
        load: (msg: String, isShow: Boolean) -> Unit,
        startDown: () -> Unit,
    ) {
        load(LangComm.getString("lang_key_833"), true)
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        // Only email and businessCode are posted. No area code or language is sent for the email
        // code.
        RequestParameter()
            .addParam("email", email)
            .addParam("businessCode", businessCode)
            .setUrl(HttpApi.NET2_USER_EMAIL_CODE)
            .let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        load(LangComm.getString("lang_key_833"), false)
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: Any?) {
                        load(LangComm.getString("lang_key_833"), false)
                        // Marks this email as the last recipient so a repeat check within the
                        // window does not send again.
                        accountOld = email
                        startCountDown()
                        startDown()
                    }
                })
            }
    }


    fun startCountDown() {
        // Returns early while a window is running, so a repeat call never stacks a second timer
        // and never resets the seconds shown.
        if (countDown.value != null && countDown.value != 0) {
            return
        }
        // Sets a 120000 ms total with 1000 ms ticks, which gives a 120-second resend window
        // updated once per second.
        countDownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time. For example, 65400 ms left sets
                // countDown to 65.
                countDown.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                // Setting 0 marks the window as ended, so the next check may send again and
                // startCountDown may start a new timer.
                countDown.value = 0
            }
        }
        countDownTimer!!.start()
    }

    /**
     * The timer is cancelled and countDown is set to 0, so the window counts as ended.
     */
    fun stopCountDown() {
        // Cancelling before the value is reset stops further ticks, so a later onTick cannot
        // overwrite the 0.
        countDownTimer?.cancel()
        countDownTimer = null
        countDown.value = 0
    }

    /**
     * 验证验证码
     * */
    fun checkYzm(
        tag: Activity,
        account: String,
        areaCode: String,
        vaildCode: String,
        businessCode: String,
        load: (msg: String, isShow: Boolean, errorCode: Int) -> Unit,
    ) {
        // The third argument is -1 while the request is in flight.
        load(LangComm.getString("lang_key_833"), true, -1)
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        RequestParameter().addParam("username", account)
            .addParam("vaildCode", vaildCode)
            .addParam("areaCode", areaCode)
            .addParam("businessCode", businessCode)
            .setUrl(HttpApi.NET2_USER_VAILD_CODE).let { p ->
                HttpClient.getInstance().postData(p, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        // On failure the server status is passed as errorCode, so the caller can
                        // react to it besides the toast.
                        load(LangComm.getString("lang_key_833"), false, iStatus)
                        ToastView.ToastDefault(tag, iStatus, msg)
                    }

                    override fun onSuccess(data: Any?) {
                        // On success errorCode is -101, which sets it apart from the -1 start
                        // value and any failure status. The countdown is not touched here.
                        load(LangComm.getString("lang_key_833"), false, -101)
                    }
                })
            }
    }
}

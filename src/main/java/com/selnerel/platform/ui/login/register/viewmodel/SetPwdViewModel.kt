/*
 * View model behind the password step of registration, password reset and account binding. The two
 * text-change handlers keep the latest field contents and push LiveData flags for the screen.
 * register and resetPwd first run checkPwds, which shows a toast and stops at the first rule that
 * fails; setPwd does not. A "@" in the account picks the email request, and otherwise the phone
 * request is used. Each request goes through HttpClient with an OkHttpCallBck that hides the
 * loading state, then either returns to ActivityLogin through setDown or opens HomeActivity and
 * posts FinishBean after a one-second delay on viewModelScope.
 */
package com.selnerel.platform.ui.login.register.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.login.ui.ActivityLogin
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SetPwdViewModel : BaseViewModel() {
    /**
     * Latest text of the first and second password fields. Both start empty, so isConfirm stays
     * false until each setter has received a non-empty value.
     */
    private var p1 = ""
    private var p2 = ""


    /**
     * The public property holds the same MutableLiveData object as the private one, so any holder
     * of the property can both observe and write it.
     */
    private var _edPwd1IsClick = MutableLiveData<Boolean>()
    var edPwd1IsClick = _edPwd1IsClick

    private var _edPwd1IsClick2 = MutableLiveData<Boolean>()
    var edPwd1IsClick2 = _edPwd1IsClick2

    /**
     * True only when both stored entries are non-empty. For example, p1 = "abc" and p2 = "" gives
     * false, and a later setPwd2("x") turns it true.
     */
    private var _isConfirm = MutableLiveData<Boolean>()
    var isConfirm = _isConfirm

    private var _isEdShow1 = MutableLiveData<Boolean>()
    var isEdShow1 = _isEdShow1
    private var _isEdShow2 = MutableLiveData<Boolean>()
    var isEdShow2 = _isEdShow2


    /**
     * Checks only for emptiness; the content rules are applied later by checkPwds.
     */
    fun setPwd1(content: String) {
        val temp = content.isNotEmpty()
        _edPwd1IsClick.value = temp
        p1 = content
        // Recomputed from both fields, so clearing either one switches confirm back off.
        _isConfirm.value = p1.isNotEmpty() && p2.isNotEmpty()

    }

    fun setPwd2(content: String) {
        val temp = content.isNotEmpty()
        _edPwd1IsClick2.value = temp
        p2 = content
        _isConfirm.value = p1.isNotEmpty() && p2.isNotEmpty()

    }


    /**
     * 设置第一个edView是否显示密码
     */
    fun setPwShow1(isShow: Boolean) {
        // LiveData.setValue must run on the main thread, so these setters are meant to be called
        // from UI callbacks.
        _isEdShow1.value = isShow
    }

    /**
     * 设置第二个edView是否显示密码
     */
    fun setPwShow2(isShow: Boolean) {
        _isEdShow2.value = isShow
    }



    /**
     * 注册成功后的操作
     */
    private fun setDown(username: String, ac: Activity) {
        // Stores the account under USER_NAME before opening ActivityLogin; the current activity is
        // not finished here.
        DataUtils.getInstance(ac)
            .saveValue(DataUtils.USER_NAME, username)
        val intent = Intent(ac, ActivityLogin::class.java)
        ac.startActivity(intent)
    }

    /**
     * 检查密码布局非法状态
     */
    fun checkPwds(ac: Activity, pwd1: String, pwd2: String):Boolean {
     
        // The length is taken after trimming, so surrounding spaces do not count toward the 6–24
        // range. For example, " abcde " trims to 5 and is rejected, while 25 characters also fail.
        val length = pwd1.trim().length
        if (length < 6 || length > 24){
            ToastView.showWrong(ac, LangComm.getString("lang_key_52"))
            return false
        }else{
            // The rules run in order: space, isPwd, equality, isMatcher. The first failure shows
            // its toast and returns false. Only pwd1 goes through the content rules, and pwd2 is
            // checked only for equality with it. A mismatch uses lang_key_396, while the other
            // three content failures share lang_key_57.
            if (AppUtils.ContainSpace(pwd1)  ){
                ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
                return false
            }else if (!AppUtils.isPwd(pwd1)){
                ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
                return false
            }else  if (pwd1 != pwd2){
                ToastView.showWrong(ac, LangComm.getString("lang_key_396"))
                return false
            }else if (!AppUtils.isMatcher(pwd1)){
                ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
                return false
            }else {
                return true
            }
            
        }
        
    }


    /**
     * 注册
     */
    fun register(ac: Activity, areaCode: String, username: String, pwd1: String, pwd2: String) {
        // If validation fails, nothing is sent, because checkPwds has already shown the message.
        if (checkPwds(ac, pwd1, pwd2)) {
            if (username.contains("@")) {//邮箱
                registerByEmail(ac, areaCode, username, pwd1)
            } else {//手机号
                registerByPhone(ac, username, areaCode, pwd1)
            }
        }
    }

    /**
     * 注册邮箱账号
     */
    private fun registerByEmail(ac: Activity, areaCode: String, username: String, password: String) {
        // The value sent as "password" is the result of MD5PwdOtherConversion over both the
        // username and the password, not the password as typed.
        val md5 = AppUtils.MD5PwdOtherConversion(username, password)
        // If no push id has been stored, the supplied default is used.
        val pushId = DataUtils.getInstance(ac)
            .getValue(DataUtils.PUSH_ID, "")

        // The anonymous TypeToken subclass keeps the generic type BaseBean<Any> at runtime, which
        // Gson needs to parse the response despite type erasure.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // The loading state is shown before posting, and each of the two callbacks below hides it
        // again.
        setLoading(LoadingInfo(isShow = true))
        val build =
            RequestParameter()
                .addParam("areaCode", areaCode)
                .addParam("username", username)
                .addParam("password", md5)
                .addParam("timeZone", AppUtils.getTzSec().toString())
                .addParam("pushId", pushId)
                .setUrl(HttpApi.NET2_USER_REGIST)
        HttpClient
            .getInstance()
            .postData(
                build,
                object : OkHttpCallBck<Any>(type) {
                    // On failure, the loading state is cleared and the status code and message are
                    // handed to ToastDefault for display.
                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    // The response payload is ignored; reaching this callback is enough to save
                    // the account and move on to the login screen.
                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(isShow = false))
                        setDown(username, ac)
                    }

                })

    }

    /**
     * 注册手机账号
     */
    private fun registerByPhone(ac: Activity, mobile: String, areaCode: String, password: String) {
        // Unlike the email request, this one sends no timeZone or pushId.
        val md5 = AppUtils.MD5PwdOtherConversion(mobile, password)
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(isShow = true))
        val build =
            RequestParameter()
                .addParam("username", mobile)
                .addParam("password", md5)
                .addParam("areaCode", areaCode)
                .setUrl(HttpApi.NETD2_REGISTER_MOBILE)
        HttpClient
            .getInstance()
            .postData(
                build,
                object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(isShow = false))
                        setDown(mobile, ac)
                    }

                })

    }

    /**
     * 重置密码
     */
    fun resetPwd(
        ac: Activity,
        account: String,
        pwd1: String,
        pwd2: String,
        vaildCode: String,
        fromWhere: String
    ) {
        // Uses the same validation as register. The account is both the username and the input to
        // the password conversion.
        if (checkPwds(ac, pwd1, pwd2)) {
            val type = object : TypeToken<BaseBean<Any>>() {}.type
            setLoading(LoadingInfo(isShow = true))
            val build =
                RequestParameter()
                    .addParam("username", account)
                    .addParam("password", AppUtils.MD5PwdOtherConversion(account, pwd1))
                    .addParam("vaildCode", vaildCode)
                    .setUrl(HttpApi.NET2_SET_USER_RESET_PWD)
            HttpClient
                .getInstance()
                .postData(
                    build,
                    object : OkHttpCallBck<Any>(type) {
                        override fun onFail(iStatus: Int, msg: String?) {
                            setLoading(LoadingInfo(isShow = false))
                            ToastView.ToastDefault(ac, iStatus, msg)
                        }

                        override fun onSuccess(data: Any?) {
                            setLoading(LoadingInfo(isShow = false))
                            // For "from_reset_pwd", both opening HomeActivity and posting
                            // FinishBean wait one second. Because the coroutine belongs to
                            // viewModelScope, clearing the view model within that second cancels
                            // both steps. Any other origin saves the account and returns to login.
                            if (fromWhere == "from_reset_pwd") {
                                viewModelScope.launch {
                                    delay(1000)
                                    val intent = Intent(ac, HomeActivity::class.java)
                                    ac.startActivity(intent)

                                    EventBus.getDefault()
                                        .post(FinishBean())
                                }
                            } else {
                                setDown(account, ac)
                            }
                        }

                    })
        }

    }






    /**设置密码---------开始*/

    /**
     * 设置密码
     */
    fun setPwd(ac: Activity, account: String, pwd: String, yzmCode: String, areaCode: String) {
        // No checkPwds call on this path. The account is routed to email or phone by the same "@"
        // test used in register.
        if (account.contains("@")) {   //邮箱
            setPwdWithEmail(ac, account, pwd, yzmCode, areaCode)

        } else { //电话号码
            setPwdWithPhone(ac, account, pwd, yzmCode, areaCode)

        }

    }

    /**
     * 电话号码
     */
    private fun setPwdWithPhone(
        ac: Activity,
        phoneNumber: String,
        pwd: String,
        yzmCode: String,
        areaCode: String
    ) {
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        AppLog.Loge(
            "参数：",
            "$phoneNumber--$yzmCode--$areaCode--" + " --RELATION_ACCOUNT_MOBILE"
        )
        // pwd is built from the phone number and the typed password. The businessCode sent here is
        // the mobile variant of the binding code.
        val build =
            RequestParameter()
                .addParam("mobile", phoneNumber)
                .addParam("code", yzmCode)
                .addParam("areaCode", areaCode)
                .addParam("pwd", AppUtils.MD5PwdOtherConversion(phoneNumber, pwd))
                .addParam("businessCode", "RELATION_ACCOUNT_MOBILE")
                .setUrl(HttpApi.NETD2_BIND_MOBILE)

        HttpClient
            .getInstance()
            .postData(
                build,
                object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    // HomeActivity opens immediately, and only the FinishBean post waits one
                    // second. In resetPwd, both steps wait.
                    override fun onSuccess(data: Any?) {
                        val intent = Intent(ac, HomeActivity::class.java)
                        ac.startActivity(intent)
                        viewModelScope.launch {
                            delay(1000)
                            EventBus.getDefault()
                                .post(FinishBean())

                        }

                    }

                })
    }

    /**
     * 邮箱
     */
    private fun setPwdWithEmail(
        ac: Activity,
        email: String,
        pwd: String,
        yzmCode: String,
        areaCode: String
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // Sends the email, code, converted pwd and the email variant of the businessCode to the
        // bind-email endpoint.
        val build =
            RequestParameter()
                .addParam("email", email)
                .addParam("code", yzmCode)
                .addParam("pwd", AppUtils.MD5PwdOtherConversion(email, pwd))
                .addParam("businessCode", "RELATION_ACCOUNT_EMAIL")
                .setUrl(HttpApi.NETD2_BIND_EMAIL)

        HttpClient
            .getInstance()
            .postData(
                build,
                object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    // Same success flow as the phone variant: HomeActivity opens at once, and
                    // FinishBean is posted after the delay.
                    override fun onSuccess(data: Any?) {
                        val intent = Intent(ac, HomeActivity::class.java)
                        ac.startActivity(intent)
                        viewModelScope.launch {
                            delay(1000)
                            EventBus.getDefault()
                                .post(FinishBean())

                        }

                    }

                })

    }



}

/*
 * Logs a user in with an account name and a one-time verification code. yzmLogin raises the
 * loading state and posts the account, area code, code, time zone and stored push id to the
 * captcha login endpoint. On failure it clears loading, then either offers account creation
 * (status 3005) or shows a toast, and sets checkPass to false. On success it saves the login, sets
 * checkPass to true, opens HomeActivity and posts a MessageEvent. Sending the code and the resend
 * countdown are delegated to YzmViewModel.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.bean.UserLoginBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus

class CheckYzmLoginVm : BaseViewModel() {
    /**
     * The lazy block returns YzmViewModel itself, referenced by name, so captcha sending and the
     * countdown run through that shared object.
     */
    private val yzmVm: YzmViewModel by lazy {
        YzmViewModel
    }
    private var _checkPass: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * checkPass holds the same LiveData object as _checkPass, so values set on _checkPass reach
     * observers of checkPass.
     */
    var checkPass: MutableLiveData<Boolean> = _checkPass

    fun yzmLogin(tag: Activity, account: String, areaCode: String, yzm: String) {
        // The TypeToken keeps the generic type BaseBean<UserLoginBean?> at runtime, so the
        // callback can parse the response body into UserLoginBean.
        val type = object : TypeToken<BaseBean<UserLoginBean?>?>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter: RequestParameter = RequestParameter()
        parameter.addParam("username",account)
            .addParam("areaCode",areaCode)
            .addParam("verifyCode",yzm)
            .addParam("timeZone", AppUtils.getTzSec().toString())
            .addParam("businessCode","VAILD_CODE_LOGIN")
            .addParam("pushId",DataUtils.getInstance(tag).getValue(DataUtils.PUSH_ID, ""))
            .setUrl(HttpApi.NET2_USER_LOGIN_CAPTCHA)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UserLoginBean?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                // Status 3005 shows a two-button dialog instead of a toast, and only the left
                // button opens CreateAccountActivity.
                if (iStatus == 3005){
                    MyDialog.showTwoButton(tag,
                        LangComm.getString("lang_key_51"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_20")
                    ) { isLeft ->
                        if (isLeft) {
                            val intent = Intent(tag, CreateAccountActivity::class.java)
                            tag.startActivity(intent)
                        }
                    }
                }else{
                    ToastView.ToastDefault(tag, iStatus, msg)
                }
                // Runs after either branch, so checkPass becomes false on every failure, including
                // 3005.
                _checkPass.value=false
            }
            override fun onSuccess(data: UserLoginBean?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null body skips saving the login, but the code still sets checkPass to true
                // and navigates home.
                data?.let {
                    LoginViewModel.saveLoginInfo(tag, it)
                }
                _checkPass.value=true
                val intent = Intent(tag, HomeActivity::class.java)
                tag.startActivity(intent)
                // The EventBus MessageEvent(true) is posted after HomeActivity is started, so any
                // subscriber receives it after navigation begins.
                EventBus.getDefault().post(MessageEvent(true))
            }
        })
    }

    fun sendCaptcha(tag: Activity, code: String, phone: String) {
        // The first lambda forwards YzmViewModel's message and loading flag into this view model's
        // loading state. The trailing lambda is empty, so the completion result is ignored.
        yzmVm.sendCaptcha(tag, code, phone, "VAILD_CODE_LOGIN" ,{ msg, isLoading ->
            setLoading(LoadingInfo(msg, isLoading))
        }) {  }
    }

    /**
     * 验证码失效情况 发送验证码  倒计时不可点击发送
     */
    val countDown: MutableLiveData<Int> by lazy {
        // Returns YzmViewModel's own LiveData object, so observers see the countdown values that
        // YzmViewModel sets.
        yzmVm.countDown
    }



    /**
     * 隐藏部分账户名
     */
    fun getHideAccountInfo(account: String): String {
        var account = account
        // Email addresses are masked with setTingEmail, and every other account is masked as a
        // phone number with setTingPhone.
        if (AppUtils.isEmail(account)) {
            account = AppUtils.setTingEmail(account)
        } else {
            account = AppUtils.setTingPhone(account)
        }
        return account
    }

}

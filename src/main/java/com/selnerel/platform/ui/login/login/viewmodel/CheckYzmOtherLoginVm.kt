/*
 * Binds a mobile number to the account identified by the stored user token, or hands the number
 * and code on to password setup. bindPhone posts the token, mobile, code and area code with
 * business code RELATION_ACCOUNT_MOBILE. It clears loading on either outcome, shows a toast on
 * failure and opens HomeActivity on success. toSetPwd makes no request and passes the values to
 * SetPwdActivity as extras. Sending the code and the countdown come from YzmViewModel, as in the
 * code-login view model.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.ui.SetPwdActivity
import com.selnerel.platform.ui.login.register.ui.YzmActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.google.gson.reflect.TypeToken

class CheckYzmOtherLoginVm : BaseViewModel() {
    private val yzmVm: YzmViewModel by lazy {
        // Returns YzmViewModel itself, so the countdown it holds is the same one the code-login
        // screen observes.
        YzmViewModel
    }
    private var _checkPass: MutableLiveData<Boolean> = MutableLiveData()
    var checkPass: MutableLiveData<Boolean> = _checkPass

    fun bindPhone(tag: Activity, phoneNumber: String, yzmCode: String, areaCode: String, isThirdLogin :Boolean) {
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter: RequestParameter = RequestParameter()
        // The stored user token is sent as an ordinary request parameter named x-auth-token,
        // alongside the phone fields.
        parameter.addParam("x-auth-token",DataUtils.getInstance(tag).userToke)
            .addParam("mobile",phoneNumber)
            .addParam("code",yzmCode)
            .addParam("areaCode",areaCode)
            .addParam("businessCode","RELATION_ACCOUNT_MOBILE")
            .setUrl(HttpApi.NETD2_BIND_MOBILE)
        // The body type is Any?, and onSuccess never reads the data, so only success or failure
        // matters.
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                // Every failure status gets the same toast, and checkPass is not written anywhere
                // in this class.
                ToastView.ToastDefault(tag, iStatus, msg)
            }
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                val intent = Intent(tag, HomeActivity::class.java)
                tag.startActivity(intent)
            }
        })
    }

    fun toSetPwd(
        tag: Activity,
        phoneNumber: String,
        yzmCode: String,
        areaCode: String,
        isThirdLogin :Boolean
    ){
        // The phone number, code and area code travel under keys from CreateAccountActivity and
        // YzmActivity, plus fixed is_third_login and from_flag extras.
        val intent = Intent(tag, SetPwdActivity::class.java)
        intent.putExtra("is_third_login",true)
        intent.putExtra("from_flag", "from_set_pwd")
        intent.putExtra(CreateAccountActivity.ACCOUNTINFO, phoneNumber)
        intent.putExtra(YzmActivity.YZM, yzmCode)
        intent.putExtra(CreateAccountActivity.CODE, areaCode)
        tag.startActivity(intent)
    }

    fun sendCaptcha(tag: Activity, code: String, phone: String) {
        // Requests the code under business code BindME and mirrors YzmViewModel's loading message
        // and flag into this view model.
        yzmVm.sendCaptcha(tag, code, phone, "BindME" ,{ msg, isLoading ->
            setLoading(LoadingInfo(msg, isLoading))
        }) {  }
    }

    /**
     * 验证码失效情况 发送验证码  倒计时不可点击发送
     */
    val countDown: MutableLiveData<Int> by lazy {
        // Returns YzmViewModel's own LiveData object, so its ticks arrive here without copying.
        yzmVm.countDown
    }



    /**
     * 隐藏部分账户名
     */
    fun getHideAccountInfo(account: String): String {
        var account = account
        // An email address is masked by setTingEmail, and any other string is masked as a phone
        // number by setTingPhone.
        if (AppUtils.isEmail(account)) {
            account = AppUtils.setTingEmail(account)
        } else {
            account = AppUtils.setTingPhone(account)
        }
        return account
    }

}

/*
 * Binds a phone number or email to the logged-in account after the user enters a verification
 * code. If the user already has a password, the account and code go straight to a bind endpoint
 * through bindAccount. bindAccount drives the loading state and posts RefreshAccount and
 * FinishBind events. If there is no password yet, the values are handed to SetPwdActivity instead.
 * Sending the code and the countdown both go through the YzmViewModel object.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FinishBind
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.RefreshAccount
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.ui.SetPwdActivity
import com.selnerel.platform.ui.login.register.ui.YzmActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.ui.mine.bind_account.MineBindPhoneActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CheckYzmBindVm : BaseViewModel() {
    /**
     * YzmViewModel is referenced as an object, so its state is shared with everything else that
     * uses it rather than owned by this view model.
     */
    private val yzmVm by lazy { YzmViewModel }

    /**
     * Lazily hands out yzmVm.countDown itself, so observers here see whatever that shared object
     * posts to it.
     */
    val countDown by lazy {
        yzmVm.countDown
    }

    private var _checkPass = MutableLiveData<Boolean>()
    var checkPass: MutableLiveData<Boolean> = _checkPass

    fun bindPhone(
        tag: Activity,
        phoneNumber: String,
        yzmCode: String,
        areaCode: String,
        isSedPwd: Boolean,
    ) {
        // With a password already set, the code is submitted now; the token header comes from
        // DataUtils, and areaCode is sent even when it is empty.
        if (isSedPwd) { //已设置过密码，直接提交
            val params = RequestParameter()
            params.addParam(
                "x-auth-token",
                DataUtils.getInstance(tag).userToke
            )
                .addParam("mobile", phoneNumber)
                .addParam("code", yzmCode)
                .addParam("areaCode", areaCode)
                .addParam("businessCode", "RELATION_ACCOUNT_MOBILE")
                .setUrl(HttpApi.NETD2_BIND_MOBILE)
            bindAccount(tag, HttpClient.getInstance(), params)
        } else {
            // Without a password nothing is sent yet; phone, code and area code are passed to
            // SetPwdActivity as extras.
            val intent = Intent(tag, SetPwdActivity::class.java)
            // The area code extra is left out when areaCode is empty, so the receiving screen has
            // to cope with it missing.
            if (!TextUtils.isEmpty(areaCode)) intent.putExtra(CreateAccountActivity.CODE, areaCode)
            intent.putExtra(YzmActivity.YZM, yzmCode)
            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, phoneNumber)
            // IS_SET_PWD is always false here, since only the false case reaches this branch.
            intent.putExtra("from_flag", "from_reset_pwd")
            intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSedPwd)
            tag.startActivity(intent)
        }
    }

    fun bindEmail(
        tag: Activity,
        email: String,
        yzmCode: String,
        isSedPwd: Boolean,
    ) {
        if (isSedPwd) { //已设置过密码，直接提交
            val params = RequestParameter()
            params.addParam("email", email)
                .addParam("code", yzmCode)
                .addParam("businessCode", "RELATION_ACCOUNT_EMAIL")
                .setUrl(HttpApi.NETD2_BIND_EMAIL)
            bindAccount(tag, HttpClient.getInstance(), params)
        } else {
            // Same hand-off as in bindPhone minus the area code extra, and IS_SET_PWD is false
            // here as well.
            val intent = Intent(tag, SetPwdActivity::class.java)
            intent.putExtra(YzmActivity.YZM, yzmCode)
            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, email)
            intent.putExtra("from_flag", "from_reset_pwd")
            intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSedPwd)
            tag.startActivity(intent)
        }
    }

    /**
     * Shared submit step for both bind kinds: it turns loading on, posts parm through set, and
     * turns loading off again in either callback.
     */
    private fun bindAccount(tag: Activity, set: HttpClient, parm: RequestParameter) {
        setLoading(LoadingInfo(null, true))

        // The response is typed as BaseBean<Any?>, so only success or failure matters, not the
        // payload.
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        set.postData(parm, object : OkHttpCallBck<Any>(type) {
            override fun onSuccess(data: Any) {
                // Success is split: RefreshAccount is posted at once, while loading-off, the toast
                // and FinishBind follow about 1000 ms later in viewModelScope, so they are dropped
                // if the view model is cleared within that second.
                viewModelScope.launch {
                    delay(1000)
                    tag.runOnUiThread {
                        setLoading(LoadingInfo(null, false))
                        ToastView.showTrue(
                            tag,
                            LangComm.getString("lang_key_60")
                        )
                    }
                    EventBus.getDefault().post(FinishBind())
                }

                EventBus.getDefault().post(RefreshAccount())
            }

            override fun onFail(
                iStatus: Int,
                msg: String,
            ) {
                // On failure loading is cleared at once and ToastView shows the status and
                // message; no event is posted.
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(tag, iStatus, msg)
            }

        })
    }

    /**
     * Delegates to the shared YzmViewModel with the fixed business tag "BindME"; its progress
     * callback is mapped onto this view model's loading state, and its second callback is ignored.
     */
    fun sendCaptcha(tag: Activity, code: String, phone: String) {
        yzmVm.sendCaptcha(tag, code, phone, "BindME", { msg, loadingStatus ->
            setLoading(LoadingInfo(msg, loadingStatus))
        }, { })
    }

    /**
     * Picks the masking helper by format: anything AppUtils.isEmail accepts is masked as an email,
     * everything else as a phone; the !! throws if the chosen helper returns null.
     */
    fun getHideAccountInfo(account: String): String {
        return if (AppUtils.isEmail(account)) AppUtils.setTingEmail(account)!!
        else AppUtils.setTingPhone(account)!!
    }
}

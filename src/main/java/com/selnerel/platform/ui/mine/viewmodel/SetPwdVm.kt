/*
 * Supports password-setting screens. It tracks two password fields, their show and hide toggles,
 * and whether the confirm action is enabled. It then submits either a change-password request,
 * which needs the old password, or a reset request, which needs a verification code. Both requests
 * first pass checkPwd, and on success both go through setPwdSucceed, which clears loading, shows a
 * success toast and opens HomeActivity.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetPwdVm : BaseViewModel() {
    private val _isClick = MutableLiveData<Boolean>()
    private val _isClick2 = MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> = _isClick
    var isClick2: LiveData<Boolean> = _isClick2
    private val _isEdShow1 = MutableLiveData<Boolean>()
    var isEdShow1: MutableLiveData<Boolean> = _isEdShow1
    private val _isEdShow2 = MutableLiveData<Boolean>()
    var isEdShow2: MutableLiveData<Boolean> = _isEdShow2
    private val _isConfirm = MutableLiveData<Boolean>()
    var isConfirm: MutableLiveData<Boolean> = _isConfirm
    /**
     * p1 and p2 keep the latest text of each field so either setter can compute _isConfirm from
     * both; both start empty, so confirm stays false until both fields have text.
     */
    private  var  p1 = ""
    private  var p2 = ""
    fun setEd(text: String) {
        // For example, setEd("abc") while p2 is empty sets isClick to true and isConfirm to false.
        _isClick.value = text.isNotEmpty()
        p1 = text
        _isConfirm.value = text.isNotEmpty() && p2.isNotEmpty()
    }

    fun setEd2(text: String) {
        _isClick2.value = text.isNotEmpty()
        p2 = text
        _isConfirm.value = p1.isNotEmpty() && p2.isNotEmpty()
    }

    fun setPwShow1(isShow: Boolean) {
        _isEdShow1.value = isShow
    }

    fun setPwShow2(isShow: Boolean) {
        _isEdShow2.value = isShow
    }

    /**
     * 输入密码后确认修改
     */
    fun setNewPwd(ac: Activity, pwd: String, pwd2: String,pwdOld: String, account: String) {
        // checkPwd has already shown its own toast when it fails, so this returns without further
        // feedback.
        if (!checkPwd(ac, pwd, pwd2)) return
        AppUtils.hideInput(ac)
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        setLoading(LoadingInfo(null, true))
        val parameter = RequestParameter()
        // Each password is sent hashed two ways, both keyed with the account; the new one uses
        // pwd2, which checkPwd has just required to equal pwd.
        parameter
            .addParam("oldPassword", AppUtils.MD5PwdConversion(account, pwdOld))
            .addParam("newPassword", AppUtils.MD5PwdConversion(account, pwd2))
            .addParam("oldPasswd", AppUtils.MD5PwdOtherConversion(account,pwdOld))
            .addParam("newPasswd", AppUtils.MD5PwdOtherConversion(account, pwd2))
            .setUrl(HttpApi.NET2_USER_CHANG_PWD)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<String?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(null, false))
                    ToastView.ToastDefault(
                        ac,
                        iStatus, msg
                    )
                }

                override fun onSuccess(data:String?) {
                    // Loading is not cleared here; setPwdSucceed clears it after its first delay.
                    setPwdSucceed(ac)
                }
            })
    }

    /**
     * The sequence runs in viewModelScope. Loading turns off at about 1000 ms, the toast shows at
     * about 1200 ms, and HomeActivity starts at about 1700 ms. If the ViewModel is cleared before
     * then, the coroutine is cancelled and the remaining steps are skipped.
     */
    private fun setPwdSucceed(ac: Activity) {
        viewModelScope.launch {
            delay(1000)
            ac.runOnUiThread {
                setLoading(LoadingInfo(null, false))
            }
            delay(200)
            ac.runOnUiThread {
                ToastView.showTrue(ac, LangComm.getString("lang_key_60"))
            }
            delay(500)
            ac.startActivity(Intent(ac, HomeActivity::class.java))
        }
    }

    fun resetPwd(ac: Activity,account: String, pwd1: String, pwd2: String, vaildCode: String) {
        if (!checkPwd(ac, pwd1, pwd2)) return
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        setLoading(LoadingInfo(null, true))
        // Unlike setNewPwd, only the new password is sent, hashed only with MD5PwdOtherConversion,
        // and the verification code is passed unchanged.
        val parameter = RequestParameter()
        parameter.addParam("username", account)
            .addParam("password", AppUtils.MD5PwdOtherConversion(account, pwd1))
            .addParam("vaildCode", vaildCode)
            .setUrl(HttpApi.NET2_SET_USER_RESET_PWD)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<Any?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(null, false))
                    ToastView.ToastDefault(
                        ac,
                        iStatus, msg
                    )
                }

                override fun onSuccess(data:Any?) {
                    setPwdSucceed(ac)
                }
            })
    }

    /**
     * Runs its checks in order and stops at the first failure, so at most one toast appears. The
     * checks are: trimmed length, spaces, isPwd, equality of both entries, then isMatcher.
     */
    private fun checkPwd(ac: Activity, pwd1: String, pwd2: String): Boolean {
        val pwLength = pwd1.trim().length
        // Length is measured after trimming, so 5 characters are rejected, 6 and 24 pass, and 25
        // is rejected.
        if (pwLength < 6 || pwLength > 24) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_52"))
            return false
        }
        if (AppUtils.ContainSpace(pwd1)) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
            return false
        }

        if (!AppUtils.isPwd(pwd1)) {

            ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
            return false
        }

        // Equality is checked only after the format checks, so a badly formatted pair that also
        // mismatches gets the format message rather than the mismatch one.
        if (pwd1 != pwd2) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_396"))
            return false
        }
        if (!AppUtils.isMatcher(pwd1)) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_57"))
            return false
        }
        return true
    }


}

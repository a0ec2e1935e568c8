/*
 * Forwards captcha sending and checking to the shared YzmViewModel object and turns its progress
 * callbacks into LoadingInfo through setLoading. checkYzm also publishes its outcome on checkPass,
 * and countDown is read from the same shared object rather than kept here.
 */
package com.selnerel.platform.ui.login.register.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.utils.AppUtils

class CheckYzmVm : BaseViewModel() {
    private val _checkPass = MutableLiveData<Boolean>()
    var checkPass = _checkPass

    private val yzmVm by lazy { YzmViewModel }

    val countDown by lazy { yzmVm.countDown }

    /**
     * 发送验证码
     */
    fun sendCaptcha(
        tag: Activity,
        code: String,
        phone: String
    ) {
        // The trailing empty lambda means nothing here reacts to the send completing; only the
        // loading state is forwarded.
        yzmVm.sendCaptcha(tag, code, phone, "VAILD_CODE_LOGIN",{ msg, isLoading ->
            setLoading(LoadingInfo(msg, isLoading))
        }){}
    }

    /**
     * 验证验证码
     */
    fun checkYzm(
        tag: Activity,
        account: String,
        areaCode: String,
        vaildCode: String,
        businessCode: String
    ) {
        yzmVm.checkYzm(tag, account, areaCode, vaildCode, businessCode){ msg, isLoading, code ->
            setLoading(LoadingInfo(msg, isLoading))
            // A code of -1 leaves checkPass unchanged; any other code sets it, true only for -101,
            // so code 0 posts false.
            if (code!=-1){
                _checkPass.value= code==-101
            }
        }
    }

    /**
     * Masks the account for display, picking the email or the phone formatter from
     * AppUtils.isEmail.
     */
    fun getHideAccountInfo(account: String):String{
        val isEmail = AppUtils.isEmail(account)
        return if(isEmail){
            AppUtils.setTingEmail(account)
        }else{
            AppUtils.setTingPhone(account)
        }
    }
}

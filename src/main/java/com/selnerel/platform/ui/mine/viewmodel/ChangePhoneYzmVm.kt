/*
 * Runs the verification-code step before an account is rebound, passing every network call to the
 * shared YzmViewModel object and forwarding its loading callbacks into setLoading. Whether the
 * account string contains "@" picks the email path or the mobile path in each method. sendCaptcha
 * requests a code and checkYzm verifies the entered code; on a pass it opens the email or phone
 * binding screen.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.login.ui.BindPhoneActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.ui.mine.bind_account.ChangePhoneYzmCheckActivity
import com.selnerel.platform.ui.mine.bind_account.MineBindEmailActivity
import com.selnerel.platform.utils.AppUtils

class ChangePhoneYzmVm : BaseViewModel(){

    private val _checkPass: MutableLiveData<Boolean> = MutableLiveData()
    var checkPass: MutableLiveData<Boolean> = _checkPass

    /**
     * Read from yzmVm on first access, so observers get whatever LiveData the shared object
     * exposes.
     */
    val countDown: MutableLiveData<Int> by lazy { yzmVm.countDown }

    //1.验证验证码
    //2.成功则去绑定手机/绑定邮箱
    fun checkYzm(tag: Activity, account: String, areaCode: String, vaildCode: String) {
        val relationAccountType =  if (account.contains("@")) "RELATION_ACCOUNT_EMAIL" else "RELATION_ACCOUNT_MOBILE"
        yzmVm.checkYzm(tag, account, areaCode, vaildCode, relationAccountType){
            s, b, status ->
                setLoading(LoadingInfo(s, b))
                // A status of -1 only updates loading; every other status sets checkPass and stops
                // the countdown.
                if (status != -1){
                    _checkPass.value = status == -101
                    // Only -101 counts as a pass and starts the next screen, which receives the
                    // area code.
                    if (status == -101){
                        val intent = Intent()
                        intent.putExtra(ChangePhoneYzmCheckActivity.CODE, areaCode)
                        if (account.contains("@")){
                            intent.setClass(tag, MineBindEmailActivity::class.java)
                            intent.putExtra(MineBindEmailActivity.IS_SET_PWD, false)
                        }else{
                            intent.setClass(tag, BindPhoneActivity::class.java)
                        }
                        intent.putExtra("is_third_login", false)
                        tag.startActivity(intent)
                    }
                    yzmVm.stopCountDown()
                }
        }
    }

    fun bindAccountCheckAccount(tag: Activity, account: String, countryData: String) {
        // Unlike checkYzm, a non-email account uses the "BindME" type here; the result callback is
        // empty, so only loading state is shown.
        val relationAccountType =  if (account.contains("@")) "RELATION_ACCOUNT_EMAIL" else "BindME"
        yzmVm.changeAccountCheckAccount(tag, account, countryData, relationAccountType, { s, b ->
            setLoading(LoadingInfo(s, b))
        }){
        }
    }

    /**
     * The code argument is used only on the phone branch; an email address ignores it.
     */
    fun sendCaptcha(tag: Activity, code: String, phone: String){
        if (phone.contains("@")){
            yzmVm.bindEmailSendYzm(tag, phone, "RELATION_ACCOUNT_EMAIL", { s, b ->
                setLoading(LoadingInfo(s, b))
            }){
            }
        }else{
            yzmVm.sendCaptcha(tag, code, phone, "BindME", { s, b ->
                setLoading(LoadingInfo(s, b))
            }){
            }
        }
    }


    /**
     * Picks email or phone masking by AppUtils.isEmail rather than the "@" test used elsewhere.
     */
    fun getHideAccountInfo(account: String): String {
        val isMail = AppUtils.isEmail(account)
        return if (isMail) AppUtils.setTingEmail(account) else AppUtils.setTingPhone(account)
    }

    private val yzmVm by lazy { YzmViewModel }
}

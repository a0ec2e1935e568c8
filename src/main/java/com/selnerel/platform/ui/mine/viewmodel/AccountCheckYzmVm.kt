/*
 * Sends and verifies codes through YzmViewModel for an account check, publishes the verification
 * result in checkPass, and runs a caller-supplied action once a code passes. Loading state from
 * each request is copied into this view model.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.utils.AppUtils

open class AccountCheckYzmVm : BaseViewModel() {
  var userVm = UserVm.getInstance()

  private val yzmVm by lazy { YzmViewModel }

  var _checkPass = MutableLiveData<Boolean>()
  protected set
  /**
   * Points at the same object as _checkPass, so it is a writable alias rather than a read-only
   * view.
   */
  var checkPass = _checkPass

  val countDown: MutableLiveData<Int> by lazy {
    yzmVm.countDown
  }
  /**
   * 发送绑定邮箱验证码
   */
  fun bindEmailSendYzm(ac: Activity, email: String, businessCode: String){
    yzmVm.bindEmailSendYzm(ac, email, businessCode, { msg, loading -> setLoading(LoadingInfo(msg, loading))} ){  }
  }


  /**
   * 发送验证码
   */
  fun sendCaptcha(tag: Activity, phone: String, businessCode: String) {
    userVm.userInfo.value?.areaCode?.let { yzmVm.sendCaptcha(tag, it, phone, businessCode,{ msg, loading-> setLoading(LoadingInfo(loading = loading))}){ } }
  }

  /**
   * 校验验证码
   */
  fun checkYzm(tag: Activity, account: String, vaildCode: String, startAct: () -> Unit) {
    // Any account containing '@' is verified under the email business code, and every other
    // account uses the other one.
    val businessCode = if (account.contains("@")) "VAILD_CODE_DEFULT" else "VerifyME"
    userVm.userInfo.value?.areaCode?.let {
      yzmVm.checkYzm(tag, account, it, vaildCode, businessCode, { msg, loading, code ->
        setLoading(LoadingInfo(msg, loading))
        // -1: request still loading, -101: code verified
        if (code != -1){
          // Any finished result other than -101, for example an error code, sets checkPass to
          // false.
          _checkPass.value = code == -101
          if (_checkPass.value == true){
            startAct.invoke()
          }
        }
      })
    }

  }


  fun getHideAccountInfo(account: String): String {
    return if (AppUtils.isEmail(account)) {
      AppUtils.setTingEmail(account)
    } else {
      AppUtils.setTingPhone(account)
    }
  }
}

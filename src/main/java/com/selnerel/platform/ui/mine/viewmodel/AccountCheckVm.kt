/*
 * Forwards verification-code requests for account checks to YzmViewModel and mirrors its loading
 * state into this view model. It also masks an account string for display, depending on whether
 * the string is an email.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AuthBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.utils.AppUtils

class AccountCheckVm : BaseViewModel() {
  var userVm = UserVm.getInstance()
  private var authVm = AuthVm.getInstance()
  var authData: LiveData<AuthBean> = authVm.authBean
  /**
   * Shares YzmViewModel's countDown instance, so the timer shown here is the one it updates.
   */
  val countDown: MutableLiveData<Int> by lazy {yzmVm.countDown}

  private val yzmVm by lazy { YzmViewModel }
  /**
   * 发送绑定邮箱验证码
   */
  fun bindEmailSendYzm(ac: Activity, email: String, businessCode: String, startAct: () -> Unit){
    yzmVm.bindEmailSendYzm(ac, email, businessCode, { msg, loading -> setLoading(LoadingInfo(msg, loading))} ){ startAct.invoke() }
  }

  /**
   * 发送验证码
   */
  fun sendCaptcha(tag: Activity, phone: String, businessCode: String, startAct: () -> Unit) {
    // Nothing is sent when the user info or its areaCode is null, and startAct runs only from
    // YzmViewModel's completion callback.
    userVm.userInfo.value?.areaCode?.let { yzmVm.sendCaptcha(tag, it, phone, businessCode,{ msg, loading-> setLoading(LoadingInfo(loading = loading))}){ startAct.invoke() }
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

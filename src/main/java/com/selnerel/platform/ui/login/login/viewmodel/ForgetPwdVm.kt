/*
 * Tracks whether the account field has text, for the screen to enable its action, and starts the
 * password reset. The shared YzmViewModel object checks the account and reports loading through
 * setLoading. Its final callback opens YzmActivity with the account, the country tel code and the
 * reset flag. countDown is read from that same object.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.login.ui.ForgetPwdActivity
import com.selnerel.platform.ui.login.register.ui.YzmActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.utils.LangComm

class ForgetPwdVm : BaseViewModel() {
    private val _isClick = MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> = _isClick
    private val _isSend = MutableLiveData<Boolean>()
    /**
     * YzmViewModel is used without a constructor call, so it is a single object and its state,
     * countDown included, is the same instance any other user of it sees.
     */
    private val yzmVm by lazy { YzmViewModel }
    val countDown by lazy { yzmVm.countDown }
    private var editText: String? = null
    fun setEd(text: String) {
        editText = text
        // An empty string, for example "", gives false.
        _isClick.value = text.isNotEmpty()
    }

    fun setPwd(tag: Activity, account: String, countryData: CountryData) {
        // The first lambda turns the check's loading state into a localized loading indicator. The
        // trailing lambda builds the Intent for the verification screen.
        yzmVm.checkAccountSetPwd(tag, account, countryData, { _, isLoading ->
            setLoading(LoadingInfo(LangComm.getString("loading"), isLoading))
        }) {
            val it = Intent(tag, YzmActivity::class.java)
            it.putExtra(ForgetPwdActivity.ACCOUNTINFO, account)
            it.putExtra(ForgetPwdActivity.CODE, countryData.telCode)
            it.putExtra(YzmActivity.RESET_PWD, true)
            tag.startActivity(it)
        }
    }
}

/*
 * Tracks whether input text is present for a button state, and runs an account check before
 * opening the verification-code screen. checkAccount shows a loading state and hands YzmViewModel
 * a callback that keeps updating it. It also hands over a final block that starts
 * OtherLoginYzmCheckActivity with the account, the country and the third-login flag.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.login.ui.OtherLoginYzmCheckActivity
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.utils.LangComm
import java.io.Serializable

class BindPhoneVm:BaseViewModel() {
    private val _isClick = MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> = _isClick

    private val yzmVm by lazy {
        // The lazy delegate only returns the YzmViewModel object, so every call goes to that one
        // shared object.
        YzmViewModel
    }
    private var editText :String?=null
    fun setEd(text: String) {
        editText = text
        // text is non-null here, so isClick is false only for an empty string.
        _isClick.value = !text.isNullOrEmpty()
    }
    fun checkAccount( tag: Activity, account:String, countryData: CountryData,isThirdLogin :Boolean){
        setLoading(LoadingInfo(LangComm.getString("loading"), true))
        // The trailing lambda is what opens the next screen; whether and when it runs is up to
        // checkAccountCreate.
        yzmVm.checkAccountCreate(tag,account,countryData,"BindME", { msg: String, show: Boolean ->
            setLoading(LoadingInfo(msg, show))
        }) {
            val intent = Intent(tag, OtherLoginYzmCheckActivity::class.java);
            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account);
            // The cast selects the Serializable putExtra overload, so the data can be read back
            // with getSerializable under the same CODE key.
            intent.putExtra(CreateAccountActivity.CODE, countryData as Serializable);
            intent.putExtra("is_third_login", isThirdLogin);
            tag.startActivity(intent);
        }
    }
}

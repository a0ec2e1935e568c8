/*
 * Runs a verification-code login screen: text input toggles the button, and getYzm has
 * YzmViewModel check the account for code login, forwarding loading messages and, on success,
 * opening YzmLoginCheckActivity. The countdown LiveData is taken from YzmViewModel in the loading
 * callback.
 */
package com.selnerel.platform.ui.login.login.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.login.ui.YzmLoginCheckActivity
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import java.io.Serializable

class YzmLoginViewModel : ThirdLoginVm(){

    private val _btClick = MutableLiveData<Boolean>()
    var btClick: MutableLiveData<Boolean> = _btClick

    fun setBtClick(content: String){
        // Empty text gives false; any character gives true.
        _btClick.value = content.isNotEmpty()
    }

    private val yzmVm by lazy { YzmViewModel }


    fun getYzm(tag: Activity,account: String,countryData: CountryData){
        yzmVm.checkAccountLogin(
            tag, account, countryData,"VAILD_CODE_LOGIN",
            {msg, isSuccess ->
                setLoading(LoadingInfo(msg, isSuccess))
                // Replaces the held instance, so countDown returns YzmViewModel's LiveData from
                // here on.
                _countDown = yzmVm.countDown
            },{
                val intent = Intent(tag, YzmLoginCheckActivity::class.java)
                intent.putExtra(CreateAccountActivity.ACCOUNTINFO,account)
                // The cast selects the Serializable putExtra overload.
                intent.putExtra(CreateAccountActivity.CODE,countryData as Serializable)
                tag.startActivity(intent)
            }
        )
    }

    private var _countDown = MutableLiveData<Int>()
    val countDown: MutableLiveData<Int> get() = _countDown

}

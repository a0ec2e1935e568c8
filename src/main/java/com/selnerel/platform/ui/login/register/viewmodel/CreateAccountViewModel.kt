/*
 * Tracks whether account text has been entered and runs the account check through the shared
 * YzmViewModel with the Register business string. It shows a localized loading message first and
 * sets isSend when the check's success callback runs.
 */
package com.selnerel.platform.ui.login.register.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.utils.LangComm

class CreateAccountViewModel : BaseViewModel() {

    private val _isClick=MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> =_isClick

    private val _isSend= MutableLiveData<Boolean>()

    var isSend=_isSend

    private val yzmVm by lazy{ YzmViewModel }

    private var editText:String?=null
    fun setEd(text:String){
        editText=text
        // Empty text posts false, and any other text posts true.
        _isClick.value=text.isNotEmpty()
    }

    fun checkAccount(tag: Activity, account: String, countryData: CountryData) {
        val string = LangComm.getString("lang_key_833")
        setLoading(LoadingInfo(string,true))
        // Later loading updates drop their message, so only the visibility flag is passed on.
        yzmVm.checkAccountCreate(tag,account,countryData, "Register", load = {msg, isLoading ->
            setLoading(LoadingInfo(null,isLoading))
        }){
            // isSend only ever receives true here; nothing in this class resets it.
            _isSend.value=true
        }
    }
}

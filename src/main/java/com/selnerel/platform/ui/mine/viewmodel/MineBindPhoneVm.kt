/*
 * Backs the bind-phone screen. It tracks whether the input is non-empty so the action can be
 * enabled. It sends a verification code through the shared YzmViewModel, mirrors that object's
 * loading updates, and opens BindAccountYzmCheckActivity when sending succeeds.
 */
package com.selnerel.platform.ui.mine.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.login.register.viewmodel.YzmViewModel
import com.selnerel.platform.ui.mine.bind_account.BindAccountYzmCheckActivity
import com.selnerel.platform.ui.mine.bind_account.MineBindPhoneActivity
import com.selnerel.platform.utils.LangComm

class MineBindPhoneVm :BaseViewModel(){

    private val _isClick = MutableLiveData<Boolean>()
    var isClick: LiveData<Boolean> = _isClick
    private var editText:String?=null
    /**
     * Any non-empty text, even whitespace alone, makes isClick true; an empty string makes it
     * false. The text itself is kept in editText.
     */
    fun setEd(text:String){
        editText=text
        _isClick.value=text.isNotEmpty()
    }

    /**
     * Resolves to the YzmViewModel object itself, so every MineBindPhoneVm uses one shared
     * instance.
     */
    private val yzmVm: YzmViewModel by lazy {
        YzmViewModel
    }

    fun sendYzm(tag:Activity,account: String,countryData: String,isSetPwd:Boolean,businessCode:String){
        // The loading text comes from the localized string table and stays shown until yzmVm
        // reports a change through load.
        setLoading(loadingInfo = LoadingInfo(LangComm.getString("lang_key_833"), true))
        // load forwards loading updates. startDown runs on success and opens the code check screen
        // with the account, country code and isSetPwd. businessCode is not passed on.
        yzmVm.bindAccountCheckAccount(tag,account,countryData,businessCode,
            load={msg, isLoading ->setLoading(loadingInfo = LoadingInfo(msg, isLoading))},
            startDown = {
                val intent = Intent(tag, BindAccountYzmCheckActivity::class.java)
                intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account)
                intent.putExtra(CreateAccountActivity.CODE, countryData)
                intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, isSetPwd)
                tag.startActivity(intent)
            })
    }
}

/*
 * Checks an account-deletion code and password with the server before the next step may begin. The
 * one method turns the loading state on and sends the code and the converted password under the
 * DELETE_ACCOUNT business code. When the reply arrives, it turns loading off and writes the pass
 * or fail result into the inherited _checkPass. It then either shows the error toast or runs the
 * caller's startAct.
 */
package com.selnerel.platform.ui.mine.destroy_account.vm

import android.app.Activity

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.viewmodel.AccountCheckYzmVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class DestroyAccountCheckYzmVm : AccountCheckYzmVm() {


    fun destroyCheckYzm(tag: Activity, account: String,  pwd:String,vaildCode: String,  startAct: () -> Unit){
        setLoading(LoadingInfo(isShow = true))
        var newPwd = ""
        // The password is converted with the account as its first input, and only newPwd is added
        // to the request, never the raw pwd.
        newPwd = AppUtils.MD5PwdOtherConversion(account,pwd)

        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val para = RequestParameter()
            .addParam("vaildCode", vaildCode)
            .addParam("password", newPwd)
            .addParam("businessCode", "DELETE_ACCOUNT")
            .setUrl("/service/authentication/account/delete/verify")
        HttpClient.getInstance().postData(para, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                // _checkPass is set on failure as well, so observers get a result in both cases,
                // not only when the check passes.
                _checkPass.setValue(false)
                ToastView.ToastDefault(tag, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isShow = false))
                _checkPass.setValue(true)
                // startAct runs after _checkPass becomes true, so it only fires when the server
                // accepts the code and password.
                startAct()
            }
        })

    }


}

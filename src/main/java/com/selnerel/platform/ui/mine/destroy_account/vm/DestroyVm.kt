/*
 * Runs the account-deletion screen: it loads the list of deletion reasons, then sends the deletion
 * request. getDestroyList posts to the reasons endpoint and publishes the returned list through
 * data. destroy builds a request from whichever of password and code are present, plus the chosen
 * reason. On success it waits briefly, removes the stored user token and the refresh token, and
 * quits the app. Both methods turn the shared loading state on before the request and off in each
 * callback, and on failure they show a toast with the status and message.
 */
package com.selnerel.platform.ui.mine.destroy_account.vm

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.ReasonBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.viewmodel.UserVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DestroyVm : BaseViewModel() {

     private val _data = MutableLiveData<List<ReasonBean>>()
     val data: MutableLiveData<List<ReasonBean>> = _data

     private var userVm = UserVm.getInstance()




     fun getDestroyList(ac: Activity){
          setLoading(LoadingInfo(isShow = true))
          var type: Type = object : TypeToken<BaseBean<List<ReasonBean>?>?>() {}.type
          val para = RequestParameter().setUrl(HttpApi.NET2_USER_REASONS_DELETE)
          HttpClient.getInstance().postData(para, object : OkHttpCallBck<List<ReasonBean>>(type) {
               override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
               }

               override fun onSuccess(data: List<ReasonBean>) {
                   setLoading(LoadingInfo(isShow = false))
                    // Each successful load replaces the whole list in _data. A failed load leaves
                    // the previous value in place.
                    _data.setValue(data)
               }
          })
     }


     fun destroy(ac: Activity, pwd:String?, yzmCode:String?, reasonId:String){
          setLoading(LoadingInfo(isShow = true))
          var typeappLogin: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
          val instance = HttpClient.getInstance()
          val para = RequestParameter()
               .setUrl(HttpApi.NET2_USER_ACCOUNT_DELETE)
          // Password and code are each added only when non-null, so a null value leaves that field
          // out of the request completely.
          pwd?.run { para.addParam("password", AppUtils.MD5PwdOtherConversion("",pwd)) }
          yzmCode?.run { para.addParam("vaildCode", yzmCode) }
          // A reasonId of "0" is left out of the request. For example, "0" sends no reasonId
          // field, while "3" sends reasonId=3.
          if (reasonId != "0"){
                  para.addParam("reasonId", reasonId)
          }
          para.addParam("businessCode", "DELETE_ACCOUNT")

          instance.postData(para, object : OkHttpCallBck<Any>(typeappLogin) {
                    override fun onSuccess(data: Any?) {
                         // Short pause, then clear the session and leave the app
                         viewModelScope.launch {
                              // The coroutine runs in viewModelScope, so if the ViewModel is
                              // cleared during the 500 ms delay, the token removal and quit never
                              // run.
                              delay(500)
                              ac.runOnUiThread { setLoading(LoadingInfo(isShow = false)) }

                              // The saved token and the refresh token are cleared before quitting,
                              // so no stored session is left behind.
                              DataUtils.getInstance(ac).removeValue(DataUtils.USER_TOKEN)
                              ShareUtil.clearRefreshToken()
                              AppUtils.quitApp(ac, false)
                         }
                    }

                    override fun onFail(iStatus: Int, msg: String) {
                         // On failure nothing is cleared, so the session stays as it was and the
                         // screen stays open.
                         setLoading(LoadingInfo(isShow = false))
                         ToastView.ToastDefault(ac, iStatus, msg)
                    }
               }
          )
     }
}

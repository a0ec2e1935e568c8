/*
 * Base view model for device screens that sends two POST requests through the shared HTTP client,
 * one to rename a device and one to check a feeder's control version. Each request turns the
 * loading state on before sending and off again in both its success and failure callbacks. The
 * rename result is posted to LiveData, and the version result goes to a callback the caller passes
 * in.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.F05ControlVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

 open class BaseDeviceVm : BaseViewModel(){

     /**
      * Set only from the rename callbacks: true on success, false on failure.
      */
     protected val _changeSuc = MutableLiveData<Boolean>()

     /**
      * Starts as the same instance as _changeSuc, so screens observe rename results through it.
      */
     var changeSuc: MutableLiveData<Boolean> = _changeSuc



     fun changeName(ac: Activity,name:String,deviceCode:String){

         // The name is checked against a limit of 24 before any request is sent; on rejection a
         // dialog is shown and the method returns without changing the loading state or changeSuc.
         if(!AppUtils.isFilterEmjoyEditText(name,24)){
             MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),LangComm.getString("lang_key_948"),LangComm.getString("lang_key_59"),null)
             return
         }

         setLoading(LoadingInfo(isShow = true))
         // The TypeToken keeps the generic BaseBean<Any> type, so the callback can parse the
         // response envelope.
         val bean = object : TypeToken<BaseBean<Any>?>() {}.type
         val parameter = RequestParameter()
             .addParam("deviceCode", deviceCode)
             .addParam("deviceName", name)
             .setUrl(HttpApi.UPDATE_DEV_NAME)
         HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(bean) {
             override fun onSuccess(data: Any?) {
                 setLoading(LoadingInfo(isShow = false))
                 _changeSuc.value = true
             }


             override fun onFail(iStatus: Int, msg: String?) {
                 setLoading(LoadingInfo(isShow = false))
                 ToastView.ToastDefault(ac,iStatus,msg)
                 _changeSuc.value = false
             }
         })
     }


     fun checkDeviceVersion(ac: Activity, deviceCode: String, callBck:(bean:F05ControlVersionBean)->Unit){
         setLoading(LoadingInfo(isShow = true))
         val bean = object : TypeToken<BaseBean<F05ControlVersionBean>?>() {}.type
         val parameter = RequestParameter()
             .addParam("deviceCode", deviceCode)
             .setUrl(HttpApi.FEEDER_CHECK_VERSION)
         HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<F05ControlVersionBean>(bean) {
             override fun onSuccess(data: F05ControlVersionBean?) {
                  setLoading(LoadingInfo(isShow = false))
                  // Null data on success still hides the loading state but never calls callBck.
                  data?.let {
                      callBck(it)
                  }
             }
             override fun onFail(iStatus: Int, msg: String?) {
                 setLoading(LoadingInfo(isShow = false))
                 // Failures with status 2000 are silent; any other status shows a toast.
                 if(iStatus!=2000)
                     ToastView.ToastDefault(ac,iStatus,msg)
             }
         })
     }

}

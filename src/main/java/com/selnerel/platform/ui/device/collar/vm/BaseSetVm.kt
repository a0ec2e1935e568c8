/*
 * Open base view model for collar settings screens that lets the owner give up authorization of a
 * device and re-exposes the cloud view model's device-creation state. cancelAuthorize asks for
 * confirmation first, and only a positive answer sends the request, with the loading indicator
 * shown until the response arrives.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

open class BaseSetVm :BaseViewModel() {

    /**
     * Carries the code of the device whose authorization was just cancelled, so a screen can react
     * once the device has been dropped from the shared C5 list.
     */
    private val _unCancelAuthorize = MutableLiveData<String>()
    var unCancelAuthorize: LiveData<String> = _unCancelAuthorize

    var cloudVm = CloudVm()
    /**
     * Bound once, when the object is created. Assigning a new cloudVm later does not redirect
     * isCreateDev.
     */
    var isCreateDev: LiveData<Boolean> = cloudVm.isCreateDev

    fun cancelAuthorize(ac:Activity,devCode:String,account:String){
        MyDialog.cancelOwnerAuthorize(ac){
            if(it){
                val type = object : TypeToken<BaseBean<Any>>(){}.type
                setLoading(LoadingInfo(null,true))
                val parameter = RequestParameter()
                    .addParam("deviceCode",devCode)
                    .addParam("owner",account)
                    .setUrl(HttpApi.OWNER_CANCEL_PERMISSION)
                HttpClient.getInstance().postData(parameter,object :OkHttpCallBck<Any>(type){
                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(null,false))
                        // Removes the device from the shared C5 registry before notifying
                        // observers, so screens that read the registry on this notification no
                        // longer find it.
                        C5CenterVm.instance.removeC5(devCode)
                        _unCancelAuthorize.value = devCode
                    }

                    override fun onFail(iStatus: Int, msg: String?) {
                        // On failure only the toast and the loading reset happen, and
                        // unCancelAuthorize keeps its old value.
                        ToastView.ToastDefault(ac, iStatus,msg)
                        setLoading(LoadingInfo(null,false))
                    }

                })
            }
        }
    }


}

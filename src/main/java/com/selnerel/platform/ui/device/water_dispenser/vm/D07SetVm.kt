/*
 * Backs a device settings screen by combining three sources: loading details is forwarded to
 * D07BaseVm.instance, pet lookup and binding go to a lazily created GetPetByDeviceCodeVm, and
 * unbinding is posted directly from here. The detailsBean, version and pet fields are read once
 * from those objects when this view model is built, so observers see whatever those objects later
 * publish. unBind shows loading and posts deviceCode. On success it hides loading and sets
 * bindSucceed to true; on failure it hides loading and toasts the status and message.
 */
package com.selnerel.platform.ui.device.water_dispenser.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.BaseSetVm
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class D07SetVm : BaseSetVm() {
    var instance = D07BaseVm.instance
    var detailsBean = instance.detailsBean
    var version = instance.version
    private val petInfoVm by lazy { GetPetByDeviceCodeVm() }
    /**
     * Reading petInfo here creates the lazy petInfoVm during construction.
     */
    var pet = petInfoVm.petInfo

    fun getData(ac: Activity, deviceCode: String) {
        viewModelScope.launch {
            instance.getData(ac, deviceCode)
        }
    }

    fun getPet(ac: Activity, deviceCode: String) {
        // The callback passed here does nothing.
        petInfoVm.getPet(ac, deviceCode, { })
    }

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    fun toBindPet(ac: Activity, deviceCode: String) {
        petInfoVm.toBindPet(ac, deviceCode)
    }

    private val _bindSucceed = MutableLiveData<Boolean>()
    var bindSucceed: LiveData<Boolean> = _bindSucceed
    fun unBind(ac: Activity, deviceCode: String) {
        val parameter = RequestParameter()
        // The body is parsed as BaseBean<Any>, and onSuccess ignores its data.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(null, true))
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.D07_UNBIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(null, false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any) {
                setLoading(LoadingInfo(null, false))
                // bindSucceed is set only here and only to true, so a failed unbind leaves its
                // previous value.
                _bindSucceed.value = true
            }

        }

        )
    }
}

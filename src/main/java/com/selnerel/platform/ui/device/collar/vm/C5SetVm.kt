/*
 * A view model for a collar device's settings screen: it loads the device's details, firmware
 * version and the user's pets, checks whether a WeChat authorization exists, opens the pet binding
 * flow and unbinds the device. Each request posts through HttpClient with a TypeToken of the
 * payload wrapped in BaseBean, and results go out through LiveData fields. Device details are
 * shared with C5CenterVm.instance: getC5 reads its cached entry, getC5Details stores fresh results
 * in it, and unBindDevice removes it. toBindPet needs c5Details to have been filled by one of
 * those first two calls.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog

import com.google.gson.reflect.TypeToken

class C5SetVm : BaseSetVm() {
    private var _c5Details = MutableLiveData<Collar5InformationBean>()
    val c5Details: LiveData<Collar5InformationBean> = _c5Details

    /**
     * Reads from the shared C5CenterVm cache without a network call; on a miss the current value
     * stays as it was, so getC5Details is needed to load a fresh one.
     */
    fun getC5(deviceCode: String) {
        val c5 = C5CenterVm.instance.getC5(deviceCode)
        if (c5 != null) {
            _c5Details.value = c5
        }
    }

    fun getC5Details(ac: Activity, deviceCode: String) {
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.C5_DETAILS)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<Collar5InformationBean>(
                object : TypeToken<BaseBean<Collar5InformationBean>>() {}.type
            ) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("c5 Details：", msg)
                }

                // A null result still clears c5Details, but only a non-null result is added to the
                // shared cache, so the cache keeps its last entry for this device.
                override fun onSuccess(data: Collar5InformationBean?) {
                    _c5Details.value = data
                    if (data != null) {
                        C5CenterVm.instance.addC5(data)
                    }
                }
            })
    }

    private val petInfoVm: GetPetByDeviceCodeVm by lazy {
        GetPetByDeviceCodeVm()
    }

    /**
     * Reading petInfoVm here forces the lazy view model to be created when this object is
     * constructed, not on the first getPets call.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    fun isBindWechat(ac: Activity, call: (Boolean) -> Unit) {
        // Loading is turned on here and off in both callbacks so the indicator never stays on; on
        // failure the callback is never invoked.
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("type", "WECHAT")
            .setUrl(HttpApi.AUTHORIZED_LIST_URL)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<Boolean>(
                object : TypeToken<BaseBean<Boolean>>() {}.type
            ) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(isLoading = false))
                }

                override fun onSuccess(data: Boolean?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // A null payload counts as not bound.
                    call(data ?: false)
                }
            })
    }

    /**
     * Does nothing while c5Details is empty. If the device already has a pet, it opens that pet's
     * info screen in replace mode and passes the device code along; otherwise petInfoVm runs its
     * own binding flow.
     */
    fun toBindPet(ac: Activity, deviceCode: String) {
        val value = _c5Details.value
        value?.let {
            if (it.pet != null) {
                val intent = Intent(ac, PetInfoActivity::class.java)
                intent.putExtra("petId", it.pet?.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                ac.startActivity(intent)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }
        }
    }

    private var _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version

    fun getVersion(ac: Activity, deviceCode: String) {
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.C_CHECK_VERSION)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<DeviceVersionBean>(
                object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
            ) {

                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("c5版本", msg)
                }

                override fun onSuccess(data: DeviceVersionBean?) {
                    // A null result is published as is, so observers must handle null.
                    _version.value = data
                }

            })
    }

    private var _unBind = MutableLiveData<String>()
    var unBind: LiveData<String> = _unBind

    fun unBindDevice(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.UNBIND_DEV)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(
            object : TypeToken<BaseBean<Any>>() {}.type
        ) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                // Unlike the detail and version requests, which only log failures, this one shows
                // the status and message to the user.
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                // The cache entry is removed before the device code is published, so observers of
                // unBind no longer find the device in C5CenterVm.
                C5CenterVm.instance.removeC5(deviceCode)
                _unBind.value = deviceCode
            }

        })
    }
}

/*
 * Loads a bundled device list and one device's details from assets and publishes them as LiveData.
 * getData reads unreal_device/device.json through getJson and Gson and keeps the entry whose
 * devModel is "F11". It then reads unreal_device/f11.json as that device's details.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class BaseUnrealDeviceVm : BaseUnrealVm(){

    private val _device = MutableLiveData<HomeDevice>()
    var device: LiveData<HomeDevice> = _device
    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    fun getData(ac: Activity) {
        try {
            var data = getJson("unreal_device/device.json", ac)
            var type = object : TypeToken<BaseBean<ArrayList<HomeDevice>>>() {}.type
            val bean: BaseBean<ArrayList<HomeDevice>>? = Gson().fromJson<BaseBean<ArrayList<HomeDevice>>>(data, type)
            var device:HomeDevice ?= null
            // The loop keeps overwriting, so when several entries match, the last one wins.
            bean?.data?.forEach {
                if (it.devModel == "F11"){
                    device = it
                }
            }

            data = getJson("unreal_device/f11.json", ac)
            type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
            val bean2: BaseBean<DeviceDetailsBean>? = Gson().fromJson<BaseBean<DeviceDetailsBean>>(data, type)
            // A null parse result leaves the earlier value in place.
            if (bean2 != null) {
                // Details are published before the device, so an observer reacting to device finds
                // the matching details already set.
                _deviceDetails.value = bean2.data
            }
            if (device != null){
                _device.value = device
            }
        }catch (e:Exception){
        }

    }


}

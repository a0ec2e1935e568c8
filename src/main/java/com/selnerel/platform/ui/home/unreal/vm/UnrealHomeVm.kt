/*
 * Loads the home device list from JSON through getJson and names each device by its model through
 * DeviceModeUtils. It then marks the first device as selected and publishes the list via devices.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.utils.DeviceModeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UnrealHomeVm : BaseUnrealVm() {
    private val _devices = MutableLiveData<ArrayList<HomeDevice>>()
    var devices : LiveData<ArrayList<HomeDevice>> = _devices

    fun getData(ac:Activity) {
        try {
            var json =""
            json = getJson("unreal_device/device.json", ac)
            val type: Type = object : TypeToken<BaseBean<ArrayList<HomeDevice>>>() {}.type
            var bean  = Gson().fromJson<BaseBean<ArrayList<HomeDevice>>>(json, type)
            bean?.let {
                it.data?.let {

                    it.forEach { dev ->
                        dev.devName = DeviceModeUtils.getDevNameByMode(dev.devModel)
                        dev.deviceName = DeviceModeUtils.getDevNameByMode(dev.devModel)
                    }
                    // On an empty list this throws, the catch below swallows the exception, and
                    // devices keeps its previous value.
                    it[0].select=true
                    _devices.value = it
                }
            }
        } catch (e: Exception) {
        }

    }
}

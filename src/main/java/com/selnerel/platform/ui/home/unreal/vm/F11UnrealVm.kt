/*
 * Delegates weight adjustment for the F11 device to a wrapped BaseDeviceVm and exposes that
 * object's weight LiveData.
 */
package com.selnerel.platform.ui.home.unreal.vm

import androidx.lifecycle.LiveData
import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm

class F11UnrealVm : BaseUnrealDeviceVm() {
    private val baseDeviceVm by lazy { BaseDeviceVm() }
    var weight: LiveData<Int> = baseDeviceVm.weight

    fun add() {
        val bean = device.value
        if (bean!=null) {
            // The weight limit is updated from the current device's model before each add. If no
            // device is loaded, the previous limit stays.
            baseDeviceVm.setMaxWeight(bean.devModel)
        }
        baseDeviceVm.add()
    }

    fun sub() {
        baseDeviceVm.sub()
    }


}

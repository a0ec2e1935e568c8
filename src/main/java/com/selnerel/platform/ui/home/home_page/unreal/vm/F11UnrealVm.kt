/*
 * Adds grain-bin weight controls to the F11 view model by delegating to a BaseDeviceVm. weight
 * mirrors that instance's LiveData, so the instance is created when this class is built.
 */
package com.selnerel.platform.ui.home.home_page.unreal.vm

import androidx.lifecycle.LiveData
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm

class F11UnrealVm : BaseUnrealDeviceVm(){
    // 称重逻辑交给 BaseDeviceVm 处理
    private val baseDeviceVm: BaseDeviceVm by lazy {  BaseDeviceVm()}
    //获取称重值
    var weight :LiveData<Int> = baseDeviceVm.weight
    //增加粮仓重量
    fun add(){
        // The maximum is set from devModel only when a device has been loaded; otherwise add uses
        // the maximum BaseDeviceVm already holds.
        device.value?.let {
            baseDeviceVm.setMaxWeight(it.devModel)
        }
        baseDeviceVm.add()
    }
    //减少粮仓重量
    fun sub(){
        baseDeviceVm.sub()
    }
}

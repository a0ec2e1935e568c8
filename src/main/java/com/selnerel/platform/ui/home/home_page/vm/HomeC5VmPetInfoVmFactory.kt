/*
 * Singleton function object that creates a fresh GetPetByDeviceCodeVm on each invoke.
 */
package com.selnerel.platform.ui.home.home_page.vm

internal object HomeC5VmPetInfoVmFactory:()->GetPetByDeviceCodeVm{
    override fun invoke(): GetPetByDeviceCodeVm {
        return GetPetByDeviceCodeVm()
    }

}

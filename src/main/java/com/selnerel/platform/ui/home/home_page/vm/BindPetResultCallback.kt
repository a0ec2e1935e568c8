/*
 * Receives a bound flag and starts pet binding for the captured device only when the flag is true.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

// 结果为 true 时走 vm.petInfoVm.toBindPet 去绑定宠物
internal class BindPetResultCallback(
    private val vm: HomeC5Vm,
    private val ac: Activity,
    private val deviceCode: String,
) : (Boolean) -> Unit {
    override fun invoke(isBound: Boolean) {
        if (isBound) vm.petInfoVm.toBindPet(ac, deviceCode)
    }
}

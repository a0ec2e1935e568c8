/*
 * Starts pet binding for the device through petInfoVm only when the check result is true. A false
 * result does nothing.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

private class HomeC9VmIsBindPetToBindCallback(
    private val vm: HomeC9Vm,
    private val ac: Activity,
    private val deviceCode: String
) : (Boolean) -> Unit {
    override fun invoke(check: Boolean) {
        if (check)
            vm.petInfoVm.toBindPet(ac, deviceCode)
    }
}

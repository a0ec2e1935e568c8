/*
 * Base for collar screens that hand this activity to the device view model's appIsBack each time
 * the screen resumes or stops, after the parent's lifecycle handling runs.
 */
package com.selnerel.platform.ui.device.collar.base

import androidx.viewbinding.ViewBinding
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel

abstract class BaseCollarAct <VM: BaseViewModel, VB: ViewBinding> : BaseActivity<VM, VB>() {

    override fun onResume() {
        super.onResume()
        deviceVm.appIsBack(this)
    }

    override fun onStop() {
        super.onStop()
        deviceVm.appIsBack(this)
    }
}

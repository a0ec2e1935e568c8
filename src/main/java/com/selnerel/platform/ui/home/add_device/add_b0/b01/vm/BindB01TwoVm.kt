/*
 * Extends the BLE scan view model with a B01 bind check: checkB01Device hands the Activity and MAC
 * to a lazily built CheckBindVm and forwards its loading flag to setLoading.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01.vm

import android.app.Activity
import android.content.Intent
import com.selnerel.platform.bean.BindCheckB01Bean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BleScanVm
import com.selnerel.platform.ui.home.add_device.vm.CheckBindVm

class BindB01TwoVm : BleScanVm() {
    private val check by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CheckBindVm() }

    fun checkB01Device(ac: Activity,bleMac :String){
        // On a successful check, AddB01ThreeActivity opens with the returned bean under
        // "bindData".
        check.checkB01(ac,bleMac,"",{ it: BindCheckB01Bean ->
            val intent = Intent(ac, AddB01ThreeActivity::class.java)
            intent.putExtra("bindData", it)
            ac.startActivity(intent)
        },{
            setLoading(LoadingInfo(isLoading = it))
        })

    }
}

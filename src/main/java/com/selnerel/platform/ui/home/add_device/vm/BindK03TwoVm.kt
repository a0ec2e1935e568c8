/*
 * Checks a K03 device by BLE MAC through a lazily created CheckBindVm; the first callback opens
 * AddK03ThreeActivity with its argument as the "bindData" extra, and the second shows or hides
 * loading.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Intent

import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03ThreeActivity

class BindK03TwoVm : BleScanVm() {
    private val check by lazy { CheckBindVm() }
    fun checkDevice(ac: Activity, bleMac: String) {
        with(check) {
            checkK03(ac, bleMac, {
                val intent = Intent(ac, AddK03ThreeActivity::class.java)
                intent.putExtra("bindData", it)
                ac.startActivity(intent)
            }, {
                setLoading(LoadingInfo(show = it))
            })
        }
    }
}

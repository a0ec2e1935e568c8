/*
 * Forwards a bind check to a lazily created CheckBindVm, naming AddDeviceScanTwoAct as the
 * activity class and turning each Boolean it reports into a LoadingInfo.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanTwoAct

class AddDeviceOneVm : BaseViewModel() {

    /**
     * Built on the first checkBindDevice call and reused for every later call.
     */
    private val check by lazy {
        CheckBindVm()
    }

    fun checkBindDevice(activity: Activity, bleMac: String, devMode: String, isAp: Boolean) {
        check.checkBindDevice(activity, bleMac, devMode, isAp, AddDeviceScanTwoAct::class.java) {
            setLoading(LoadingInfo(loadingIsShow = it))
        }
    }

}

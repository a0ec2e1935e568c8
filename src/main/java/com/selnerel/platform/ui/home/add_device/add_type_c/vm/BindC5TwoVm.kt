/*
 * Asks a lazily built CheckBindVm about a scanned C5 device and, when the check succeeds, opens
 * AddC5ThreeActivity with the returned data and the device type.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c.vm

import android.app.Activity
import android.content.Intent
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5ThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BleScanVm
import com.selnerel.platform.ui.home.add_device.vm.CheckBindVm

class BindC5TwoVm : BleScanVm() {
    private val check: CheckBindVm by lazy { CheckBindVm() }

    /**
     * 查询c5设备的相关信息 bleMac 蓝牙设备mac地址
     */
    fun checkDeviceC5(ac: Activity, bleMac: String, deviceType: String) {
        // The qr argument is empty here. The last lambda copies the check's loading flag into
        // setLoading.
        check.checkC5(ac, bleMac, "", {
            ac.startActivity(
                Intent(
                    ac,
                    AddC5ThreeActivity::class.java
                ).putExtra("bindData", it).putExtra("device_mode", deviceType)
            )
        }, { setLoading(LoadingInfo(isLoading = it)) })
    }
}

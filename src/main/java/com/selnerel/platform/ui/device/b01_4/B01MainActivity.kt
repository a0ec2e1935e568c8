/*
 * Opens the B01 map screen for one device, found by the code in the intent. It only looks the
 * device up and logs it; no data is loaded and no clicks are handled.
 */
package com.selnerel.platform.ui.device.b01_4

import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.HomeDeviceB01MapBinding
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import android.view.LayoutInflater

class B01MainActivity : BaseActivity<B01SetVm, HomeDeviceB01MapBinding>() {

    var device: HomeDevice? = null
    var mCode: String = ""
    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceB01MapBinding {
        return HomeDeviceB01MapBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): B01SetVm {
        return ViewModelProvider(this)[B01SetVm::class.java]
    }

    override fun setClick() {

    }

    override fun initView() {
        val intent = intent
        if (intent != null) {
            // This screen reads the extra under "Code", not "deviceCode".
            mCode = intent.getStringExtra("Code").toString()
            // The lookup yields null when no device, or more than one device, has this code.
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == mCode }
        }
        // Logs the device found, as JSON.
        AppLog.e("deviceMode 33  ....." + AppUtils.parseObjToJsonStr(device))
    }

    override fun initData() {


    }

    override fun initLanguage() {

    }
}

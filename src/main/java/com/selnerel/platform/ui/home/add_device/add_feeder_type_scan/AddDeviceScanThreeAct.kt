/*
 * Third step of adding a feeder by scanning: the launching intent supplies the Wi-Fi name,
 * password and device mode, and the view model is asked to draw a QR code into binding.ivQr. For
 * some models a bottom add-device dialog is also shown. The button then opens
 * AddDeviceScanFourAct, passing the mode, the Wi-Fi details and the view model's localPort and
 * strQr.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_scan

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActAddDevice3ByScanBinding
import com.selnerel.platform.selfview.BottomDialogAddDevice
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder3ByScanVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class AddDeviceScanThreeAct :
    BaseActivity<BindFeeder3ByScanVm, ActAddDevice3ByScanBinding>() {
    private var deviceMode: String? = null
    private var wifiName: String? = null
    private var wifiPwd: String? = null
    private var isRemember = false
    private var isAp = false
    /**
     * Set only for the models matched in initView; for any other mode it stays null.
     */
    var dialog: BottomDialogAddDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActAddDevice3ByScanBinding {
        return ActAddDevice3ByScanBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder3ByScanVm {
        return ViewModelProvider(this)[BindFeeder3ByScanVm::class.java]
    }

    override fun initView() {
        intent?.let {
            wifiName = it.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME)
            wifiPwd = it.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD)
            deviceMode = it.getStringExtra("device_mode")
            isRemember =
                it.getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)
            isAp = it.getBooleanExtra("is_ap", false)
            // A QR code is requested only when all three extras are present, which is what lets
            // the non-null assertions below succeed; if any one is missing, binding.ivQr is left
            // untouched.
            if (wifiName!=null&&wifiPwd!=null&&deviceMode!=null){
                mViewModel?.getQr(this, wifiName!!,wifiPwd!!,deviceMode!!,binding.ivQr)

            }
        }
        // These models show the bottom add-device dialog
        when (deviceMode) {
            "DISPENSER", "A06", "T03", "T1020" -> {
                dialog = BottomDialogAddDevice(
                    this,
                    R.style.ActionSheetDialogStyle
                )
                dialog?.show()

            }
        }
    }

    override fun initData() {

    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_250")
        binding.tv1.text = LangComm.getString("lang_key_251")
        binding.tv2.text = LangComm.getString("lang_key_252")
        binding.bt.text = LangComm.getString("lang_key_253")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.bt.clickWithTrigger {
            toAct()
        }
    }


    /**
     * Does nothing when mViewModel is null. Otherwise localPort and strQr are read from the view
     * model at click time, so the next screen receives whatever values it holds at that moment.
     */
    private fun toAct() {
        mViewModel?.let {
            val intent = Intent(
                this,
                AddDeviceScanFourAct::class.java
            )
            // The key "device_mode" matches the one read in initView, so the mode carries through
            // unchanged.
            intent.putExtra("device_mode", deviceMode)
            intent.putExtra("localPort", it.localPort)
            intent.putExtra("strQr", it.strQr)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_NAME, wifiName)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_PWD, wifiPwd)
            startActivity(intent)
        }
    }
}

/*
 * Walks the user through joining a feeder's own Wi-Fi hotspot before device setup goes on.
 * initView reads the device mode and the home Wi-Fi credentials from the launching intent. For
 * modes not handled directly, it also asks ApSetVm to load configuration. The button opens system
 * Wi-Fi settings and sets a flag, so onResume asks the view model to check the connection when the
 * user returns. When the view model's isToAct emits true, the credentials go to a next screen
 * chosen by device mode, and this screen finishes.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityApConnectBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity.Companion.REMEMBER_PWD
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity.Companion.WIFI_BSSID
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity.Companion.WIFI_NAME
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity.Companion.WIFI_PWD
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanApAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceT03ScanApAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartApAct
import com.selnerel.platform.ui.home.add_device.vm.ApSetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

class AddTypeBigApSetActivity : BaseActivity<ApSetVm, ActivityApConnectBinding>() {
    /**
     * Becomes true once the user has been sent to system Wi-Fi settings. Until then onResume does
     * nothing, so the first resume after launch starts no connection check.
     */
    private var toSet: Boolean = false

    private lateinit var deviceMode: String

    private lateinit var wifiName: String
    private var wifiPwd = ""
    private lateinit var wifiBssid: String
    private var remPwd = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityApConnectBinding {
        return ActivityApConnectBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): ApSetVm {
        return ViewModelProvider(this).get(ApSetVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
        intent?.let {
            // Missing extras become empty strings, so every field is set whenever an intent
            // exists.
            deviceMode = it.getStringExtra("device_mode") ?: ""
            wifiName = it.getStringExtra(WIFI_NAME) ?: ""
            wifiPwd = it.getStringExtra(WIFI_PWD) ?: ""
            wifiBssid = it.getStringExtra(WIFI_BSSID) ?: ""
            remPwd = it.getBooleanExtra(REMEMBER_PWD, false)
        }
        // The first two branches start no configuration fetch. D07 uses its own request, and any
        // other mode falls to getFeederConfigInfo, whose result mData the else branch of initData
        // later needs.
        when (deviceMode) {
            "F01",
            "A06",
            "T03A",
            "DNS608",
            "DISPENSER" -> {
                // 直接链接
            }
            "T03", "T1020" -> {
                // 直接链接
            }
            "D07" -> {
                mViewModel?.getD07ConfigInfo(this, deviceMode)
            }
            else -> {
                mViewModel?.getFeederConfigInfo(this, deviceMode)
            }
        }


    }


    override fun initLanguage() {
        binding.apply {
            lay.tvTitle.text = LangComm.getString("lang_key_941")
            tv1.text = LangComm.getString("lang_key_262")
            // mode is the text placed into lang_key_265. Listed modes map to a two-digit code, for
            // example "DNS608" shows "06". Unlisted modes such as "F01" are shown by their own
            // name.
            var mode = deviceMode
            when(deviceMode){
                "A06"-> mode = "01"
                "T1020"-> mode = "02"
                "DISPENSER"-> mode = "02"
                "T03"-> mode = "02"
                "BREAD"-> mode = "03"
                "F05A"-> mode = "07"
                "DNS608" -> mode = "06"
                "DNS609" -> mode = "07"
            }
            tv2.text = String.format(LangComm.getString("lang_key_265"), mode)
            btAp.text = LangComm.getString("lang_key_942")
        }
    }

    override fun setClick() {
        binding.apply {
            lay.ivBack.clickWithTrigger {
                finish()
            }
            btAp.clickWithTrigger {
                // The user joins the device hotspot by hand in system settings. The flag set next
                // is read in onResume when they come back.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                toSet = true
            }
        }
    }

    override fun initData() {
        // Acts only when isToAct emits true. Every branch that leaves forwards the same five
        // extras and finishes this activity, so back navigation skips it.
        mViewModel?.isToAct?.observe(this) {
            if(it) {
                val intent = Intent()
                intent.putExtra("device_mode", deviceMode)
                intent.putExtra(WIFI_NAME, wifiName)
                intent.putExtra(WIFI_PWD, wifiPwd)
                intent.putExtra(WIFI_BSSID, wifiBssid)
                intent.putExtra(REMEMBER_PWD, remPwd)
                AppLog.Loge("热点连接：", wifiName)
                // "DNS609" is not in initView's list of direct modes, so it still fetched feeder
                // configuration there, but here it goes to the smart-link screen without using
                // mData.
                when (deviceMode) {
                    "F01",
                    "A06",
                    "T03A" -> {
                        intent.setClass(this, AddDeviceScanApAct::class.java)
                        startActivity(intent)
                        finish()
                    }
                    "T1020",
                    "DISPENSER",
                    "T03" -> {
                        intent.setClass(this, AddDeviceT03ScanApAct::class.java)
                        startActivity(intent)
                        finish()
                    }
                    "DNS608" -> {
                        intent.setClass(this, AddDeviceSmartApAct::class.java)
                        startActivity(intent)
                        finish()
                    }
                    "DNS609" -> {
                        // 和608一样
                        intent.setClass(this, AddDeviceSmartApAct::class.java)
                        startActivity(intent)
                        finish()
                    }
                    else -> {
                        // Modes in this branch depend on the configuration loaded in initView.
                        // Without it the user gets a toast and stays on this screen, where a later
                        // resume after settings checks again.
                        if (mViewModel?.mData == null) {
                            ToastView.showNetWrong(this, LangComm.getString("lang_key_943"))
                            return@observe
                        }
                        intent.setClass(this, AddTypeBigApConnectActivity::class.java)
                        // mData travels under the "data" key as a Serializable extra, so its type
                        // must implement Serializable for the cast to succeed.
                        intent.putExtra("data", mViewModel?.mData as Serializable?)
                        startActivity(intent)
                        finish()
                    }
                }

            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (toSet) {
            // After a visit to settings, each resume reads the current Wi-Fi and then asks the
            // view model to check the device connection. toSet is not reset here, so every later
            // resume repeats both calls.
            mViewModel?.getConnectWifi(this)
            mViewModel?.toConnect(this, deviceMode)
        }
    }
}

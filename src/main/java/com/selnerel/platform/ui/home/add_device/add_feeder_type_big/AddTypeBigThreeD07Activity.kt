/*
 * Provisions a device over Bluetooth: it takes Wi-Fi credentials and the device's BLE address from
 * the launching Intent, connects, fetches bind info, sends the credentials, then parses the
 * device's reply and binds the device on the server through BindFeeder3ToD07Vm. Progress arrives
 * as the view model's percent LiveData, and at 100 the screen goes home or shows the failure panel
 * depending on isSucceed, which the bind callback sets. isError decides whether back leaves at
 * once or asks through the quit dialog. onDestroy stops the view model's countdown and disconnects
 * BLE.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BleSetNetBean
import com.selnerel.platform.bean.FeederBindInforBean
import com.selnerel.platform.databinding.ActivityF11AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder3ToD07Vm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddTypeBigThreeD07Activity :
    BaseActivity<BindFeeder3ToD07Vm, ActivityF11AddThreeBinding>() {


    /**
     * Filled from the launching Intent in initView, where any missing extra becomes an empty
     * string.
     */
    private lateinit var wifiName: String
    var wifiPwd: String? = null
    private lateinit var deviceBleMac: String
    private lateinit var wifiBssid: String
    private lateinit var randomPwd: String
    private lateinit var deviceType: String
    var dialog: BottomDialogQuiteConnect? = null
    /**
     * Set only by connectError, and reset by connectBle; while true, back and the back arrow
     * finish directly instead of showing the quit dialog.
     */
    private var isError: Boolean = false
    private var remPwd: Boolean = false
    /**
     * Written by the bindD07 callback and read only when percent reaches 100.
     */
    var isSucceed = false
    private var isSend = false

    /**
     * Intent extra keys; the device mode travels under the literal key "device_mode" instead.
     */
    companion object {
        val WIFI_NAME = "wifi_name"
        val WIFI_PWD = "wifi_pwd"
        val WIFI_BSSID = "wifi_bssid"
        val WIFI_BLE_MAC = "wifi_ble_mac"

        val REMEMBER_PWD = "remember_pwd"
        val IS_AP = "is_ap"
    }


    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding {
        return ActivityF11AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder3ToD07Vm {
        return ViewModelProvider(this)[BindFeeder3ToD07Vm::class.java]
    }

    override fun initView() {
        intent?.let {
            wifiName = it.getStringExtra(WIFI_NAME) ?: ""
            wifiPwd = it.getStringExtra(WIFI_PWD) ?: ""
            wifiBssid = it.getStringExtra(WIFI_BSSID) ?: ""
            deviceBleMac = it.getStringExtra(WIFI_BLE_MAC) ?: ""
            remPwd = it.getBooleanExtra(REMEMBER_PWD, false)
            deviceType = it.getStringExtra("device_mode") ?: ""
        }
        // Built from the app UUID with length argument 10, then passed to bindD07 as the device
        // password.
        randomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getUUID(this), 10)

        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        setRegisterEventBus(true)

        // setClick attaches its listener through dialog?., so if dialog were still null at that
        // point the listener would be skipped.
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)


        binding.lay.ivRight.visibility = View.GONE
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding.tvSend.text = LangComm.getString("lang_key_237")
        binding.tvConnect.text = LangComm.getString("lang_key_239")
        binding.btRetry.text = LangComm.getString("lang_key_1013")
        binding.btAp.text = LangComm.getString("lang_key_232")
        binding.tvBle.text = LangComm.getString("lang_key_235")
        binding.tvHint.text = LangComm.getString("lang_key_230")
    }

    override fun setClick() {
        // Same rule as onKeyDown, so the arrow and the hardware back key behave alike.
        binding.lay.ivBack.clickWithTrigger {
            if (isError) {
                finish()
            } else {
                dialog?.show()
            }
        }
        // The Boolean is the dialog's choice; only true closes the screen, anything else keeps
        // provisioning running.
        dialog?.setOnItemClickListener { isTrue ->
            if (isTrue) {
                finish()
            }
        }

        binding.btRetry.clickWithTrigger {
            val intent = Intent(this, AddTypeBigOneActivity::class.java)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, deviceBleMac)
            intent.putExtra("device_mode", deviceType)
            startActivity(intent)
        }
        // Same target as retry but with IS_AP set to true, which is the only difference between
        // the two buttons.
        binding.btAp.clickWithTrigger {
            val intent = Intent(this, AddTypeBigOneActivity::class.java)
            intent.putExtra("device_mode", deviceType)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, deviceBleMac)
            intent.putExtra(IS_AP, true)
            startActivity(intent)
        }
        binding.tv6.clickWithTrigger {
            startActivity(Intent(this, StoreActivity::class.java).apply {
                putExtra("web_title",  LangComm.getString("lang_key_354"))
                putExtra("showTitleByNet", false)
                putExtra("canOneStepBack", false)
                putExtra("html", AppUtils.toHelpAct(this@AddTypeBigThreeD07Activity, deviceType , 1))
            })

        }

    }

    override fun initData() {
        // Provisioning starts before the percent observer is attached; LiveData still delivers the
        // latest value once observed.
        connectBle()
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // Example: percent 100 with isSucceed still false (no bind confirmed yet) goes to
            // connectError; with true it goes to toHome.
            if (it >= 100) {
                if (isSucceed) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }
    }

    private fun connectBle() {
        isError = false
        // Callbacks nest connect → config → startConnectD07 → setDeviceStatus per device message;
        // if connecting fails or the config is null nothing more happens here, and failure only
        // shows when percent reaches 100.
        mViewModel?.connectBle(deviceBleMac) {
            if (it) {
                binding.reBleSucceed.visibility = View.VISIBLE
                mViewModel?.getD07ConfigInfo(this, deviceType) { ko3BindInfo ->
                    if (ko3BindInfo != null) {
                        mViewModel?.startConnectD07(
                            ko3BindInfo,
                            wifiName,
                            wifiPwd,
                            deviceType,
                            deviceBleMac
                        ) { bleConfig ->
                            setDeviceStatus(bleConfig, ko3BindInfo)
                        }
                    }
                }
            }
        }
    }

    private fun setDeviceStatus(bleConfig: String, data: FeederBindInforBean) {

        // The credentials were sent; "%ss" is replaced before "%s" because replacing "%s" first
        // would also match inside "%ss" and leave a stray "s".
        if (bleConfig == BindFeeder3ToD07Vm.BLE_SEND_DOWN) {
            binding.reWifiSend.visibility = View.VISIBLE
            binding.tvSendWifi.text = LangComm.getString("lang_key_238")
                .replace("%ss", wifiPwd ?: "")
                .replace("%s", wifiName)
        } else if (bleConfig.contains("deviceconfig")) {

            // The device reply arrives wrapped as SELNEREL<json>; the wrapper is stripped so Gson
            // gets the bare JSON object.
            val bleConfig = bleConfig.removePrefix("SELNEREL<").removeSuffix(">")
            // A reply that is not valid JSON after stripping makes fromJson throw here.
            val bleBack = Gson().fromJson(bleConfig, BleSetNetBean::class.java)
            AppLog.e("蓝牙返回==== ${AppUtils.parseObjToJsonStr(bleBack)}")
            // Only result 1000 continues; any other code fails at once without waiting for percent
            // to reach 100.
            if (bleBack.result == 1000) {
                isSend = true
                // The reply's token must match the one fetched for this attempt; on mismatch
                // nothing happens and the outcome is left to the percent timer.
                if (bleBack.data.token == data.token) {
                    mViewModel?.getD07InfoFromServer(this, data.token, deviceType) {
                        mViewModel?.bindD07(
                            this,
                            it,
                            randomPwd,
                            wifiName,
                            wifiPwd,
                            deviceType,
                            data.token,
                            remPwd,
                            deviceBleMac
                        ) {
                            // Only records the result; navigation still waits for the percent
                            // observer.
                            isSucceed = it
                        }
                    }
                }

            } else {
                connectError()
            }
        }


    }

    private fun toHome() {
        // Waits 1000 ms before showing success and opening HomeActivity; lifecycleScope cancels
        // this if the screen is destroyed first.
        lifecycleScope.launch {
            delay(1000)
            runOnUiThread {
                binding.tvConnect.text =
                    resources.getString(R.string.add_ko3_text12)
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddTypeBigThreeD07Activity, HomeActivity::class.java))
            }
        }
    }

    /**
     * Swaps the progress panels for the failure panel and stops the countdown so percent stops
     * advancing.
     */
    private fun connectError() {
        isSucceed = false
        isError = true
        binding.tv1.text = AppUtils.getConnectError(wifiName, wifiPwd, deviceType)
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
        mViewModel?.stopCountDown()
    }

    /**
     * Stops the countdown before disconnecting so no further progress updates follow the BLE
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopCountDown()
        mViewModel?.disConnectBle(deviceBleMac)
    }

    /**
     * Returning true consumes the back key so the default finish never runs; other keys go to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError) {
                finish()
            } else {
                dialog?.show()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

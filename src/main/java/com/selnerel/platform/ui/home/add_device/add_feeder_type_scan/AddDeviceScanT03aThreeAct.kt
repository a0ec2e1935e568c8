/*
 * Third step of adding a device: it connects to the device over Bluetooth, sends it the Wi-Fi name
 * and password, and then waits for binding to finish. The flow starts in initView, which hands the
 * MAC from the intent to the view model. The bleMac observer then connects, sends the Wi-Fi data,
 * parses the reply and initialises the camera. A percent observer shows progress and, at 100 or
 * more, either opens HomeActivity or shows the failure layout. The canBind observer starts
 * bindDevice on its own.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_scan

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.T03AbleData
import com.selnerel.platform.bean.WifiRecordBean
import com.selnerel.platform.databinding.ActivityF11AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BindT03A3Vm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 第三步 蓝牙连接设备并发送wifi信息
 * 通过lifecycleScope.launch来管理一个协程 → delay(1000)挂起1秒 → 再启动HomeActivity
 * */
class AddDeviceScanT03aThreeAct : BaseActivity<BindT03A3Vm, ActivityF11AddThreeBinding>() {
    /**
     * Comes from the intent, or is empty when the extra is missing. Each bleMac emission
     * overwrites it, and onDestroy disconnects whatever value it last held.
     */
    private lateinit var deviceBleMac: String
    var dialog: BottomDialogQuiteConnect? = null
    private var wifiName: String? = null
    private var wifiPwd: String? = null
    var deviceMode: String? = null
    /**
     * Set from the intent. When true, toHome stores the Wi-Fi name and password before leaving.
     */
    private var isRemember: Boolean = false
    /**
     * Only connectError sets this. Once it is true, the toolbar back arrow finishes at once
     * instead of showing the quit dialog.
     */
    private var isError: Boolean = false
    private var isSucceed: Boolean = false

    override fun getViewModel(): BindT03A3Vm {
        return ViewModelProvider(this).get(BindT03A3Vm::class.java)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding {
        return ActivityF11AddThreeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        intent?.let {
            wifiName = it.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME)
            wifiPwd = it.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD)
            // Read with a literal key. It is passed on to the retry and AP screens, the help page
            // and initCamera.
            deviceMode = intent.getStringExtra("device_mode")
            isRemember = intent.getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)
            deviceBleMac = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC) ?: ""
            AppLog.Loge("t03a", deviceBleMac)
        }
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        setRegisterEventBus(true)
        // The dialog has to exist before setClick runs. Otherwise the null-checked
        // setOnItemClickListener call attaches nothing.
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        binding.lay.ivRight.visibility = View.GONE
        // Starts the chain. The bleMac observer in initData reacts to the MAC value that comes
        // back.
        mViewModel?.getBleMac(this, deviceBleMac)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding.tvSend.text = LangComm.getString("lang_key_237")
        binding.tvConnect.text = LangComm.getString("lang_key_239")
        binding.btRetry.text = LangComm.getString("lang_key_1013")
        binding.btAp.text = LangComm.getString("lang_key_232")
        binding.tvBle.text = LangComm.getString("lang_key_235")
        binding.tv6.text = LangComm.getString("lang_key_231")
        binding.tvHint.text = LangComm.getString("lang_key_230")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            // After a failure there is nothing left to cancel, so the screen closes without
            // asking.
            if (isError) {
                finish()
            } else {
                dialog?.show()
            }
        }
        // Finishes only when the listener receives true. Any other result leaves the screen open.
        dialog?.setOnItemClickListener {
            if (it) {
                finish()
            }
        }
        // Opens step one again with the same mode and MAC. This screen is not finished.
        binding.btRetry.clickWithTrigger {
            //返回到第一步
            val intent = Intent(this, AddDeviceScanOneAct::class.java)
            intent.putExtra("device_mode", deviceMode)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, deviceBleMac)
            startActivity(intent)
        }
        binding.tv6.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceMode, 1))
            startActivity(intent)
        }
        // Same as retry, but with is_ap set to true so step one uses AP mode.
        binding.btAp.clickWithTrigger {
            //以AP方式回到第一步
            val intent = Intent(this, AddDeviceScanOneAct::class.java)
            intent.putExtra("device_mode", deviceMode)
            intent.putExtra("is_ap", true)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, deviceBleMac)
            startActivity(intent)
        }
    }

    override fun initData() {
        // Each emitted MAC becomes the current MAC and triggers a new connection attempt. Sending
        // Wi-Fi data only happens after a successful connection.
        mViewModel?.bleMac?.observe(this) { mac ->
            deviceBleMac = mac
            //连接蓝牙
            mViewModel?.connectT03ABle(mac) { result ->
                if (result) {
                    binding.reBleSucceed.visibility = View.VISIBLE
                    //连接蓝牙成功
                    wifiName?.let {
                        // A null or empty Wi-Fi name skips sending. Then the camera is never
                        // initialised, and the outcome rests only on percent and bindSuccess.
                        if (!TextUtils.isEmpty(it)) {
                            //发送wifi信息
                            mViewModel?.sendData(this, mac, it, wifiPwd) { body ->
                                try {
                                    // If the body cannot be parsed, the exception is caught and
                                    // only logged, and the UI stays as it is.
                                    val bean =
                                        Gson().fromJson(body, T03AbleData::class.java)
                                    // Both err 0 and err 1 count as accepted. Any other value
                                    // leaves the Wi-Fi row hidden and skips initCamera.
                                    if (bean.err == 1 || bean.err == 0) {
                                        binding.reWifiSend.visibility = View.VISIBLE
                                        wifiName?.let {
                                            // "%ss" must be replaced before "%s", because "%s"
                                            // also matches the start of "%ss". For example, "Sent
                                            // %s / %ss" with name Home and password 1234 becomes
                                            // "Sent Home / 1234". In the reverse order it would
                                            // become "Sent Home / Homes".
                                            binding.tvSendWifi.text = LangComm.getString("lang_key_238")
                                                .replace("%ss", wifiPwd ?: "")
                                                .replace("%s", it)
                                        }
                                        //初始化摄像头
                                        deviceMode?.let {
                                            mViewModel?.initCamera(
                                                bean.uid,
                                                it
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLog.Loge("t03绑定出错：", e.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
        //超时
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = "$it"
            // The outcome is decided when progress reaches 100. If bindSuccess is null or false at
            // that moment, the failure path runs.
            if (it >= 100) {
                if (mViewModel?.bindSuccess?.value == true) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }
        // Binding starts only on true. A false value is ignored.
        mViewModel?.canBind?.observe(this) { can ->
            if (can) {
                mViewModel?.bindDevice(this)
            }
        }
    }

    /**
     * 去home页面
     * */
    private fun toHome() {
        //判断是否要保存wifi信息
        if (isRemember) {
            val bean = WifiRecordBean()
            bean.wifiPwd = wifiPwd
            wifiName?.let {
                bean.wifiName = it
            }
            // Stores one serialised WifiRecordBean under WIFI_LIST. If wifiName is null, the
            // bean's name field keeps its default.
            DataUtils.getInstance(this).saveValue(DataUtils.WIFI_LIST, Gson().toJson(bean))
        }
        // The one-second pause runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first. Starting HomeActivity does not finish this activity.
        lifecycleScope.launch {
            delay(1000)
            binding.tvConnect.text = LangComm.getString("lang_key_240")
            binding.addPro.visibility = View.GONE
            binding.ivSucceed.visibility = View.VISIBLE
            startActivity(Intent(this@AddDeviceScanT03aThreeAct, HomeActivity::class.java))
        }
    }

    /**
     * Swaps the progress views for the failure layout and the bottom retry and AP buttons. It also
     * calls stopCountDown.
     */
    private fun connectError() {
        isSucceed = false
        isError = true
        binding.apply {
            tv1.text = AppUtils.getConnectError(wifiName, wifiPwd, deviceMode)
            constConnectFail.visibility = View.VISIBLE
            constraintBottom.visibility = View.VISIBLE
            reConnectStatus.visibility = View.GONE
            cAnimation.visibility = View.GONE
            reWifiSend.visibility = View.GONE
            reBleSucceed.visibility = View.GONE
        }
        mViewModel?.stopCountDown()
    }

    /**
     * Stops the countdown, unregisters, and disconnects Bluetooth using the last known MAC.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.let {
            it.stopCountDown()
            it.unRegister()
            it.disConnectBle(deviceBleMac)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key always shows the quit dialog, even after an error. This differs
        // from the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

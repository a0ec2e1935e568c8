/*
 * Screen that starts a feeder's network connection and shows its outcome. initView reads the QR
 * code, UDP port, Wi‑Fi name, password and device mode from the intent and starts the view model's
 * connection. initData watches the view model's percent to choose success or failure. isError, set
 * only on failure, decides whether the back icon and back key ask via the dialog or simply finish.
 * Retry, the dialog and the AP button all reopen AddDeviceScanOneAct with the device mode.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_scan

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityF11AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder4ByScanVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 扫码添加喂食器第三步，和网络进行对接
 */
class AddDeviceScanFourAct : BaseActivity<BindFeeder4ByScanVm, ActivityF11AddThreeBinding>() {
    var qr: String? = null
    private var wifiName: String? = null
    private var wifiPwd: String? = null
    /**
     * Stays -1 when the LOCAL_PORT extra is absent, and is passed unchanged to connectDevice.
     */
    var port = -1
    var deviceMode: String? = null
    /**
     * Becomes true only in connectError and is never reset here, so after a failure back always
     * finishes directly.
     */
    private var isError = false
    var dialog: BottomDialogQuiteConnect? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding {
        return ActivityF11AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder4ByScanVm {
        return ViewModelProvider(this)[BindFeeder4ByScanVm::class.java]
    }

    override fun initView() {
        intent?.let {
            port = it.getIntExtra(LOCAL_PORT, -1)//获取udp端口
            qr = it.getStringExtra(STR_QR)//获取qrCode
            wifiName = it.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME)//获取wifi
            wifiPwd = it.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD)//获取wifi密码
            deviceMode = it.getStringExtra("device_mode")
            // The connection starts only when both the QR code and device mode extras are present;
            // the non-null assertions below rely on this check.
            if (qr != null && deviceMode != null) {
                mViewModel?.connectDevice(this, qr!!, port, deviceMode!!)
            }
        }
        binding.view4.visibility = View.VISIBLE
        // setClick attaches its listener through a safe call, so no listener is registered if
        // dialog has not been created by then.
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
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
        binding.lay.ivBack.clickWithTrigger {
            if (isError) {
                finish()
            } else {
                dialog?.show()
            }
        }
        // true means quit and finishes the screen; false reopens the first scan step.
        dialog?.setOnItemClickListener { isQuite ->
            if (isQuite) {
                finish()
            } else {
                reConnect()
            }
        }
        binding.btRetry.clickWithTrigger {
            reConnect()
        }
        binding.btAp.clickWithTrigger {
            toApConnect()
        }
    }

    override fun initData() {
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // Below 100 only the number is shown. At 100 or more, bindSuccess is read at that
            // moment; false or null counts as failure. For example, 100 with bindSuccess still
            // null shows the error layout.
            if (it>=100) {
                if (mViewModel?.bindSuccess?.value == true) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }

    }

    private fun toHome() {
        lifecycleScope.launch {
            // Waits one second before showing success. The coroutine is tied to lifecycleScope, so
            // it ends if the screen is destroyed during the wait.
            delay(1000)
            // Only the "A06" mode sets the flag that asks for a plan upload later.
            if (deviceMode == "A06") {
                //如果是F01，则需要上传计划
                ShareUtil.saveBoolean(ShareUtil.F01_NEED_UP_PLAN, true)
            }
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                // The home screen is started without finishing this activity.
                startActivity(Intent(this@AddDeviceScanFourAct, HomeActivity::class.java))
            }
        }

    }

    /**
     * 发送错误的情况
     */
    private fun connectError() {
        isError = true
        // The error text is built from the Wi‑Fi name, password and device mode, any of which may
        // be null.
        binding.tv1.text = AppUtils.getConnectError(wifiName, wifiPwd,deviceMode)
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
        // The ROBOT mode hides the AP button, leaving only retry.
        if (deviceMode != null && deviceMode == "ROBOT") {
            binding.btAp.visibility = View.GONE//机器人没有ap方式
        }
        // onDestroy calls stopCountDown again, so it can run twice.
        mViewModel?.stopCountDown()
    }

    /**
     * Only the device mode is forwarded. The QR code, port and Wi‑Fi values are not passed on, and
     * this screen stays open.
     */
    private fun reConnect() {
        val intent = Intent(this, AddDeviceScanOneAct::class.java)
        intent.putExtra("device_mode", deviceMode)
        startActivity(intent)
    }

    private fun toApConnect() {
        val intent = Intent(this, AddDeviceScanOneAct::class.java)
        intent.putExtra("device_mode", deviceMode)
        // Differs from reConnect only by the is_ap flag.
        intent.putExtra("is_ap", true)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.unbindReceiver(this)
        mViewModel?.stopCountDown()
    }

    /**
     * Repeats the back icon's rule and returns true, so the default back handling never runs for
     * this key.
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

    companion object {
        /**
         * Intent extra keys read in initView.
         */
        const val LOCAL_PORT = "localPort"//udp端口
        const val STR_QR = "strQr"
    }
}

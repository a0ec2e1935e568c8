/*
 * Runs the screen that waits while a device joins the chosen Wi-Fi network and binds, then either
 * opens the home screen or shows a failure panel. initView reads the network and device details
 * from the launching intent and asks the view model to check the Wi-Fi. initData watches three
 * view-model values: a true canBind starts bindDevice, bindSuccess is stored in isBindSucceed, and
 * when percent reaches 100 that flag chooses toHome or connectError. isError, set only by
 * connectError, decides whether back closes the screen or shows the quit dialog.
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
import com.selnerel.platform.ui.home.add_device.vm.F01ApConnectVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.bean.MessageEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddDeviceScanApAct : BaseActivity<F01ApConnectVm, ActivityF11AddThreeBinding>() {

    private lateinit var deviceType: String
    private lateinit var wifiName: String
    /**
     * Nullable, but initView stores "" when the extra is missing, so the checkWifi call stays
     * skipped only if no intent was read.
     */
    private var wifiPwd: String? = null
    private lateinit var wifiBssid: String
    var dialog: BottomDialogQuiteConnect? = null
    /**
     * Becomes true only in connectError; after that, back and the title back icon close the screen
     * without asking.
     */
    private var isError = false
    private var remPwd = false
    var isConnect = false
    /**
     * Written by the bindSuccess observer and read only when percent reaches 100, so the last
     * value seen before then decides the outcome.
     */
    var isBindSucceed = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding {
        return ActivityF11AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F01ApConnectVm {
        return ViewModelProvider(this).get(F01ApConnectVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
        intent?.run {
            deviceType = getStringExtra("device_mode") ?: ""
            wifiName = getStringExtra(AddTypeBigThreeActivity.WIFI_NAME) ?: ""
            wifiPwd = getStringExtra(AddTypeBigThreeActivity.WIFI_PWD) ?: ""
            wifiBssid = getStringExtra(AddTypeBigThreeActivity.WIFI_BSSID) ?: ""
            remPwd = getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)
        }
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        binding.btAp.visibility = View.GONE
        // Created here so the back handlers in setClick and onKeyDown have a dialog to show while
        // the connection is still running.
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        binding.lay.ivRight.visibility = View.GONE
        wifiPwd?.let {
            mViewModel?.checkWifi(this, wifiName, it, deviceType)
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding.btRetry.text = LangComm.getString("lang_key_939")
        binding.tvConnect.text = LangComm.getString("lang_key_239")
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
        dialog?.setOnItemClickListener {
            // The listener gets a boolean, and only true closes the screen.
            if (it) finish()
        }
        binding.btRetry.clickWithTrigger {
            // Retry does not restart the check on this screen; it only posts a MessageEvent
            // carrying true on the default EventBus.
            EventBus.getDefault()
                .post(MessageEvent(true))
        }
        binding.tv6.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            // The help page content comes from AppUtils.toHelpAct for this device type with the
            // argument 1.
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceType, 1))
            startActivity(intent)
        }
    }


    override fun initData() {
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = "$it"
            // For example, 99 only updates the text, while 100 or more ends the wait with success
            // or failure.
            if (it >= 100) {
                if (isBindSucceed) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }
        mViewModel?.canBind?.observe(this) {
            // A false value is ignored; only true starts binding.
            if (it) {
                mViewModel?.bindDevice(this, deviceType)
            }
        }

        mViewModel?.bindSuccess?.observe(this) {
            isBindSucceed = it
        }
    }


    private fun toHome() {
        // Waits one second on the lifecycle scope, then shows the success state before opening
        // HomeActivity and finishing. The scope stops if the activity is destroyed first.
        lifecycleScope.launch {
            delay(1000L)
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddDeviceScanApAct, HomeActivity::class.java))
                finish()
            }
        }
    }


    private fun connectError() {
        // Cleared so a later percent update cannot take the success path after the failure panel
        // is shown.
        isBindSucceed = false
        isError = true
        binding.tv1.text = AppUtils.getConnectError(wifiName, wifiPwd, deviceType)
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's countdown once the screen is gone.
        mViewModel?.stopCountDown(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError) {
                finish()
            } else {
                dialog?.show()
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}

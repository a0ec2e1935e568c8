/*
 * Runs the Wi-Fi provisioning progress screen for a device. initView reads the network name,
 * password, BSSID, remember flag and device mode from the launching intent, then starts the view
 * model's connect. initData watches the view model's percent value. At 100 or more it either shows
 * success and opens HomeActivity, or switches to the failure layout. Until that failure, both the
 * toolbar back button and the hardware back key show a quit-confirmation dialog instead of
 * closing. onDestroy stops the view model's countdown and unregisters this activity.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityF11AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.ApConnectSmartLinkVm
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

class AddDeviceSmartApAct : BaseActivity<ApConnectSmartLinkVm, ActivityF11AddThreeBinding>() {
    /**
     * Assigned only inside the non-null intent branch of initView, and connect reads them right
     * after, so they must be set there first.
     */
    private lateinit var deviceType: String
    private lateinit var wifiName: String
    private lateinit var wifiPwd: String
    /**
     * Empty when the extra is absent; it is read here but not passed to connect.
     */
    private var wifiBssid = ""
    private var remPwd = false
    /**
     * Set only by connectError and never cleared, so after one failure back closes the screen
     * directly.
     */
    private var isError = false

    /**
     * Quit-confirmation dialog created in initView; its listener is attached in setClick.
     */
    var dialog: BottomDialogQuiteConnect? = null
    override fun getViewBinding(inflater: LayoutInflater): ActivityF11AddThreeBinding {
        return ActivityF11AddThreeBinding.inflate(inflater)
    }

    override fun getViewModel(): ApConnectSmartLinkVm {
        return ViewModelProvider(this as AppCompatActivity)[ApConnectSmartLinkVm::class.java]
    }

    override fun initView() {
        val intent = this.intent
        if (intent != null) {
            deviceType = intent.getStringExtra("device_mode") ?: ""
            wifiName = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME) ?: ""
            wifiPwd = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD) ?: ""
            wifiBssid = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_BSSID) ?: ""
            remPwd = intent.getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)
        }
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        binding.btAp.visibility = View.GONE
        // Progress of this call is reported through the percent value observed in initData.
        mViewModel?.connect(this, wifiName, wifiPwd, remPwd)
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        binding.lay.ivRight.visibility = View.GONE
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding.btRetry.text = LangComm.getString("lang_key_939")
        binding.tvConnect.text = LangComm.getString("lang_key_239")
        binding.tvHint.text = LangComm.getString("lang_key_230")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            if (isError) {// 停止配网 返回
                finish()
            } else {
                dialog?.show()
            }
        }
        // Only a true answer closes the screen; false leaves provisioning running.
        dialog?.setOnItemClickListener {
            if (it) finish()
        }
        binding.btRetry.clickWithTrigger {
            // Retry only broadcasts MessageEvent(true) on the default EventBus; the failure layout
            // shown here stays as it is.
            EventBus.getDefault().post(MessageEvent(true))

        }
        binding.tv6.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            // The help page address comes from AppUtils.toHelpAct with the device mode and 1.
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceType, 1))
            startActivity(intent)
        }
    }

    override fun initData() {
        // Every value is shown as text, and any value of 100 or more ends the flow: 100 with
        // isSucceed true leads to toHome, and 100 with isSucceed false leads to connectError; a
        // later value of 100 or more would run the branch again.
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            if (it >= 100) {
                if (mViewModel?.isSucceed == true) {
                    toHome()
                } else {
                    // 配网失败
                    connectError()
                }
            }
        }
    }

    /**
     * Hides the progress, animation and status panels and shows the failure panel, with a message
     * built from the network name, password and device mode.
     */
    private fun connectError() {
        isError = true
        binding.tv1.text = AppUtils.getConnectError(wifiName, wifiPwd, deviceType)
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
    }
    private fun toHome() {
        // lifecycleScope cancels the wait if the activity is destroyed within the 1000 ms, so
        // HomeActivity is then never started.
        lifecycleScope.launch {
            delay(1000)
            // lifecycleScope already runs on the main thread, so this block runs at once rather
            // than being queued.
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                val intent = Intent(this@AddDeviceSmartApAct, HomeActivity::class.java)
                // This activity is not finished here, so it stays below HomeActivity on the back
                // stack.
                startActivity(intent)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopCountDown() // 停止倒计时
        mViewModel?.unRegister(this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key gets the same handling as the toolbar back button, and returning true
        // consumes it so the system does not close the screen during provisioning.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError) {// 停止配网 返回
                finish()
            } else {
                dialog?.show()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

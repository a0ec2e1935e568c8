/*
 * Runs the screen shown while a device joins the chosen Wi-Fi and is bound. initView reads the
 * network details and device mode from the launching intent and asks the view model to check the
 * Wi-Fi. initData then reacts to the view model's LiveData: canBind starts a bind, bindSuccess
 * records the result and retries failures, and percent ends the flow. At 100 the flow goes home if
 * the bind succeeded and otherwise shows the failure layout. The isError flag, once set, makes
 * back finish directly and stops further bind retries.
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
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.T03ApConnectVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddDeviceT03ScanApAct : BaseActivity<T03ApConnectVm, ActivityF11AddThreeBinding>() {

    /**
     * Filled from the launching intent in initView, where a missing extra becomes an empty string.
     */
    private lateinit var wifiName: String
    private var wifiPwd: String? = null
    private lateinit var wifiBssid: String
    private var remPwd: Boolean = false
    /**
     * Holds the last bindSuccess value and is read only when percent reaches 100, to choose
     * between toHome and connectError.
     */
    var isBindSucceed: Boolean = false

    lateinit var deviceType: String
    var isConnect: Boolean = false

    var dialog: BottomDialogQuiteConnect? = null
    /**
     * Set only by connectError. It switches back handling from the quit dialog to finish and
     * blocks pending bind retries.
     */
    private var isError: Boolean = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding = ActivityF11AddThreeBinding.inflate(layoutInflater)

    override fun getViewModel(): T03ApConnectVm = ViewModelProvider(this)[T03ApConnectVm::class.java]

    override fun initView() {
        setRegisterEventBus(true)
        intent?.run {
            deviceType = getStringExtra("device_mode") ?: ""
            wifiName = getStringExtra(AddTypeBigThreeActivity.WIFI_NAME) ?: ""
            // The default is an empty string, so checkWifi at the end of initView runs whenever
            // the intent exists. wifiPwd stays null only without an intent.
            wifiPwd = getStringExtra(AddTypeBigThreeActivity.WIFI_PWD) ?: ""
            wifiBssid = getStringExtra(AddTypeBigThreeActivity.WIFI_BSSID) ?: ""

            remPwd = getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)
        }
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        binding.btAp.visibility = View.GONE

        // setClick attaches its item listener with a safe call, so that listener is skipped if the
        // dialog has not been created first.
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
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            if (isError) finish()
            else dialog?.show()
        }
        dialog?.setOnItemClickListener {
            // A true result means the user confirmed quitting.
            if(it) finish()
        }

        binding.btRetry.clickWithTrigger {
            // Retry does no work in this class; it only posts MessageEvent(true) for EventBus
            // subscribers.
            EventBus.getDefault().post(MessageEvent(true))
        }
        binding.tv6.clickWithTrigger {
            startActivity(Intent(this, StoreActivity::class.java).apply {
                putExtra("web_title", LangComm.getString("lang_key_354"))
                putExtra("showTitleByNet", false)
                putExtra("canOneStepBack", false)
                putExtra("html", AppUtils.toHelpAct(this@AddDeviceT03ScanApAct, deviceType,1))
            })
        }
    }

    override fun initData() {
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // For example, 99 only updates the text. At 100 with isBindSucceed true, toHome runs;
            // with false, connectError runs.
            if (it >= 100L) {
                if (isBindSucceed) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }

        mViewModel?.canBind?.observe(this) {
            if (it) mViewModel?.bindDevice(this, deviceType)
        }

        // A failed bind is retried after a short pause
        mViewModel?.bindSuccess?.observe(this) {
            isBindSucceed = it
            // Each false result schedules another bindDevice after 5000 ms, which can report false
            // again and repeat the cycle. isError is checked after the pause, so no new bind
            // starts once the failure screen is up. The coroutine uses lifecycleScope and is
            // cancelled on destroy.
            if (!it) lifecycleScope.launch {
                delay(5000)
                if (!isError) mViewModel?.bindDevice(this@AddDeviceT03ScanApAct, deviceType)
            }
        }
    }

    private fun toHome() {
        lifecycleScope.launch {
            // After a one-second pause, the success state is shown, HomeActivity is opened and
            // this screen finishes.
            delay(1000)
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddDeviceT03ScanApAct, HomeActivity::class.java))
                finish()
            }
        }
    }

    private fun connectError() {
        isBindSucceed = false
        isError = true
        // The message is built from the Wi-Fi name, password and device type. The progress views
        // are then swapped for the failure layout.
        binding.tv1.setText(AppUtils.getConnectError(wifiName, wifiPwd, deviceType))
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the view model to stop its countdown so progress updates end with the screen.
        mViewModel?.stopCountDown(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Hardware back mirrors the toolbar back. In the error state it finishes; otherwise it
        // shows the quit dialog. Returning true consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isError) finish()
            else dialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Runs the access-point stage of adding a feeder. It reads the Wi-Fi credentials and bind data
 * from the launching intent and hands them to the view model's sendData. On the first success it
 * rejoins wifiName and asks the server for bind data, and once that data arrives it binds the
 * device. The view model's percent value decides the outcome: at 100 or more the screen goes home
 * if binding succeeded and shows the failure panel otherwise. The isConnect, isBindSucceed and
 * isError flags gate these steps and the back behaviour.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeederBindInforBean
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.databinding.ActivityF11AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.vm.ApConnectVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class AddTypeBigApConnectActivity :
    BaseActivity<ApConnectVm, ActivityF11AddThreeBinding>() {

    var dialog: BottomDialogQuiteConnect? = null
    /**
     * This is set only when the intent carries a FeederBindInforBean under "data". initView reads
     * it straight away, and an unset lateinit throws on access.
     */
    lateinit var mData: FeederBindInforBean

    private lateinit var deviceType: String
    private lateinit var wifiName: String
    private var wifiPwd: String? = null
    private lateinit var wifiBssid: String
    private var remPwd: Boolean = false
    /**
     * The bind callbacks write this flag. The percent observer reads it once progress reaches 100.
     */
    var isBindSucceed = false
    /**
     * This becomes true once connectError has shown the failure panel. From then on, back closes
     * the screen instead of opening the quit dialog.
     */
    private var isError = false
    /**
     * Keeps the success branch of the sendData callback to a single run, even if the callback
     * reports true more than once.
     */
    var isConnect = false

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActivityF11AddThreeBinding.inflate(layoutInflater)


    override fun getViewModel(): ApConnectVm {
        return ViewModelProvider(this)[ApConnectVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        intent?.let {
            // A missing extra becomes an empty string, so the lateinit fields are set whenever an
            // intent exists.
            deviceType = it.getStringExtra("device_mode") ?: ""
            wifiName = it.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME) ?: ""
            wifiPwd = it.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD) ?: ""
            wifiBssid = it.getStringExtra(AddTypeBigThreeActivity.WIFI_BSSID) ?: ""
            remPwd = it.getBooleanExtra(AddTypeBigThreeActivity.REMEMBER_PWD, false)

            if (it.getSerializableExtra("data") != null) mData = it.getSerializableExtra("data") as FeederBindInforBean
        }
        ImageUtil.setGifToIv(this, binding.ivConnect, com.selnerel.platform.R.drawable.device_connect)
        binding.btAp.visibility = View.GONE
        mViewModel?.initUdp(this)

        mViewModel?.sendData(mData, wifiName, wifiPwd) {
            AppLog.Loge("热点连接：", it.toString())
            // A false result is only logged. Only the first true result reconnects and schedules
            // the server query.
            if (it && !isConnect) {
                isConnect = true
                mViewModel?.reConnectWifi(this, wifiName)

                lifecycleScope.launch{
                    // There is a 2000 ms pause between reconnecting to wifiName and the server
                    // request. Type "D07" uses its own bind-data query, and every other type uses
                    // getDeviceInfoFromServer.
                    delay(2000)
                    if (deviceType == "D07"){
                        mViewModel?.getD07BindData(this@AddTypeBigApConnectActivity, mData.token, deviceType)
                    }else {
                        mViewModel?.getDeviceInfoFromServer(this@AddTypeBigApConnectActivity, mData.token, deviceType)
                    }
                }
            }
        }
        dialog = BottomDialogQuiteConnect(this, com.selnerel.platform.R.style.ActionSheetDialogStyle)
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
            // This behaves the same as the hardware back key in onKeyDown.
            if (isError) finish()
            else dialog?.show()
        }
        // A true result from the quit dialog closes the screen, and false leaves it open.
        dialog?.setOnItemClickListener {
            if (it) finish()
        }
        binding.btRetry.clickWithTrigger {
            // Retry only posts MessageEvent(true) on the EventBus. Nothing in this class handles
            // it.
            EventBus.getDefault().post(MessageEvent(true))
        }
        binding.tv6.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceType, 1))
            startActivity(intent)
        }
    }

    override fun initData() {
        // A null value is skipped. Otherwise the bind call is chosen by device type, as in the
        // server query, and its Boolean result is stored in isBindSucceed.
        mViewModel?.canBindData?.observe(this) {
            it?.let {
                if (deviceType == "D07") {
                    mViewModel?.bindD07(this, it.deviceCode, wifiName, wifiPwd, deviceType, mData.token, remPwd) {
                        isBindSucceed = it
                    }
                }else {
                    mViewModel?.bindDevice(this, it.deviceCode, wifiName, wifiPwd, deviceType, mData.token, remPwd) {
                        isBindSucceed = it
                    }
                }
            }
        }
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // For example, if percent reaches 100 while isBindSucceed is still false, the failure
            // panel is shown even if a bind result comes later.
            if (it >= 100) {
                if (isBindSucceed) toHome()
                else connectError()
            }
        }
    }

    /**
     * Waits 1000 ms, shows the success state, then starts HomeActivity and finishes this screen.
     */
    private fun toHome() {
        lifecycleScope.launch {
            delay(1000)
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddTypeBigApConnectActivity, HomeActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Hides the progress, animation and status views and shows the failure panel with a message
     * built from the network name, password and device type.
     */
    private fun connectError() {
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
        // Stops the view model's countdown so it does not keep running after the screen is gone.
        mViewModel?.stopCountDown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError) this.finish()
            else dialog?.show()
            // Returning true consumes the back key, so the default back handling never runs here.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

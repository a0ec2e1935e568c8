/*
 * Shows the progress screen while a device is being connected. It reads the Wi-Fi name, password
 * and device mode from the intent and asks the view model to start connecting and to fetch a UID
 * over TCP. It then watches the view model's percent value. Once that value reaches 100, isSucceed
 * decides between a delayed move to the home screen and the failure layout. The isError flag, set
 * only on failure, decides whether back asks for confirmation first. Retry and AP both restart the
 * flow at the first step, and onDestroy stops the view model's countdown and task.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink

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
import com.selnerel.platform.ui.home.add_device.vm.BindSmartLinkVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddDeviceSmartLinkThreeAct:BaseActivity<BindSmartLinkVm,ActivityF11AddThreeBinding>() {
    /**
     * Set true only in connectError. Both back paths read it to skip the quit dialog once the
     * connection has failed.
     */
    private var isError: Boolean = false
    private lateinit var deviceMode: String
    private var wifiName: String? = null
    private var wifiPwd: String? = null
    var dialog: BottomDialogQuiteConnect? = null

    override fun getViewBinding(inflate: LayoutInflater): ActivityF11AddThreeBinding {
       return ActivityF11AddThreeBinding.inflate(inflate)
    }

    override fun getViewModel(): BindSmartLinkVm {
      return ViewModelProvider(this)[BindSmartLinkVm::class.java]
    }

    override fun initView() {
        // A single dialog instance is shared by the toolbar back button and the hardware back key;
        // its result listener is attached in setClick.
        dialog = BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        ImageUtil.setGifToIv(this,binding.ivConnect, R.drawable.device_connect)

        wifiName = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_NAME)
        wifiPwd = intent.getStringExtra(AddTypeBigThreeActivity.WIFI_PWD)
        // Falls back to an empty string, so the lateinit property is set before setClick or
        // connectError read it.
        deviceMode = intent.getStringExtra("device_mode") ?: ""

        binding.lay.ivRight.visibility = View.GONE
        bindDevice()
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

    private fun bindDevice() {
        // If the view model, name or password is null, neither the connection nor the TCP UID
        // request starts, and no error is shown here.
        mViewModel?.let { vm ->
            wifiName?.let { name ->
                wifiPwd?.let { pwd ->
                    vm.statConnectDevice(this, name, pwd)
                    vm.getUidWithTcp(this)
                }
            }
        }
    }

    override fun setClick() {
        binding.btRetry.clickWithTrigger{
            val intent = Intent(this, AddDeviceSmartLinkOneAct::class.java)
            intent.putExtra("device_mode", deviceMode)
            startActivity(intent)
        }

        binding.lay.ivBack.clickWithTrigger{
            if (isError){
                finish()
            }else{
                dialog?.show()
            }

        }

        // Only a true result closes the screen. Any other result leaves the connection attempt
        // running.
        dialog?.setOnItemClickListener {
            if (it){
                finish()
            }
        }

        binding.btAp.clickWithTrigger{
            val intent = Intent(this, AddDeviceSmartLinkOneAct::class.java)
            intent.putExtra("device_mode", deviceMode)
            // Same target as retry, but with the ISAP flag set to true.
            intent.putExtra(AddDeviceSmartLinkOneAct.ISAP,true)
            startActivity(intent)
        }

        binding.tv6.clickWithTrigger{
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            // The help page address comes from AppUtils, built from the device mode and the value
            // 1.
            intent.putExtra("html",AppUtils.toHelpAct(this,deviceMode,1))
            startActivity(intent)
        }

    }

    override fun initData() {
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // For example, 42 only updates the text. At 100 or more, the isSucceed value at that
            // moment picks success or failure.
            if (it >= 100L) {
                if (mViewModel?.isSucceed == true) {
                    toHome()
                } else {
                    connectError()
                }
            }
        }
    }

     private fun connectError() {
         // Set before the layout changes, so any later back press finishes the screen without the
         // dialog.
         isError = true
        binding.tv1.text = AppUtils.getConnectError(wifiName, wifiPwd, deviceMode)
        binding.constConnectFail.visibility = View.VISIBLE
        binding.constraintBottom.visibility = View.VISIBLE
        binding.reConnectStatus.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
        binding.reWifiSend.visibility = View.GONE
        binding.reBleSucceed.visibility = View.GONE
    }

    private fun toHome() {
        lifecycleScope.launch {
            // Waits one second before showing the success state. Because this runs in
            // lifecycleScope, it is cancelled if the activity is destroyed first.
            delay(1000)
            runOnUiThread {
                binding.tvConnect.text = LangComm.getString("lang_key_240")
                binding.addPro.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddDeviceSmartLinkThreeAct, HomeActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's countdown and connection task so they don't outlive this screen.
        mViewModel?.stopCountDown()
        mViewModel?.cancelTask()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError){
                finish()
            }else{
                dialog?.show()
            }
            // The back key is consumed in both branches, so the default back handling never runs;
            // other keys fall through to super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

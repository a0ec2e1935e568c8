/*
 * Runs the last step of pairing a feeder. It connects over Bluetooth LE to the MAC address passed
 * in the intent, fetches a bind config and sends the Wi-Fi credentials. Once the device reports
 * success with the same token, it binds the device on the server. The view model's percent
 * LiveData drives the screen: at 100 it goes to home on success or shows the error panel
 * otherwise. Below 100, every tenth percent resends the credentials for some device types. The
 * flags okBle, isSend, isSucceed and isError pass state between the BLE callbacks, the observer
 * and the back handling.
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
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder3Vm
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

class AddTypeBigThreeActivity :
    BaseActivity<BindFeeder3Vm, ActivityF11AddThreeBinding>() {
    /**
     * wifiName, deviceBleMac and deviceType are lateinit and only assigned inside the intent null
     * check in initView, so every later use relies on that branch having run.
     */
    lateinit var wifiName:String
    var wifiPwd:String=""
    private var wifiBssid:String =""
    private lateinit var deviceBleMac:String
    /**
     * Generated once in initView and only passed on to bindDevice.
     */
    private lateinit var randomPwd:String
    private var remPwd=false
    /**
     * Set by the bindDevice callback but read only when percent reaches 100, so a bind result that
     * arrives after that point is never acted on; connectError resets it to false.
     */
    var isSucceed=false
    /**
     * True once connectError has run; both back paths then finish directly instead of asking
     * through the quit dialog. connectBle clears it.
     */
    private  var isError=false
    /**
     * Set when the device answers with result 1000; from then on the observer stops resending
     * credentials.
     */
    private  var isSend=false
    var dialog:BottomDialogQuiteConnect? =null
    /**
     * Assigned in connectBle when the config arrives; the observer checks isInitialized before the
     * periodic resends use it.
     */
    lateinit var bindInfor: FeederBindInforBean
    /**
     * Stays false until the BLE connect callback reports success, so no resend can happen before a
     * link exists.
     */
    private  var okBle=false
    /**
     * Intent extra keys; the retry and AP buttons reuse WIFI_BLE_MAC when restarting the flow at
     * step one.
     */
    companion object {
        val WIFI_NAME = "wifi_name"
        val WIFI_PWD = "wifi_pwd"
        val WIFI_BSSID = "wifi_bssid"
        val WIFI_BLE_MAC = "wifi_ble_mac"
        val REMEMBER_PWD ="remember_pwd"
    }
    lateinit var deviceType: String
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityF11AddThreeBinding {
        return  ActivityF11AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder3Vm? {
        return ViewModelProvider(this)[BindFeeder3Vm::class.java]
    }

    /**
     * The quit dialog is created here and setClick attaches its listener through dialog?., so if
     * setClick ran before this method the listener would be skipped without error.
     */
    override fun initView() {
        val intent = intent
        if (intent != null) {
            // Missing extras become empty strings, not null.
            wifiName = intent.getStringExtra(WIFI_NAME)?:""
            wifiPwd = intent.getStringExtra(WIFI_PWD)?:""
            wifiBssid = intent.getStringExtra(WIFI_BSSID)?:""
            deviceBleMac = intent.getStringExtra(WIFI_BLE_MAC)?:""
            remPwd = intent.getBooleanExtra(REMEMBER_PWD,false)
            deviceType = intent.getStringExtra("device_mode")?:""
        }
        AppLog.e("类型=== $deviceType")
        // Derived from AppUtils.getUUID(this) with the argument 10 and kept for the bind call.
        randomPwd= CommonStringUtils.genRandomNumByUUid(
            AppUtils.getUUID(this),
            10
        )
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
        setRegisterEventBus(true)
        dialog = BottomDialogQuiteConnect(this,R.style.ActionSheetDialogStyle)
        binding.lay.ivRight.visibility=View.GONE
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text=LangComm.getString("lang_key_261")
        binding.tvSend.text=LangComm.getString("lang_key_237")
        binding.tvConnect.text=LangComm.getString("lang_key_239")
        binding.btRetry.text=LangComm.getString("lang_key_1013")
        binding.btAp.text=LangComm.getString("lang_key_232")
        binding.tvBle.text=LangComm.getString("lang_key_235")
        binding.tv6.text=LangComm.getString("lang_key_231")
        binding.tvHint.text=LangComm.getString("lang_key_230")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            if(isError)finish()
            else dialog?.show()
        }
        // Only a yes answer closes the screen; a no leaves pairing and the countdown running.
        dialog?.setOnItemClickListener { isYes ->
            if(isYes)finish()
        }
        // Restarts pairing at step one with only the MAC and device_mode, not the Wi-Fi
        // credentials; this activity is not finished and stays on the back stack.
        binding.btRetry.clickWithTrigger {
            val intent = Intent(this@AddTypeBigThreeActivity, AddTypeBigOneActivity::class.java)
            intent.putExtra(WIFI_BLE_MAC,deviceBleMac)
            intent.putExtra("device_mode",deviceType)
            startActivity(intent)
        }

        // Same as retry, plus the IS_AP flag, whose key constant belongs to
        // AddTypeBigThreeD07Activity.
        binding.btAp.clickWithTrigger {
            val intent = Intent(
                this@AddTypeBigThreeActivity,
                AddTypeBigOneActivity::class.java
            )
            intent.putExtra(WIFI_BLE_MAC,deviceBleMac)
            intent.putExtra("device_mode",deviceType)
            intent.putExtra(AddTypeBigThreeD07Activity.IS_AP,true)
            startActivity(intent)
        }

        // Opens the help page in StoreActivity with HTML built by AppUtils.toHelpAct for this
        // device type.
        binding.tv6.clickWithTrigger {
            val intent = Intent(
                this@AddTypeBigThreeActivity,
                StoreActivity::class.java
            )
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.toHelpAct(this,deviceType, 1))
            startActivity(intent)
        }
    }

    /**
     * connectBle is started before the observer is attached; progress values only trigger resends
     * after okBle and bindInfor are set.
     */
    override fun initData() {
        connectBle()
        mViewModel?.apply {
            percent?.observe(this@AddTypeBigThreeActivity){
                binding.tvPer.text=(it).toString()
                // Any value of 100 or more ends the flow, and the outcome depends only on
                // isSucceed at that moment.
                if(it>=100){
                    if(isSucceed){
                        toHome()
                    }else{
                        connectError()
                    }
                }else{
                    // s is the value as a whole number. Example: at 30 with okBle set, bindInfor
                    // ready and isSend false, 30 > 5 and 30 % 10 == 0, so the credentials are
                    // resent. At 35 nothing happens, and at 10 with okBle false the observer
                    // returns early.
                    val s=it.toInt()
                    if(!okBle)return@observe
                    if(!this@AddTypeBigThreeActivity::bindInfor.isInitialized)return@observe
                    // The four blocks share the same guard and differ only in the device type.
                    // Since deviceType equals at most one of F15, F18, F16 and F19, at most one
                    // resend fires per value, and other types never resend.
                    if(it>5&&s%10==0&&!isSend){
                        if(deviceType=="F15"){
                            mViewModel?.startConnectFeeder(
                                bindInfor,
                                wifiName,
                                wifiPwd,
                                deviceType,
                                deviceBleMac,
                                mCall = { bleResponse ->
                                    AppLog.e("重新发送成功")
                                    setDeviceStatus(bleResponse, bindInfor)
                                }
                            )
                        }
                    }
                    if(it>5&&s%10==0&&!isSend){
                        if(deviceType=="F18"){
                            mViewModel?.startConnectFeeder(
                                bindInfor,
                                wifiName,
                                wifiPwd,
                                deviceType,
                                deviceBleMac,
                                mCall = { bleResponse ->
                                    AppLog.e("重新发送成功")
                                    setDeviceStatus(bleResponse, bindInfor)
                                }
                            )
                        }
                    }
                    if(it>5&&s%10==0&&!isSend){
                        if(deviceType=="F16"){
                            mViewModel?.startConnectFeeder(
                                bindInfor,
                                wifiName,
                                wifiPwd,
                                deviceType,
                                deviceBleMac,
                                mCall = { bleResponse ->
                                    AppLog.e("重新发送成功")
                                    setDeviceStatus(bleResponse, bindInfor)
                                }
                            )
                        }
                    }

                    if(it>5&&s%10==0&&!isSend){
                        if(deviceType=="F19"){
                            mViewModel?.startConnectFeeder(
                                bindInfor,
                                wifiName,
                                wifiPwd,
                                deviceType,
                                deviceBleMac,
                                mCall = { bleResponse ->
                                    AppLog.e("重新发送成功")
                                    setDeviceStatus(bleResponse, bindInfor)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the chain BLE connect, then config fetch, then startConnectFeeder, then
     * setDeviceStatus. A failed connect does nothing here, so the failure only shows when percent
     * reaches 100 with isSucceed false.
     */
    private fun connectBle(){
        isError=false
        mViewModel?.connectBle(deviceBleMac, call = {
            if(it){
                okBle=true
                binding.reBleSucceed.visibility=View.VISIBLE
                mViewModel?.getFeederConfigInfo(
                    this,
                    deviceType,
                    onSu = {
                        if(it!=null){
                            // Stored before the first send so the observer's resends can reuse the
                            // same config.
                            bindInfor=it
                            //开始联网
                            mViewModel?.startConnectFeeder(
                                it,
                                wifiName,
                                wifiPwd,
                                deviceType,
                                deviceBleMac,
                                mCall = { bleResponse ->
                                    setDeviceStatus(bleResponse,it)
                                }
                            )
                        }
                    }
                )

            }
        })
    }
    private fun setDeviceStatus(bleResponse:String,data: FeederBindInforBean){
        // The view model's send-done marker is ignored, and so is any reply without
        // "deviceconfig".
        if(bleResponse==BindFeeder3Vm.BLE_SEND_DOWN)return
        if(bleResponse.contains("deviceconfig")){
            try {
                // The reply is wrapped as SELNEREL<...>. Only the leading marker and the trailing
                // ">" are stripped, so Gson gets the JSON unchanged.
                val bleResult = bleResponse
                    .removePrefix("SELNEREL<")
                    .removeSuffix(">")
                val bean: BleSetNetBean = Gson()
                    .fromJson(bleResult, BleSetNetBean::class.java)
                AppLog.e("蓝牙返回==== " + AppUtils.parseObjToJsonStr(bean))
                // Any result other than 1000 leads straight to the error panel.
                if(bean.result==1000){
                    binding.reWifiSend.visibility=View.VISIBLE
                    // "%ss" must be replaced before "%s". Example: "a %s b %ss" with password p
                    // and name n gives "a %s b p", then "a n b p". The reverse order would turn it
                    // into "a n b ns".
                    binding.tvSendWifi.text=LangComm.getString("lang_key_238")
                        .replace("%ss", wifiPwd)
                        .replace("%s", wifiName)
                    // Set before the token check, so resends stop even when the returned token
                    // differs.
                    isSend=true
                    // When the tokens differ, nothing more happens here; the flow ends as an error
                    // when percent reaches 100.
                    if (bean.data.token == data.token) {
                        mViewModel?.getDeviceInfoFromServer(this,data.token,deviceType,call = {
                            mViewModel?.bindDevice(
                                this,it,randomPwd,
                                wifiName,wifiPwd,deviceType, data.token
                                , remPwd, deviceBleMac,
                                call={ isSucc ->
                                    isSucceed=isSucc
                                })
                        })

                    }
                }else{
                    connectError()
                }
            }catch (e:Exception){
                connectError()
                AppLog.Loge("蓝牙返回==== ",e.message)
            }
        }
    }

    /**
     * The one-second delay runs in lifecycleScope, so if the activity is destroyed during it, no
     * navigation happens. HomeActivity is started without finishing this screen.
     */
    private fun toHome(){
        lifecycleScope.launch {
            delay(1000L)
            //切换到主线程显示
            runOnUiThread{
                binding.tvConnect.text=LangComm.getString("lang_key_240")
                binding.addPro.visibility=View.GONE
                binding.ivSucceed.visibility=View.VISIBLE
                startActivity(Intent(this@AddTypeBigThreeActivity,HomeActivity::class.java))
            }
        }
    }

    /**
     * Can be reached from the observer at 100, from a non-1000 result or from a parse exception;
     * each call hides the progress views, shows the failure panel and stops the view model's
     * countdown.
     */
    private fun connectError(){
        isSucceed=false
        isError=true

        binding.tv1.text=AppUtils.getConnectError(wifiName,wifiPwd,deviceType)
        binding.constConnectFail.visibility=View.VISIBLE
        binding.constraintBottom.visibility=View.VISIBLE
        binding.reConnectStatus.visibility=View.GONE
        binding.cAnimation.visibility=View.GONE
        binding.reWifiSend.visibility=View.GONE
        binding.reBleSucceed.visibility=View.GONE
        mViewModel?.stopCountDown()
    }

    /**
     * Stops the countdown and releases the BLE receive and connection for the same MAC that
     * connectBle used.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.apply {
            stopCountDown()
            stopReceiveBle(deviceBleMac)
            disConnectBle(deviceBleMac)
        }

    }

    /**
     * Handles the hardware back key like the toolbar back button and returns true so the default
     * finish does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 重写此方法，当返回true ，点击事件失效
            if(isError)finish()
            else dialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

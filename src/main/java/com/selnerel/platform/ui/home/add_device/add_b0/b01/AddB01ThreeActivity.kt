/*
 * Drives the last step of pairing a B01 device. It reads the bind data passed in the intent,
 * connects over Bluetooth and sends a BIND command that carries the user key. If the reply is
 * accepted, it registers the device with the server through the view model. A successful bind only
 * sets a flag; the screen shows success or failure when the view model's observed percent value
 * reaches 100. Any failure sets isError, after which back closes the screen at once instead of
 * showing the quit dialog.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BindCheckB01Bean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.ActivityK03AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.home.add_device.vm.BindTypeBVm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class AddB01ThreeActivity : BaseActivity<BindTypeBVm, ActivityK03AddThreeBinding>() {

    private lateinit var randomPwd: String
    var data: BindCheckB01Bean? = null
    /**
     * Set true only by setSucceed and reset by setConnectFail; it is read once percent reaches 100
     * to choose between the success and failure views.
     */
    var isBindSucceed: Boolean = false
    var dialog: BottomDialogQuiteConnect? = null
    private var mMac: String = ""   //当前设备mac
    /**
     * Set by setConnectFail; both the toolbar back arrow and the hardware back key check it to
     * either finish or ask first.
     */
    private var isError = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddThreeBinding = ActivityK03AddThreeBinding.inflate(layoutInflater)

    override fun getViewModel(): BindTypeBVm {
        return ViewModelProvider((this as AppCompatActivity)).get(BindTypeBVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)

        intent?.let {
            data = it.getSerializableExtra("bindData") as BindCheckB01Bean?
            mMac = data!!.mac
        }


        // setClick attaches this dialog's listener through a null-checked call, so that wiring
        // does nothing if it runs before this assignment.
        dialog = BottomDialogQuiteConnect(this,R.style.ActionSheetDialogStyle)
        randomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getUUID(this), 10)
        ImageUtil.setGifToIv(this,binding!!.ivConnect,R.drawable.device_connect)


    }

    override fun initLanguage() {
        binding!!.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding!!.tv1.text = LangComm.getString("lang_key_1034")
        binding!!.tv2.text = LangComm.getString("lang_key_1003")
        binding!!.tv3.text = LangComm.getString("lang_key_231")
        binding!!.tvConnect.text = LangComm.getString("lang_key_239")
        binding!!.btRetry.text = LangComm.getString("lang_key_1013")
        // The text is set above, but this view is kept hidden on this screen.
        binding!!.tv3.visibility = View.GONE
    }

    override fun setClick() {
        // Same rule as onKeyDown: after a failure it leaves directly, otherwise it asks for
        // confirmation.
        binding!!.lay.ivBack.clickWithTrigger {
            if (isError)
                finish()
            else
                dialog?.show()
        }

        binding!!.btRetry.clickWithTrigger {
            //retry
            EventBus.getDefault().post(EBFragment(306, 0))
            finish()
        }

        /**
         * 是否退出
         */
        dialog?.setOnItemClickListener { state -> if (state) finish() }

    }

    override fun initData() {
        data?.let {
            mViewModel?.connectBle(it.mac) { connected ->
                if (connected) {
                    // The user key is wrapped in angle brackets, e.g. key "abc" gives
                    // "<BIND,abc>".
                    val orderBb = "<BIND,${it.userKey}>"
                    mViewModel?.sendOrderBind(it.mac, orderBb) { data ->
                        val list = data.split(",")
                        AppLog.e("蓝牙返回" + AppUtils.parseObjToJsonStr(list))
                        // a "BIND,0" reply continues with the server binding, any other BIND result fails
                        if (list.size > 1 && list[0].equals("BIND")) {
                            // Only "0" in the second field counts as accepted; "BIND,1" goes
                            // straight to the failure views.
                            if (list[1] == "0") {
                                val deviceName = DeviceModeUtils.getDevNameByMode(it.devModel)
                                mViewModel?.bindB01(this@AddB01ThreeActivity, it.userKey, deviceName, it.deviceCode, it.devModel) { success ->
                                    AppLog.e("后台返回" + success)
                                    if (success) {
                                        // Records "on" under this device's mac through ShareUtil
                                        // before marking success.
                                        ShareUtil.sharedPstring(it.mac, "on")
                                        setSucceed(it.deviceCode)
                                    } else {
                                        setConnectFail()
                                    }
                                }
                            } else {
                                setConnectFail()
                            }
                        } else if (data.contains("STATUS")) {
                            val deviceName = DeviceModeUtils.getDevNameByMode(it.devModel)
                            mViewModel?.bindB01(this@AddB01ThreeActivity, it.userKey, deviceName, it.deviceCode, it.devModel) { success ->
                                AppLog.e("后台返回" + success)
                                if (success) {
                                    ShareUtil.sharedPstring(it.mac, "on")
                                    setSucceed(it.deviceCode)
                                } else {
                                    setConnectFail()
                                }
                            }
                        }
                    }
                } else {
                    // first connection failed, try once more
                    mViewModel?.connectBle(it.mac) { reconnected ->
                        if (reconnected) {
                            val orderBb = "<BIND,${it.userKey}>"
                            // Handles the reply the same way as the first attempt, but does not
                            // log the server result.
                            mViewModel?.sendOrderBind(it.mac, orderBb) { data ->
                                val list = data.split(",")
                                AppLog.e("蓝牙返回" + AppUtils.parseObjToJsonStr(list))
                                if (list.size > 1 && list[0].equals("BIND")) {
                                    if (list[1] == "0") {
                                        val deviceName = DeviceModeUtils.getDevNameByMode(it.devModel)
                                        mViewModel?.bindB01(this@AddB01ThreeActivity, it.userKey, deviceName, it.deviceCode, it.devModel) { success ->
                                            if (success) {
                                                ShareUtil.sharedPstring(it.mac, "on")
                                                setSucceed(it.deviceCode)
                                            } else {
                                                setConnectFail()
                                            }
                                        }
                                    } else {
                                        setConnectFail()
                                    }
                                } else if (data.contains("STATUS")) {
                                    val deviceName = DeviceModeUtils.getDevNameByMode(it.devModel)
                                    mViewModel?.bindB01(this@AddB01ThreeActivity, it.userKey, deviceName, it.deviceCode, it.devModel) { success ->
                                        if (success) {
                                            ShareUtil.sharedPstring(it.mac, "on")
                                            setSucceed(it.deviceCode)
                                        } else {
                                            setConnectFail()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        mViewModel?.let {
            // Each value is shown as text. Each emission of 100 or more repeats the outcome
            // decision, so a late server success after 100 is not shown by this observer.
            it.percent?.observe(this) {
                AppLog.e("倒计时==== "+it)
                binding!!.tvPer.text = it.toString()
                if (it >= 100){
                    if (isBindSucceed){
                        binding!!.tvConnect.text = LangComm.getString("lang_key_240")
                        // Success is shown only here, after the count ends, never at the moment
                        // bindB01 succeeds.
                        toHomeAct()
                    }else{
                        setConnectFail()
                    }
                }
            }
        }

    }



    /**
     * Changes no views. It marks the bind done for the percent observer and posts RefreshHomeData
     * with the device code so subscribers can reload.
     */
    fun setSucceed(deviceCode: String){
        isBindSucceed = true
        EventBus.getDefault().post(RefreshHomeData(deviceCode))
    }

    /**
     * Swaps the progress views for the success views, then opens HomeActivity without finishing
     * this screen.
     */
    private fun toHomeAct(){
        binding!!.reConnect.visibility = View.VISIBLE
        binding!!.addPro.visibility = View.GONE
        binding!!.constConnectFail.visibility = View.GONE
        binding!!.ivSucceed.visibility = View.VISIBLE
        startActivity(Intent(this@AddB01ThreeActivity, HomeActivity::class.java))
    }

    /**
     * Both flags change before the binding check, so back behaviour switches to finishing even
     * when the views are already gone.
     */
    fun setConnectFail(){
        isError = true
        isBindSucceed = false
        if (binding == null) return
        if (binding!!.constConnectFail == null) return
        binding!!.constConnectFail.visibility = View.VISIBLE
        binding!!.reConnect.visibility = View.GONE
        binding!!.btRetry.visibility = View.VISIBLE
        binding!!.ivSucceed.visibility = View.GONE
        binding!!.cAnimation.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's countdown so percent stops updating after the screen is
        // destroyed.
        mViewModel?.stopCountDown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed (returns true) in both branches, so the default back handling
        // never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isError)
                finish()
            else
                dialog?.show()

            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

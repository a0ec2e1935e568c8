/*
 * Runs the last step of binding a collar device over Bluetooth. It reads the bind data and model
 * from the intent and connects to the device MAC through BindC5Vm. On connection it either sets
 * the server host and port (models "C5M_EMTC", "C9", "C5_EMTC") or requests location and binds
 * directly. Three view-model LiveData streams then drive the screen: percent updates the progress
 * number and picks success or failure at 100, bindSuccess sends a model-specific config order and
 * posts a home refresh, and canBind requests location and starts the bind. Back navigation shows a
 * quit dialog until the flow has failed.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.ActivityK03AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.ui.home.add_device.add_type_c.vm.BindC5Vm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class AddC5ThreeActivity : BaseActivity<BindC5Vm, ActivityK03AddThreeBinding>() {
    /**
     * Set only by the bindSuccess observer and read when percent reaches 100, so a bind reported
     * after that point does not turn the screen to success.
     */
    private var isBindSucceed = false

    var data: BindCheckBean? = null

    var dialog: BottomDialogQuiteConnect? = null

    /**
     * Set only by setConnectFail. It switches the back arrow and back key from showing the quit
     * dialog to finishing the activity directly.
     */
    private var isError = false
    /**
     * Cleared in onDestroy, so a connect callback that arrives after destruction starts no server,
     * location or bind call.
     */
    private var bindC5 = true

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddThreeBinding {
        return ActivityK03AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindC5Vm? {
        return ViewModelProvider(this)[BindC5Vm::class.java]
    }


    /**
     * Taken from the "device_mode" extra and reused for bindC5, the retry screen and the help
     * page. When it is null, the connect branch still requests location but skips bindC5.
     */
    private var deviceModel: String? = null
    override fun initView() {
        val intent = intent
        if (intent != null) {
            // If the extra is missing, data stays null and no connection is attempted, so only the
            // dialog and the animation are set up.
            data = intent.getSerializableExtra("bindData") as BindCheckBean?
            deviceModel = intent.getStringExtra("device_mode")
        }
        dialog = BottomDialogQuiteConnect(
            this,
            R.style.ActionSheetDialogStyle
        )
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)

        // A null or empty MAC also skips connecting, and the screen then waits on the progress
        // stream alone.
        if (data != null && !TextUtils.isEmpty(data!!.mac)) {
            // A false connection result does nothing here. Failure shows only when percent reaches
            // 100 without isBindSucceed being set.
            mViewModel?.connectBle(data!!.mac) { conned: Boolean ->
                if (bindC5 && conned) {
                    if (data != null) {
                        AppLog.Loge("c5", "设备类型：" + data!!.devModel)
                        // For example, devModel "C9" only sets the server port and host, and the
                        // later bind comes through canBind. Any other model binds at once with the
                        // intent's deviceModel rather than data.devModel.
                        when (data!!.devModel) {
                            "C5M_EMTC", "C9", "C5_EMTC" -> {
                                mViewModel?.setC5ServerPortAndHost(
                                    data!!.mac,
                                    data!!
                                )
                            }

                            else -> {
                                mViewModel?.reQuestLocation(data!!.mac)
                                if (deviceModel != null) mViewModel?.bindC5(
                                    this,
                                    data!!, deviceModel!!
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")

        binding.tv1.text = LangComm.getString("lang_key_230")

        binding.tv2.text = LangComm.getString("lang_key_1003")

        binding.tv3.text = LangComm.getString("lang_key_231")

        binding.tvConnect.text = LangComm.getString("lang_key_239")

        binding.btRetry.text = LangComm.getString("lang_key_1013")
    }

    override fun setClick() {
        // Same rule as onKeyDown: finish after an error, otherwise ask through the quit dialog.
        binding.lay.ivBack.clickWithTrigger {
            if (isError)
                finish()
            else {
                if (dialog != null) dialog!!.show()
            }
        }
        // Stopping the countdown first keeps progress ticks from later running toHomeAct or
        // setConnectFail. reConnect opens AddC5OneAct without finishing this activity.
        binding.btRetry.clickWithTrigger {
            if (mViewModel != null)
                mViewModel!!.stopCountDown()

            reConnect()
        }
        // The quit listener is attached only if initView has already created the dialog, and it
        // finishes the activity only when the user chooses to quit.
        if (dialog != null) {
            dialog!!.setOnItemClickListener { isQuit: Boolean ->
                if (isQuit) {
                    finish()
                }
            }
        }
        binding.tv3.clickWithTrigger {
            val intent: Intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceModel, 1))
            startActivity(intent)
        }
    }

    private fun reConnect() {
        val intent = Intent(
            this,
            AddC5OneAct::class.java
        )
        intent.putExtra("device_mode", deviceModel)
        startActivity(intent)
    }

    override fun initData() {
        if (mViewModel != null && mViewModel!!.percent != null)
            // Each value is shown as the progress text. At 100 or more the result is decided: with
            // isBindSucceed true the success text shows and HomeActivity opens, otherwise the
            // failure layout shows. Any further value at or above 100 repeats that decision.
            mViewModel!!.percent!!.observe(this) { time: Long ->

                binding.tvPer.text = time.toString()
                if (time >= 100) {
                    if (isBindSucceed) {
                        binding.tvConnect.text = LangComm.getString("lang_key_240")
                        toHomeAct()
                    } else setConnectFail()
                }
            }

        if (mViewModel != null && mViewModel!!.bindSuccess != null)
            // On true, if configData is present, an order string is built from it. The C9 version
            // adds the three sleep settings, while other models use the shorter C5 set. The string
            // is wrapped by BleOrderUtils.sendOrder and sent through BleManager, whose callback
            // only logs the reply.
            mViewModel!!.bindSuccess!!.observe(this) { isBind: Boolean ->
                if (isBind) {
                    val bean = data
                    if (bean != null) {
                        val configData = bean.configData
                        if (configData != null) {
                            if (bean.devModel == "C9") {
                                val s = BleOrderUtils.initDevCollar9(
                                    bean.mac,
                                    configData.wifiCount,
                                    configData.urgencyFootstep,
                                    configData.normalFootstep,
                                    configData.uploadFootstepFreq,
                                    configData.timezone,
                                    configData.isMacConLoc,
                                    configData.outSleepStepConfig,
                                    configData.outSleepTimeConfig,
                                    configData.intoSleepConfig
                                )
                                AppLog.Loge("蓝牙发送数据", s)
                                val byteArray = BleOrderUtils.sendOrder(bean.mac, s)
                                BleManager.getInstance()
                                    .sendOrder(
                                        bean.mac,
                                        byteArray,
                                        object : BleSendCallBack {
                                            override fun call(data: String) {
                                                AppLog.Loge("蓝牙发送数据回调", data)
                                            }
                                        }
                                    )
                            } else {
                                val s = BleOrderUtils.initDevCollar5(
                                    bean.mac,
                                    configData.wifiCount,
                                    configData.urgencyFootstep,
                                    configData.normalFootstep,
                                    configData.uploadFootstepFreq,
                                    configData.timezone,
                                    configData.isMacConLoc
                                )
                                val byteArray = BleOrderUtils.sendOrder(bean.mac, s)
                                BleManager.getInstance()
                                    .sendOrder(
                                        bean.mac,
                                        byteArray,
                                        object : BleSendCallBack {
                                            override fun call(data: String) {
                                                AppLog.Loge("蓝牙发送数据回调", data)
                                            }
                                        }
                                    )
                            }
                        }

                        // Runs even when configData is null, so the home refresh is posted whether
                        // or not a config order was sent.
                        setSucceed(bean.deviceCode)
                    }
                    // Set even when data is null, so percent reaching 100 still takes the success
                    // path.
                    isBindSucceed = true
                }
            }

        if (mViewModel != null && mViewModel!!.canBind != null)
            // On true, location is requested first. Then "C9" binds through bindC9, and any other
            // model through bindC5 with data.devModel.
            mViewModel!!.canBind!!.observe(this) { bean: Boolean ->
                if (bean) {
                    if (data != null) {
                        mViewModel?.reQuestLocation(data!!.mac)
                        if (data!!.devModel == "C9") {
                            mViewModel?.bindC9(this, data!!)
                        } else {
                            mViewModel?.bindC5(
                                this, data!!,
                                data!!.devModel
                            )
                        }
                    }
                }
            }
    }

    private fun setSucceed(deviceCode: String) {
        AppLog.Loge("homedata--bind", deviceCode)
        // Posted on the default EventBus with the device code, so any subscriber can reload that
        // device's home data.
        EventBus.getDefault().post(RefreshHomeData(deviceCode))
    }

    /**
     * Swaps the progress area for the success icon before opening HomeActivity. This activity is
     * not finished here.
     */
    private fun toHomeAct() {
        binding.reConnect.visibility = View.VISIBLE
        binding.addPro.visibility = View.GONE
        binding.constConnectFail.visibility = View.GONE
        binding.ivSucceed.visibility = View.VISIBLE

        startActivity(Intent(this, HomeActivity::class.java))
    }

    private fun setConnectFail() {
        // Clearing isBindSucceed means a later value at 100 or more repeats the failure layout,
        // and isError changes back navigation to finish directly.
        isError = true
        isBindSucceed = false
        binding.constConnectFail.visibility = View.VISIBLE
        binding.reConnect.visibility = View.GONE
        binding.btRetry.visibility = View.VISIBLE
        binding.ivSucceed.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared before the countdown stops, so a pending connect callback cannot start a bind on
        // a destroyed screen.
        bindC5 = false
        if (mViewModel != null)
            mViewModel!!.stopCountDown()
    }

    /**
     * The back key is always consumed by returning true, so the default back handling never runs.
     * Leaving happens through finish, either after an error or when quit is chosen in the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError) finish()
            else {
                if (dialog != null) dialog!!.show()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

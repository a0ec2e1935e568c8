/*
 * Binds a device over Bluetooth LE and shows the outcome. The BindCheckBean from the intent
 * supplies the mac, userKey and deviceCode. initData connects, sends a bind command, checks the
 * reply and then calls bindK03. Success only sets isBindSucceed and posts RefreshHomeData. The
 * screen shows its result only when the view model's percent value reaches 100: it goes home if
 * the flag is set and shows the failure panel otherwise. isError decides whether back closes the
 * screen at once or asks through the dialog first. onDestroy stops the view model countdown.
 */
package com.selnerel.platform.ui.home.add_device.add_k03

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.ActivityK03AddThreeBinding
import com.selnerel.platform.selfview.BottomDialogQuiteConnect
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.home.add_device.vm.BindK03Vm
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddK03ThreeActivity : BaseActivity<BindK03Vm,ActivityK03AddThreeBinding>() {


    /**
     * Becomes true in setConnectFail; from then on back and the back key finish directly instead
     * of showing the dialog.
     */
    var isError: Boolean = false
     /**
      * Read only by the percent observer when it reaches 100. A success that arrives later than
      * that is not shown.
      */
     var isBindSucceed :Boolean = false
    var dialog: BottomDialogQuiteConnect? = null
    var data:BindCheckBean? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddThreeBinding {
        return ActivityK03AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindK03Vm {
        return ViewModelProvider(this).get(BindK03Vm::class.java)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_261")
        binding.tv1.text = LangComm.getString("lang_key_1034")
        binding.tv2.text = LangComm.getString("lang_key_1003")
        binding.tv3.text = LangComm.getString("lang_key_231")
        binding.tvConnect.text = LangComm.getString("lang_key_239")
        binding.btRetry.text = LangComm.getString("lang_key_1013")
        binding.tv3.visibility = View.GONE
    }
    override fun initView() {
        setRegisterEventBus( true)
        val intent: Intent? = intent
        if (intent != null) {
            // If the extra is missing, data stays null and initData skips the whole bind chain;
            // only the percent observer is set up.
            data = intent.getSerializableExtra("bindData") as BindCheckBean?
        }
        // setClick and onKeyDown both check this dialog for null before using it.
        dialog =  BottomDialogQuiteConnect(this, R.style.ActionSheetDialogStyle)
        ImageUtil.setGifToIv(this,binding.ivConnect, R.drawable.device_connect)
    }

    override fun initData() {
        // Cleared at each start, so back asks for confirmation again while a new attempt runs.
        isError = false
        data?.let { bean ->
        mViewModel?.connectBle(bean.mac) { s ->
            AppLog.e("连接返回   $s")
            if (s) {
                // For example, userKey abc gives <BIND,abc>. The same string is passed to
                // sendOrderBind and to bindK03.
                val strOrder = "<BIND,${bean.userKey}>"
                mViewModel?.sendOrderBind(bean.mac,strOrder){ s1 ->
                    AppLog.e("发送返回  $s1")
                    // The second comma field must be "0". For example, a reply of BIND,0 goes on,
                    // while BIND,1 fails. getOrNull makes a reply without a comma fail instead of
                    // throwing.
                    val split = s1.split(",")
                    if (split.getOrNull(1) == "0") {
                        mViewModel?.bindK03(this@AddK03ThreeActivity,bean.deviceCode,strOrder) {
                            if (it) {
                                // This only records success. The home navigation waits for percent
                                // to reach 100.
                                setSucceed(bean.deviceCode)
                            } else {
                                setConnectFail()
                            }
                        }
                    }else{
                        setConnectFail()
                    }
                }
            } else {
                setConnectFail()
            }
        }
    }

        // Each value is shown as text. At 100 or more, the outcome is chosen from isBindSucceed.
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            if (it >= 100){
                if(isBindSucceed) {
                    binding.tvConnect.text = LangComm.getString("lang_key_240")
                    toHomeAct()
                }else{
                    // A bind that has not finished by the time percent reaches 100 is treated as a
                    // failure.
                    setConnectFail()
                }
            }
        }


    }

    fun setSucceed(deviceCode:String){
        isBindSucceed = true
        // Posts the bound device code on the default EventBus before leaving this screen.
        EventBus.getDefault().post(RefreshHomeData(deviceCode))
    }

    private fun toHomeAct(){
        // The one-second delay runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first, and HomeActivity is then not started.
        lifecycleScope.launch {
            delay(1000L)
            runOnUiThread {
                binding.reConnect.visibility = View.VISIBLE
                binding.addPro.visibility = View.GONE
                binding.constConnectFail.visibility = View.GONE
                binding.ivSucceed.visibility = View.VISIBLE
                startActivity(Intent(this@AddK03ThreeActivity,HomeActivity::class.java))
            }
        }
    }

    /**
     * Shows the failure panel and retry button and hides the progress animation and success icon.
     * Setting isError lets back close the screen without the dialog.
     */
    fun setConnectFail(){
        isBindSucceed = false
        isError = true
        binding.constConnectFail.visibility = View.VISIBLE
        binding.reConnect.visibility = View.GONE
        binding.btRetry.visibility = View.VISIBLE
        binding.ivSucceed.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            // While the attempt is still running, back only shows the confirmation dialog.
            if (isError) {
                finish()
            } else {
                if (dialog != null) {
                    dialog!!.show()
                }
            }
        }
        binding.btRetry.clickWithTrigger {
            // The event is posted before finish, so subscribers receive it even as this screen
            // closes.
            EventBus.getDefault().post(EBFragment(306, 0));
            finish()
        }
        if (dialog != null) {
            dialog!!.setOnItemClickListener {
                // Only a true result from the dialog closes the screen; false leaves the attempt
                // running.
                if(it){
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's countdown when the screen goes away.
        mViewModel?.stopCountDown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isError){
                finish()
            }else{
                if (dialog != null) {
                    dialog!!.show()
                }
            }
            // Returning true consumes the back key, so the system never finishes the activity
            // itself; other keys go to the default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

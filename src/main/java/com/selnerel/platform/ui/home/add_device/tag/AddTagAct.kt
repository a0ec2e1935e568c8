/*
 * Screen that starts binding a tag device and shows its progress. initView reads the device code
 * from the intent and asks BindTagVm to bind it. initData observes the view model's percent value,
 * shows each value, and acts once it reaches 100. At 100 it either posts refresh events on success
 * or switches to the failure layout. onDestroy tells the view model to stop its countdown.
 */
package com.selnerel.platform.ui.home.add_device.tag

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.ActivityK03AddThreeBinding
import com.selnerel.platform.ui.home.add_device.vm.BindTagVm
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddTagAct : BaseActivity<BindTagVm, ActivityK03AddThreeBinding>() {

    companion object {
        /**
         * Intent extra key under which the caller passes the code of the device to bind.
         */
        val DEVICE_CODE = "deviceCode"
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddThreeBinding {
        return ActivityK03AddThreeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindTagVm {
        return ViewModelProvider(this)[BindTagVm::class.java]
    }

    var deviceCode: String? = null

    override fun initView() {
        setRegisterEventBus(true)

        // 首先验证intent
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra(DEVICE_CODE)

            if (!TextUtils.isEmpty(deviceCode))
                // Binding starts only when a non-empty code was supplied. Without one, no bingTag
                // call is made.
                deviceCode?.let { mViewModel?.bingTag(this, it) }
        }

        binding.tvConnect.visibility = View.GONE
        ImageUtil.setGifToIv(this, binding.ivConnect, R.drawable.device_connect)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_138")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        // Retry only closes this screen and returns to the previous one, which can start binding
        // again.
        binding.btRetry.clickWithTrigger { finish() }

    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle. Only the exact value 100 decides the
        // outcome; lower values just update the text.
        mViewModel?.percent?.observe(this) {
            binding.tvPer.text = it.toString()
            // Binding finished: refresh home on success, otherwise show the failure state
            if (it == 100L) {
                if (mViewModel?.isBindSuccess == true) {
                    // Runs in lifecycleScope so the 500 ms pause does not block the main thread
                    // and is cancelled if the activity is destroyed first. RefreshHomeData with
                    // the code is posted before MessageEvent(true).
                    lifecycleScope.launch {
                        EventBus.getDefault().post(deviceCode?.let { it1 -> RefreshHomeData(it1) })
                        delay(500)
                        EventBus.getDefault().post(MessageEvent(true))
                    }
                } else {
                    setConnectFail()
                }
            }
        }
    }

    /**
     * Failure layout: hides the animation, success image and reconnect view, and shows the failure
     * panel with the retry button.
     */
    private fun setConnectFail() {
        binding.constConnectFail.visibility = View.VISIBLE
        binding.reConnect.visibility = View.GONE
        binding.btRetry.visibility = View.VISIBLE
        binding.ivSucceed.visibility = View.GONE
        binding.cAnimation.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopCountDown()
    }

}

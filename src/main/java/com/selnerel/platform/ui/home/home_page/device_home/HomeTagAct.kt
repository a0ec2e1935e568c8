/*
 * Shows the pet status of one device, chosen by the code passed in the launching intent. initView
 * reads the code, and every list posted to deviceVm's homeData is searched for it. The matching
 * device fills the status text and, when it has a pet, the pet card with its name and round
 * portrait. Taps on the settings icon, the picture or the pet card open a web page for that
 * device. An EventBus removal event carrying the same code closes the screen.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.FragTagBinding
import com.selnerel.platform.ui.pet.XiexunActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeTagAct : BaseActivity<BaseViewModel, FragTagBinding>() {

    private var deviceCode: String? = null
    var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): FragTagBinding {
        return FragTagBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        intent?.apply {
            // A missing extra becomes an empty string, which removeDevice then treats as matching
            // no removal event.
            deviceCode = this.getStringExtra("deviceCode") ?: ""
        }
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_963")
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger { finish() }
        binding.ivToSet.clickWithTrigger { toXieXun() }
        binding.caPic.clickWithTrigger { toXieXun() }
        binding.caPet.clickWithTrigger { toXieXun() }
    }

    override fun initData() {
        deviceVm?.homeData?.observe(this) {
            // Only a single device with this code counts as a match
            device = it?.singleOrNull { d -> d.deviceCode == deviceCode }

            // If the list is null, holds no entry with the code, or holds two with it, device
            // becomes null and the views keep what they showed before.
            device?.let {
                val pet = it.pet
                if (pet != null) {
                    binding.tvStatus.text = LangComm.getString("lang_key_348")
                    binding.tvPet.text = pet.name
                    binding.caPet.visibility = View.VISIBLE
                    ImageUtil.getCircleImageToIv(
                        binding.ivPet,
                        pet.portrait,
                        R.mipmap.icon_default_pet
                    )

                } else {
                    binding.tvStatus.text = LangComm.getString("lang_key_349")
                    binding.caPet.visibility = View.GONE
                }
            }
        }
    }

    private fun toXieXun() {
        // Does nothing until a matching device has been found. Inside apply, this.deviceCode below
        // reads the device's own code, which equals the activity's code because of the filter in
        // initData.
        device?.apply {

            val intent: Intent = Intent(
                this@HomeTagAct, XiexunActivity::class.java
            )

            intent.putExtra("web_title", LangComm.getString("lang_key_377"))

            intent.putExtra("showTitleByNet", true)
            intent.putExtra("canOneStepBack", false)
            val webSkin: String =
                if (AppUtils.getDarkModeStatus(this@HomeTagAct)) "black" else "white"
            val lang: String = AppUtils.getAppCurrentLanguage(this@HomeTagAct)
            val html: String = HttpApi.H5_SERVER +
                    "/jump?from=app&lang=%s&accessToken=%s&skin=%s&id=%s"
            // The four %s slots are filled in order with language, user token, skin and device
            // code. Language en in light mode gives
            // H5_SERVER/jump?from=app&lang=en&accessToken=<token>&skin=white&id=<code>.
            val finalHtml: String = String.format(
                html,
                lang, DataUtils.getInstance(this@HomeTagAct).userToke,
                webSkin,
                this.deviceCode
            )
            intent.putExtra("html", finalHtml)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // Delivered on the main thread. Skipping an empty code stops an event with an empty
        // devCode from closing a screen that was opened without a code.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode == deviceCode) {
                finish()
            }
        }
    }

}

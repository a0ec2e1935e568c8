/*
 * Shows one tag device on the home page. It watches the shared home device list, picks the entry
 * whose code matches deviceCode, and shows whether a pet is bound, with the pet's name and round
 * portrait. The matched device is kept in device. Taps on the picture or the pet card, and any
 * ToSetBean event on the event bus, all open the same web page for it through startAct. Until a
 * match arrives, device stays null and those actions do nothing.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.databinding.FragTagBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页TAG设备
 */
class HomeTagFrag : BaseFragment<BaseViewModel, FragTagBinding>() {

    /**
     * Set on every list update. It is null when the list is null, has no entry with deviceCode, or
     * has more than one, since singleOrNull gives null in each of these cases.
     */
    var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        FragTagBinding.inflate(layoutInflater, container, false)

    override fun getViewModel() = ViewModelProvider(this).get(BaseViewModel::class.java)

    override fun initView() {
        // Registers with the event bus so that toSetAct receives ToSetBean events.
        setRegisterEventBus(true)
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_963")
    }

    override fun initFrag() {
        super.initFrag()
    }

    override fun setClick() {
        binding.caPic.clickWithTrigger {
            startAct()
        }
        binding.caPet.clickWithTrigger {
            startAct()
        }
    }

    override fun initData() {
        deviceVm.homeData.observe(this) { list ->
            device = list?.singleOrNull {
                it.deviceCode == deviceCode
            }
            // When no device matches, the views keep whatever the last match set.
            device?.let {
                it.pet?.run {
                    binding.tvStatus.text = LangComm.getString("lang_key_348")
                    binding.tvPet.text = name
                    binding.caPet.visibility = View.VISIBLE
                    ImageUtil.getCircleImageToIv(
                        binding.ivPet, portrait, R.mipmap.icon_default_pet
                    )
                } ?: run {
                    //没绑定
                    binding.tvStatus.text = LangComm.getString("lang_key_349")
                    // Hiding the pet card keeps the name and portrait of an earlier bound pet from
                    // showing.
                    binding.caPet.visibility = View.GONE
                }
            }
        }
    }

    private fun startAct() {
        device?.let { device ->
            var darkString = "white"
            // The skin is black in dark mode and white otherwise. For example, with dark mode on
            // the URL carries skin=black.
            if (AppUtils.getDarkModeStatus(mContext)) {
                darkString = "black"
            }
            val currentLanguage = AppUtils.getAppCurrentLanguage(mContext)
            //H5跳转地址
            val path = String.format(
                HttpApi.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s&skin=%s&id=%s",
                currentLanguage, DataUtils.getInstance(mContext).userToke, darkString, device.deviceCode
            )
            // The extras pass the page address, display flags and deviceCode to StoreActivity.
            val intent = Intent(context, StoreActivity::class.java)
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", path)
            intent.putExtra("can_close", true)
            intent.putExtra("refresh", true)
            intent.putExtra("deviceCode", device.deviceCode)
            startActivity(intent)
        }
    }

    /**
     * Runs on the main thread because startAct launches an activity. A ToSetBean posted to the bus
     * opens the page for the device this fragment has matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetAct(bean: ToSetBean) {
        startAct()
    }
}

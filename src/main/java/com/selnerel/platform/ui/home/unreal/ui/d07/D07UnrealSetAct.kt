/*
 * Shows a settings screen for a D07 device without reading anything from a device. initView fills
 * the header with the D07 picture, a localized name and a fixed version string. initLanguage sets
 * every localized label. setClick wires the rows: back closes the screen, and the cleaning,
 * device-card and help rows each open another activity with extras. The remaining rows only show a
 * toast.
 */
package com.selnerel.platform.ui.home.unreal.ui.d07

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActD07SetBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class D07UnrealSetAct: BaseActivity<BaseViewModel, ActD07SetBinding>() {

    private var device: HomeDevice? = null
    /**
     * Forwarded unchanged under HomeD07DeviceAct.DEVICECODE when the device card is tapped.
     * Nothing in this class assigns it.
     */
    private var deviceCode:String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActD07SetBinding {
        return ActD07SetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel{
        // ViewModelProvider(this) scopes the view model to this activity, so the same instance is
        // returned across configuration changes.
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun initView() {
        binding.linearGuide.visibility = View.GONE
        // Uses the same "D07" mode string that the help row later sends to FeedBackAct.
        val devicePicByMode = DeviceModeUtils.getDevicePicByMode("D07")
        binding.ivDevice.setImageResource(devicePicByMode)
        binding.tvDeviceName.text = LangComm.getString("lang_key_914")
        // A literal value; it is not queried from hardware.
        binding.tvDeviceVersion.text = "5.0.38"
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvWaterHeightTag.text = LangComm.getString("lang_key_365")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvFilterTag.text = LangComm.getString("lang_key_364")
        binding.tvClearTag.text = LangComm.getString("lang_key_368")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        binding.btRemove.text =LangComm.getString("lang_key_360")
        binding.tvWaterLevel.text = LangComm.getString("lang_key_666")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // The filter, water, light, remove and authority rows all show the same centered toast
        // (lang_key_1080) instead of opening anything.
        binding.linearFilter.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.linearClear.clickWithTrigger {
            // Opens StoreActivity on the page from AppUtils.getD07CleanRemindUrlStr, passed as
            // "html". Its title reuses lang_key_368, the same key as this row's label, and the two
            // boolean extras are both set to false.
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_368"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.getD07CleanRemindUrlStr(this))
            startActivity(intent)

        }
        binding.linearSetWater.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.cDevice.clickWithTrigger {
            val intent = Intent( this, D07UnrealDeviceInfoAct::class.java)
            intent.putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
            startActivity(intent)
        }
        binding.linearLightSet.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.btRemove.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this,FeedBackAct::class.java)
            intent.putExtra("device_mode", "D07")
            startActivity(intent)
        }
        binding.linearAuthority.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
    }

    /**
     * Left empty, so this screen loads no data beyond what initView sets.
     */
    override fun initData() {
    }
}

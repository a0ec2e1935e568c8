/*
 * Shows a settings screen for a C9 device: it reads a device code from the launching intent, looks
 * up the matching device in the shared home data, and shapes the setting rows from the device's
 * ownership flag and model. initView fills deviceCode and device, and the click handlers in
 * setClick later pass them on to the device, track and feedback screens. The battery switch is
 * saved through ShareUtil and read back on the next visit, while the vibrate switch lives only in
 * this instance. Several rows only show a toast, and the XieXun row opens a web page built from
 * the H5 server address.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActC5SetHomeBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.C5SetVm
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class C9UnrealSetAct : BaseActivity<C5SetVm, ActC5SetHomeBinding>() {
    /**
     * Stays null when the intent has no "deviceCode" extra; initView then skips the device lookup
     * and every view-model request that needs the code.
     */
    private var deviceCode: String? = null
    /**
     * Set only in initView; it stays null when the home data is missing or has no single match for
     * deviceCode.
     */
    private var device: HomeDevice? = null
    private var batteryOn = false
    /**
     * Not saved anywhere, so it starts as false each time the activity is created.
     */
    private var vibrate = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5SetHomeBinding {
        return ActC5SetHomeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5SetVm {
        return ViewModelProvider(this)[C5SetVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        // A sticky event stays posted on the default EventBus, so subscribers that register later
        // still receive this activity.
        EventBus.getDefault().postSticky(this)
        binding.linearArea.visibility = View.GONE
        binding.linearGuide.visibility = View.GONE
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
        }
        if (deviceCode != null) {
            val mDataHome = deviceVm.homeData.value
            if (mDataHome != null) {
                // singleOrNull gives null both when nothing matches and when two or more devices
                // share the code, so a duplicate code leaves device null and the owner rows keep
                // their layout visibility.
                device = mDataHome.singleOrNull { it.deviceCode == deviceCode}
            }
            // Must run after the lookup above, because setLight reads device and does nothing
            // while it is null.
            setLight( )

            mViewModel?.getC5(deviceCode!!)
            // Reads the saved battery switch, defaulting to false, before setStatus draws it
            // further down.
            batteryOn = ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY, false)
            mViewModel?.getVersion(this, deviceCode!!)
        }
        if (device != null) {
            // Only isOwner == 1 counts as owner; any other value hides four rows, and linearTrack
            // is not changed in that branch.
            if (device!!.isOwner == 1) {
                binding.linearXieXun.visibility = View.VISIBLE
                binding.linearAuthority.visibility = View.VISIBLE
                binding.linearTrack.visibility = View.VISIBLE
                binding.linearPackeage.visibility = View.VISIBLE
                binding.linearPetBind.visibility = View.VISIBLE
            } else {
                binding.linearXieXun.visibility = View.GONE
                binding.linearAuthority.visibility = View.GONE
                binding.linearPackeage.visibility = View.GONE
                binding.linearPetBind.visibility = View.GONE
            }
            val petPic = DeviceModeUtils.getDevicePicByMode(device!!.devModel)
            binding.ivDevice.setImageResource(petPic)
            binding.tvDeviceName.text = device!!.deviceName
        }
        mViewModel?.getPets(this)
        setStatus(binding.ivBatteryOn, batteryOn)
        setStatus(binding.ivVibrateOn, vibrate)
        // Runs after the device name was set from device, so the label always ends up showing this
        // localized text.
        binding.tvDeviceName.text = LangComm.getString("lang_key_932")
    }

    /**
     * Shows the light row only for the four listed model strings; for example "C9" shows it and
     * any other model hides it.
     */
    private fun setLight( ) {
        if( device!= null ) {
            if (device!!.devModel=="C5_NBIOT"
                    || device!!.devModel=="C5"
                    || device!!.devModel=="C9"
                    || device!!.devModel=="C5_EMTC") {

                binding.linearLight.visibility = View.VISIBLE
            }else{
                binding.linearLight.visibility = View.GONE
            }
        }
    }

    /**
     * Maps a switch state to its icon: true draws icon_on and false draws icon_off.
     */
    private fun setStatus(imageView: ImageView, status: Boolean) {
        if (status) {
            imageView.setImageResource(R.mipmap.icon_on)
        } else {
            imageView.setImageResource(R.mipmap.icon_off)
        }
    }

    override fun initData() {}
    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvPackageTag.text = LangComm.getString("lang_key_387")
        binding.tvFenceTag.text = LangComm.getString("lang_key_388")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvVibrateTag.text = LangComm.getString("lang_key_384")
        binding.tvBatteryTag.text = LangComm.getString("lang_key_375")
        binding.tvTrackTag.text = LangComm.getString("lang_key_389")
        binding.tvWaringTag.text = LangComm.getString("lang_key_390")
        binding.tvXieXunTag.text = LangComm.getString("lang_key_377")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        binding.btRemove.text = LangComm.getString("lang_key_360")
        // The version label is a fixed literal here, set regardless of the getVersion request made
        // in initView.
        binding.tvDeviceVersion.text = "C9_V1.3.0_CN"
        binding.tvPackageTime.text = LangComm.getString("lang_key_349")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.cDevice.clickWithTrigger {
            val intent = Intent(this, C9UnrealDeviceAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearPackeage.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearXieXun.clickWithTrigger {
            toXieXun()
        }
        binding.linearBattery.clickWithTrigger {
            // Flips the switch, redraws its icon and saves it, so initView restores this value on
            // the next visit.
            batteryOn = !batteryOn
            setStatus(binding.ivBatteryOn, batteryOn)
            ShareUtil.saveBoolean(ShareUtil.SHOW_BATTERY, batteryOn)
        }
        binding.linearVibrate.clickWithTrigger {
            // Only flips the flag and redraws the icon; nothing is stored, so the choice is lost
            // on leaving.
            vibrate = !vibrate
            setStatus(binding.ivVibrateOn, vibrate)
        }
        binding.linearAuthority.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearPetBind.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearWaring.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearLight.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearTrack.clickWithTrigger {
            var intent = Intent(this, C9UnrealTrackAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearFenceSet.clickWithTrigger {
            ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this@C9UnrealSetAct, FeedBackAct::class.java)
            // devModel is null when no device was found, so the feedback screen may receive a null
            // "device_mode" extra.
            intent.putExtra("device_mode", device?.devModel)
            startActivity(intent)
        }
        binding.btRemove.clickWithTrigger {
             ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
        }
    }

    /**
     * Delegates to toAct, which builds the web address and opens it.
     */
    private fun toXieXun() {
        toAct()
    }

    private fun toAct() {
        // The first %s takes the current app language and the second the stored user token; with
        // language "en" and token "t1" the path becomes the H5 server base plus
        // "/jump?from=app&lang=en&accessToken=t1".
        val path = String.format(
            HttpApi.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s",
            AppUtils.getAppCurrentLanguage(this),
            DataUtils.getInstance(this).userToke
        )
        AppUtils.toWeb(this, path, LangComm.getString("lang_key_377"))
    }
}

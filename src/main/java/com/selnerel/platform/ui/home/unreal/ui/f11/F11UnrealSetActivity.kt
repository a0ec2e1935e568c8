/*
 * Builds a device settings screen. initView reads the UID from the intent and asks the view model
 * to load data. The observer that initData registers fills the device picture and name, and shows
 * or hides rows based on the device model and ownership. The `device` field is set only by that
 * observer, and several click handlers read it. Until the first emission, those handlers skip
 * navigation or pass null extras. Other rows open related screens, forwarding the UID or device
 * code, or show a fixed toast.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityFeederSetBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.home.unreal.vm.BaseUnrealDeviceVm
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F11UnrealSetActivity : BaseActivity<BaseUnrealDeviceVm, ActivityFeederSetBinding>() {

    /**
     * Stays null until the device observer in initData first fires. Until then, the audio row
     * ignores taps, and the record and help screens receive null extras.
     */
    var device: HomeDevice? = null

    /**
     * Filled from the F10HomeActivity.UID extra, falling back to an empty string when the extra is
     * absent. It is forwarded unchanged to the feed plan screen.
     */
    var uid = ""
    var petId = ""
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeederSetBinding =
        ActivityFeederSetBinding.inflate(layoutInflater)

    override fun getViewModel(): BaseUnrealDeviceVm =
        ViewModelProvider(this)[BaseUnrealDeviceVm::class.java]

    /**
     * The event bus is registered before data is requested. getData only starts the load; its
     * result reaches the screen through the observers registered in initData.
     */
    override fun initView() {
        setRegisterEventBus(true)
        intent?.let {
            uid = it.getStringExtra(F10HomeActivity.UID)?:""
        }
        mViewModel?.getData(this)
    }

    /**
     * Every label is looked up by key through LangComm, so the texts follow the current language
     * rather than the layout resources.
     */
    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvPhotoVideoTag.text = LangComm.getString("lang_key_358")
        binding.tvPalnTag.text = LangComm.getString("lang_key_301")
        binding.tvRecordTag.text = LangComm.getString("lang_key_302")
        binding.tvAudioTag.text = LangComm.getString("lang_key_366")
        binding.tvMonitorTag.text = LangComm.getString("lang_key_386")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvAiTag.text = LangComm.getString("lang_key_359")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        binding.tvGuideTag.text = LangComm.getString("lang_key_370")
        binding.tvAreaTag.text = LangComm.getString("lang_key_367")
        binding.tvDesiccantTag.text = LangComm.getString("lang_key_363")
        binding.btRemove.text = LangComm.getString("lang_key_360")
    }

    /**
     * Sets the picture for the model, then hides six rows for every model before applying the
     * per-model rules. For example, an F05A device also loses the AI, photo/video, audio and light
     * rows, while an unlisted model keeps all remaining rows. Nothing here makes a row visible
     * again.
     */
    private fun setDevice() {
        device?.let {
            binding.ivDevice.setImageResource(DeviceModeUtils.getDevicePicByMode(it.devModel))
            binding.linearMonitorLight.visibility = View.GONE
            binding.linearHighD.visibility = View.GONE
            binding.linearOrder.visibility = View.GONE
            binding.linearCloud.visibility = View.GONE
            binding.linearDesiccant.visibility = View.GONE
            binding.linearGuide.visibility = View.GONE
            // Hide the entries each model does not support
            when (it.devModel) {
                "F03A" -> {
                    binding.linearAiSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                }
                "F05A" -> {
                    binding.linearAiSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                    binding.linearAudio.visibility = View.GONE

                    binding.linearLightSet.visibility = View.GONE

                }
                "F16", "F19" -> {
                    binding.linearLightSet.visibility = View.GONE

                    binding.linearAiSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                    binding.linearAudio.visibility = View.GONE
                }
                "F11", "F13" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE

                }
                else -> {

                }
            }
        }
    }

    /**
     * Every handler goes through clickWithTrigger rather than a plain click listener.
     */
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Navigates only when deviceDetails already holds a value, which is passed on as the
        // DETAILS extra. Otherwise the tap does nothing.
        binding.cDevice.clickWithTrigger {
            mViewModel?.deviceDetails?.value?.let {
                Intent(this, F11UnrealDeviceInfoActivity::class.java).run {
                    putExtra(F10HomeActivity.DETAILS, it)
                    startActivity(this)
                }
            }
        }
        // Uses the UID read in initView, not the observed device, so this row works even before
        // the device arrives.
        binding.linearFeedPlan.clickWithTrigger {
            Intent(this,F11UnrealFeedPlanActivity::class.java).run {
                putExtra(F10HomeActivity.UID,uid)
                startActivity(this)
            }
        }
        binding.linearFeedRecord.clickWithTrigger {
            Intent(this, F11UnrealFeedRecordActivity::class.java).run {
                putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                startActivity(this)
            }
        }
        // Removing the device, like the authority, pet binding and area rows below, shows the same
        // fixed toast instead of opening a screen.
        binding.btRemove.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        // Unlike the record and help rows, this one skips navigation entirely while device is
        // null.
        binding.linearAudio.clickWithTrigger {
            device?.let {
                Intent().run {
                    setClass(this@F11UnrealSetActivity, F11UnrealAudioAct::class.java)
                    putExtra("deviceCode", it.deviceCode)
                    startActivity(this)
                }
            }
        }

        binding.linearAuthority.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.linearPetBind.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.linearHelp.clickWithTrigger {
            Intent(this, FeedBackAct::class.java).run {
                putExtra("device_mode", device?.devModel)
                startActivity(this)
            }
        }
        binding.linearAreaSet.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
    }

    /**
     * Each emission replaces the device field, sets the name from a fixed language key, and
     * reapplies the model rules. The authority, pet binding and area rows are shown only when
     * isOwner equals 1; any other value, such as 0, hides them. These owner rules run after
     * setDevice, so they override anything the model rules set for those three rows.
     */
    override fun initData() {
        mViewModel?.device?.observe(this) {
            device = it
            binding.tvDeviceName.text = LangComm.getString("lang_key_915")
            setDevice()
            binding.linearAuthority.visibility = if (it.isOwner == 1) View.VISIBLE else View.GONE
            binding.linearPetBind.visibility = if (it.isOwner == 1) View.VISIBLE else View.GONE
            binding.linearAreaSet.visibility = if (it.isOwner == 1) View.VISIBLE else View.GONE
            // Demo device shows a fixed firmware version
            binding.tvDeviceVersion.text = "v9.0.22"
        }
    }
}

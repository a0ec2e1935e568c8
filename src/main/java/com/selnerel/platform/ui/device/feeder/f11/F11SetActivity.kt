/*
 * Drives the settings page for one feeder device, chosen by the UID in the launching intent and
 * looked up in the shared home device list. initView resolves the device, finishing at once if it
 * cannot be found, then hides rows by model and ownership and asks the view model for version and
 * pet data. Click handlers either open other screens, passing the UID or device code, or call
 * view-model actions such as unbinding or time-zone setup. initData observes the view model and
 * the shared deviceVm, so results from those actions update the labels or remove the device.
 * onResume refreshes the details, and EventBus version events are handed to the view model.
 */
package com.selnerel.platform.ui.device.feeder.f11

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.VersionBean
import com.selnerel.platform.databinding.ActivityFeederSetBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10DeviceInfoActivity
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f10.light.LightControlActivity
import com.selnerel.platform.ui.device.feeder.f10.photo_video.F10PhotoAndVideoActivity
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.vm.F10SetVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class F11SetActivity:BaseActivity<F10SetVm, ActivityFeederSetBinding>() {
    /**
     * Read from the intent as a Serializable and only forwarded to F10DeviceInfoActivity; it stays
     * null when the extra is missing.
     */
    var details: DeviceDetailsBean? = null
    var device: HomeDevice? = null
    /**
     * Empty when the intent carries no UID, so the lookup in initView then matches only a device
     * whose devUid is also empty.
     */
    var uid: String = ""
    var petId: String = ""
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeederSetBinding {
        return ActivityFeederSetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F10SetVm {
        return ViewModelProvider(this).get(F10SetVm::class.java)
    }

    /**
     * Registers for EventBus before anything else so the getVersion handler can receive events.
     * The device must be resolved before any of the binding work that follows.
     */
    override fun initView() {
        setRegisterEventBus(true)
        intent?.let {
            uid = it.getStringExtra(F10HomeActivity.UID) ?: ""
            details =
                it.getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean?
        }
        // singleOrNull gives null for zero matches and also for duplicates. For example, two
        // devices sharing this devUid both count, so the screen closes. A homeData value that is
        // not an ArrayList also gives null.
        device =
            (deviceVm.homeData.value as? ArrayList<HomeDevice>)?.singleOrNull { it.devUid == uid }
        if (device == null) {
            finish()
            // Returning here keeps the later device!! calls from throwing once finish() has been
            // requested.
            return
        }
        binding.tvDeviceName.text = device!!.devName
        setDevice()
        // Asked only when deviceCode is non-null. The result reaches the screen through the
        // version LiveData observed in initData.
        device!!.deviceCode?.let { mViewModel?.getDeviceVersion(this, it) }
        // Only isOwner == 1 shows the authority, pet-binding and area rows; any other value,
        // including 0, hides all three.
        binding.linearAuthority.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearPetBind.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearAreaSet.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        mViewModel?.getPets(this)
    }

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
        // The remove button reads differently for owners and shared users, matching the two
        // branches of its click handler. With no device the label is left as it is.
        if (device != null) {
            if (device!!.isOwner == 1) {
                binding.btRemove.text = LangComm.getString("lang_key_360")
            } else {
                binding.btRemove.text = LangComm.getString("lang_key_362")
            }
        }
    }

    /**
     * Five rows are hidden for every model first, then each model case hides more. Models outside
     * the listed cases, such as "F15", keep the remaining rows as the layout defines them. Nothing
     * here makes a row visible again.
     */
    private fun setDevice() {
        device?.let {
            val resId = DeviceModeUtils.getDevicePicByMode(it.devModel)
            binding.ivDevice.setImageResource(resId)
            binding.linearMonitorLight.visibility = View.GONE
            binding.linearHighD.visibility = View.GONE
            binding.linearOrder.visibility = View.GONE
            binding.linearDesiccant.visibility = View.GONE
            binding.linearGuide.visibility = View.GONE
            when (it.devModel) {
                "F11", "F11A", "F13" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE
                }
                "F16", "F19" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE
                    binding.linearPhotoVideo.visibility = View.GONE
                    binding.linearAudio.visibility = View.GONE
                }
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
                else -> {
                }
            }
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.cDevice.clickWithTrigger {
            val intent = Intent(this, F10DeviceInfoActivity::class.java)
            intent.putExtra(F10HomeActivity.DETAILS, details)
            intent.putExtra(F10HomeActivity.UID, uid)
            startActivity(intent)
        }
        binding.linearPhotoVideo.clickWithTrigger {

            val intent = Intent(this, F10PhotoAndVideoActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, uid)
            startActivity(intent)
        }
        binding.linearFeedPlan.clickWithTrigger {
            val devModel = device?.devModel
            // On a nullable String, equals returns false for null, so a missing model falls
            // through to FeedPlanActivity. Only F15, F16 and F19 get the F15 plan screen, and they
            // also receive the model.
            if (devModel.equals("F15") || devModel.equals("F16") || devModel.equals("F19")) {
                val intent = Intent(this, F15FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.putExtra("devModel", device?.devModel)
                startActivity(intent)
            } else {
                val intent = Intent(this, FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
        }
        binding.linearFeedRecord.clickWithTrigger {
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        // Owners must confirm in a dialog before unbinding, and the callback's Boolean says
        // whether they confirmed. Non-owners cancel their authorization at once, with no dialog,
        // using the account saved by DataUtils (empty string if unset).
        binding.btRemove.clickWithTrigger {
            device?.let {
                if (it.isOwner == 1) {
                    MyDialog.unBindDevice(this) {
                        if (it) {
                            // device is read again inside the callback, so a device cleared by the
                            // homeData observer meanwhile makes the confirmation do nothing.
                            device?.let {
                                mViewModel?.unBindDevice(this, it.deviceCode)
                            }
                        }
                    }
                } else {
                    mViewModel?.cancelAuthorize(
                        this, it.deviceCode,
                        DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT, "") as String
                    )
                }
            }
        }
        binding.linearAudio.clickWithTrigger {
            device?.let {
                val i = Intent()
                i.setClass(this,F11AudioAct::class.java)
                i.putExtra("deviceCode",it.deviceCode)
                startActivity(i)
            }
        }
        binding.linearAuthority.clickWithTrigger {
            val intent = Intent(this, AuthorizeActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }

        binding.linearLightSet.clickWithTrigger {
            val intent = Intent(this, LightControlActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearPetBind.clickWithTrigger {
            val devModel = device?.devModel
            // Only F15 and F16 use the single-pet binding screen, tagged with from "f15"; F19 and
            // every other model go through the view model's toBindPet.
            if (devModel.equals("F15") || devModel.equals("F16")) {
                val intent = Intent(this, BindOnePetActivity::class.java)
                intent.putExtra("from", "f15")
                intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
                startActivity(intent)
            } else {
                device?.let {
                    mViewModel?.toBindPet(this, it.deviceCode)
                }
            }
        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this, FeedBackAct::class.java)
            intent.putExtra("device_mode", device?.devModel)
            startActivity(intent)
        }
        binding.linearAreaSet.clickWithTrigger {
            // A null showSetTz counts the same as false and shows the toast instead of the time
            // dialog.
            if (mViewModel?.showSetTz?.value == true) {
                device?.let {
                    mViewModel?.showTimeDialog(this, it.deviceCode)
                }
            } else {
                ToastView.centerShow(this, LangComm.getString("lang_key_1032"))
            }
        }
    }

    /**
     * Runs on every return to the screen, including the first, so the name and pet picture are
     * re-fetched after sub-screens change them. The result comes through deviceDetails.
     */
    override fun onResume() {
        super.onResume()
        device?.let {
            mViewModel?.getDeviceDetails(this, it.deviceCode)
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle. Each one turns a view-model or
     * shared-list result into a label, dialog or device removal.
     */
    override fun initData() {
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = "v${it.curVersion}"
        }
        deviceVm.homeData.observe(this) {
            // Re-resolves the device whenever the shared list changes. If the device is gone,
            // device becomes null and handlers guarded by device?.let stop acting. This path shows
            // deviceName, while initView shows devName.
            device = it?.singleOrNull { it.devUid == uid }
            device?.let {
                binding.tvDeviceName.text = it.deviceName
            }
        }
        mViewModel?.unBind?.observe(this) {
            // A null result skips removing the device from the shared list, but the toast below is
            // still shown.
            if (it != null) {
                deviceVm.deleteDevice(this, it)
            }

            Toast.makeText(this, LangComm.getString("lang_key_393"), Toast.LENGTH_SHORT).show()
        }
        mViewModel?.unCancelAuthorize?.observe(this) {
            // Removing the device from the shared list lets the homeData observer above clear
            // device for a shared user.
            deviceVm.deleteDevice(this, it)
        }
        mViewModel?.isLoading?.observe(this) {
            // One progress dialog from the base class is shown or dismissed by the show flag, with
            // msg as its text.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.deviceDetails?.observe(this) {
            // An empty or null name from the details call keeps whatever name is already shown.
            if (!TextUtils.isEmpty(it.deviceName)) {
                binding.tvDeviceName.text = it.deviceName
            }
            if (it.pet != null) {
                // A pet without a portrait passes an empty URL, so the placeholder drawable is
                // expected to appear.
                ImageUtil.getCircleImageToIv(binding.picImg, it.pet.portrait ?: "", R.mipmap.pet_placeholder_icon)
            }

        }
    }

    /**
     * Received on the main thread only while this activity is registered through
     * setRegisterEventBus in initView. The version is passed on to the view model instead of being
     * written to the view here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getVersion(version: VersionBean) {
        mViewModel?.setVersion(version.version)
    }


}

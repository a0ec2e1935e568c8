/*
 * Shows the settings screen for one feeder device and routes taps to child screens or view model
 * calls. initView reads the uid and details from the launching intent and finds the device in
 * deviceVm's shared home list. It closes the screen when there is no single match, and otherwise
 * shows or hides rows by whether the user owns the device. initData observes view model LiveData
 * to fill in the version, name, pet portrait, light switch and update marker. Unbinding or
 * cancelling authorization ends with the returned code being passed to deviceVm.deleteDevice.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.databinding.ActivityFeederSetBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f05.vm.F05SetVm
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f10.photo_video.F10PhotoAndVideoActivity
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class F05SetAct :
    BaseActivity<F05SetVm, ActivityFeederSetBinding>() {
    /**
     * Set in initView from the intent; used to find the device in the home list and for the
     * uid-based view model calls.
     */
    var uid = ""
    /**
     * Detail bean from the intent, forwarded as is to the device info screen; it stays null if the
     * extra was not sent.
     */
    var details: DeviceDetailsBean? = null
    /**
     * Current home list entry for uid. It is reassigned whenever homeData emits, so click handlers
     * read the latest entry rather than the one found at start.
     */
    var device: HomeDevice? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeederSetBinding {
        return ActivityFeederSetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F05SetVm {
        return ViewModelProvider(this)[F05SetVm::class.java]
    }

    /**
     * The intent is read first because the device lookup needs uid. The early return keeps the
     * later view model calls from running without a device.
     */
    override fun initView() {
        setRegisterEventBus(true)
        intent?.run {
            uid = getStringExtra(F10HomeActivity.UID) ?: ""
            getSerializableExtra(F10HomeActivity.DETAILS)?.let {
                details = it as DeviceDetailsBean
            }
        }
        // Only a single device with this uid counts as a match
        device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        // singleOrNull also yields null for a missing or empty list and for two entries sharing
        // the uid, so each of these closes the screen.
        if (device == null) {
            finish()
            return
        }
        device?.run {
            val devicePic = DeviceModeUtils.getDevicePicByMode(devModel)
            binding.ivDevice.setImageResource(devicePic)
            binding.linearDesiccant.visibility = View.GONE//干燥剂进度条;
            // Pet binding, authority and area rows appear only when isOwner is 1; any other value
            // hides them.
            binding.linearPetBind.visibility = if (isOwner == 1) View.VISIBLE else View.GONE
            binding.linearAuthority.visibility = if (isOwner == 1) View.VISIBLE else View.GONE
            binding.linearGuide.visibility = View.GONE //指导
            binding.linearPhotoVideo.visibility = View.GONE//相册
            binding.linearHighD.visibility = View.GONE

            binding.linearAreaSet.visibility = if (isOwner == 1) View.VISIBLE else View.GONE
            // Inside run, this is the HomeDevice, so the call receives the activity, the device
            // code and the whole device entry.
            mViewModel?.getF05Time( this@F05SetAct,deviceCode,this)
        }
        mViewModel?.let {
            it.getPets(this)
        }
        mViewModel?.let {
            it.getPets(this)
            // Info and light are requested by uid and details by device code. device cannot be
            // null here because of the earlier return.
            it.getDevInfo(this@F05SetAct, uid)
            device?.let { device ->
                it.getDeviceDetails(this@F05SetAct, device.deviceCode)
            }
            it.getLight(this@F05SetAct, uid, "1")
        }

    }

    /**
     * Labels come from LangComm keys. The remove button text depends on ownership, so it is left
     * unchanged when device is still null.
     */
    override fun initLanguage() {
        binding.run {
          lay.tvTitle.text =LangComm.getString("lang_key_73")
            tvAuthorityTag.text=LangComm.getString("lang_key_361")
            tvPhotoVideoTag.text =LangComm.getString("lang_key_358")
            tvPalnTag.text =LangComm.getString("lang_key_301")
            tvRecordTag.text =LangComm.getString("lang_key_302")
            tvAudioTag.text =LangComm.getString("lang_key_366")
            tvMonitorTag.text =LangComm.getString("lang_key_386")
            tvLightTag.text =LangComm.getString("lang_key_176")
            tvPetTag.text =LangComm.getString("lang_key_357")
            tvAiTag.text =LangComm.getString("lang_key_359")
            tvAreaTag.text =LangComm.getString("lang_key_367")
            tvHelpTag.text =LangComm.getString("lang_key_369")
            device?.run {
                if (isOwner==1){
                    binding.btRemove.text= LangComm.getString("lang_key_360")
                }else{
                    binding.btRemove.text= LangComm.getString("lang_key_362")
                }
            }
        }
    }

    override fun setClick() {
        binding.run {
            lay.ivBack.clickWithTrigger {
                finish()
            }
            //点击更新设备名,更新宠物等信息
            binding.cDevice.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F05DeviceInfoAct::class.java)
                intent.putExtra(F10HomeActivity.DETAILS, details)
                // The version extra is added only once versionCode holds a value, so a tap before
                // it arrives sends no f05_version extra.
                mViewModel?.versionCode?.value?.let {
                    intent.putExtra("f05_version", it)
                }
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
            //点击相册---
            linearPhotoVideo.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F10PhotoAndVideoActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
            linearFeedPlan.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F05FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
            //投喂记录
            linearFeedRecord.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F10FeedRecordActivity::class.java)
                // Feed record and authorization screens take the code under
                // AuthorizeActivity.DEVICECODE, while the audio, light and AI screens use a plain
                // "deviceCode" key. A null device sends a null extra.
                intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                startActivity(intent)
            }
            // Owners confirm in a dialog before unbinding. Non-owners cancel their authorization
            // at once, using the account stored under DataUtils.ACCOUNT. Either result reaches
            // deviceVm through the unBind or unCancelAuthorize observers in initData.
            btRemove.clickWithTrigger {
                device?.run {
                    if (isOwner == 1) {//解绑设备
                        MyDialog.unBindDevice(this@F05SetAct
                        ) { yes ->
                            if (yes) {
                                // device is read again inside the callback, so the unbind uses
                                // whichever entry is current when the user confirms.
                                device?.let { current ->
                                    mViewModel?.unBindDevice(this@F05SetAct, current.deviceCode)
                                }
                            }
                        }
                    } else {//取消授权设备
                        deviceCode?.let { code ->
                            mViewModel?.cancelAuthorize(
                                this@F05SetAct, code, DataUtils.getInstance(
                                    this@F05SetAct
                                ).getValue(DataUtils.ACCOUNT, "") as String
                            )
                        }
                    }
                }
            }
            //录音
            linearAudio.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F05AudioAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }

            //授权
            linearAuthority.clickWithTrigger {
                val intent = Intent(this@F05SetAct, AuthorizeActivity::class.java)
                intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                startActivity(intent)
            }
            //绑定宠物
            linearPetBind.clickWithTrigger {
                device?.run {
                    mViewModel?.toBindPet(this@F05SetAct, this.deviceCode)
                }
            }

            // Sends the opposite of the current monitorLightOn value, and a tap does nothing until
            // that LiveData holds a value. The icon itself changes only through the monitorLightOn
            // observer.
            ivMonitorLight.setOnClickListener {
                mViewModel?.monitorLightOn?.value?.let {
                    if (it) {
                        mViewModel?.openOrCloseMonitorLight(this@F05SetAct, false, uid)
                    } else {
                        mViewModel?.openOrCloseMonitorLight(this@F05SetAct, true, uid)
                    }
                }
            }
            linearLightSet.clickWithTrigger {
                val intent = Intent(this@F05SetAct, F05LightAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
            linearAiSet.clickWithTrigger {
                val intent = Intent(this@F05SetAct, AiHomeAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
            linearHelp.clickWithTrigger {
                val intent = Intent(this@F05SetAct, FeedBackAct::class.java)
                intent.putExtra("device_mode",device?.devModel)
                startActivity(intent)
            }
            linearAreaSet.clickWithTrigger {
                // Area setup goes ahead only when showF05SetTz is true. False and not yet loaded
                // both show the lang_key_1032 toast.
                val areShowAreaSet= (mViewModel?.showF05SetTz?.value)
                val isShow=areShowAreaSet == true
                if (isShow){//更新固件的方式设置区域
                    device?.let {
                        mViewModel?.showF05TimeDialog(this@F05SetAct, it.deviceCode)
                    }
                }else{
                    ToastView.centerShow(this@F05SetAct, LangComm.getString("lang_key_1032"))
                }

            }

        }
    }

    /**
     * Every observer is registered with the activity as lifecycle owner, so updates arrive only
     * while the screen is alive.
     */
    override fun initData() {
        mViewModel?.versionCode?.observe(this){
            binding.tvDeviceVersion.text = it
        }
        // Keeps device in step with the shared list. If the entry disappears, device becomes null,
        // so clicks that read it do nothing or send null codes.
        deviceVm.homeData.observe(this){
            device = it?.singleOrNull { d -> d.devUid == uid }
            device?.let { d ->
                binding.tvDeviceName.text = d.deviceName
            }
        }

        // A null unBind value is ignored, while unCancelAuthorize values are passed straight to
        // deleteDevice.
        mViewModel?.unBind?.observe(this) {
            it?.let { code ->
                deviceVm.deleteDevice(this, code)
            }

        }
        mViewModel?.unCancelAuthorize?.observe(this) {
            deviceVm.deleteDevice(this, it)

        }
        // isLoading carries both the show flag and the message for the progress dialog.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.deviceDetails?.observe(this) {
            // A name from the details replaces the list name only when it is non-empty. A pet with
            // no portrait gets an empty string, which falls back to the placeholder image.
            if (!TextUtils.isEmpty(it.deviceName)) {
                binding.tvDeviceName.text = it.deviceName
            }
            it.pet?.run {
                ImageUtil.getCircleImageToIv(binding.picImg,portrait?:"",R.mipmap.pet_placeholder_icon)
            }
        }

        mViewModel?.monitorLightOn?.observe(this) {
            if (it) {
                binding.ivMonitorLight.setImageResource(R.mipmap.icon_on)
            } else {
                binding.ivMonitorLight.setImageResource(R.mipmap.icon_off)
            }
        }

        mViewModel?.showF05SetTz?.observe(this) {
            // The same flag that gates the area row click also shows the update marker.
            binding.viewUpdate.visibility = if (it) View.VISIBLE else View.GONE
        }

    }

    /**
     * Because the subscription is sticky, a GetPetBean posted before this screen registered is
     * still delivered on the main thread. Each event refetches the device details, which refreshes
     * the name and pet portrait through the deviceDetails observer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        device?.let {
            mViewModel?.getDeviceDetails(this, it.deviceCode)
        }
    }

}

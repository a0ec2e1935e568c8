/*
 * Shows one feeder device's details and lets the user rename it, open its product description and
 * start a firmware update. initView reads the details and uid extras from the intent, picks the
 * matching device from the shared home data and fills the views. It then asks the view model to
 * register the device's camera, fetch its version and set push, and onDestroy unregisters that
 * camera again. initData observes live data so that home-data refreshes, rename results, version
 * text, the update flag and update completion keep the views current. The home-data observer
 * matches devices by the uid that initView took from the intent.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.feeder.f01.vm.F01DeviceInfoVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class F01DeviceInfoAct : BaseActivity<F01DeviceInfoVm, ActivityDeviceBinding>() {
    /**
     * Filled only from the intent extra; its mcuVer is the only part shown.
     */
    var details : DeviceDetailsBean? = null
    var uid : String? = null
    /**
     * Holds the name typed in the rename dialog until the changeSuc observer applies it after the
     * server confirms.
     */
    var changeName : String? = null
    var device : HomeDevice? = null
    var dialogChangeName : Dialog? = null
    /**
     * Created on the first update request and reused after that.
     */
    private var updateDialog : TypeTDialogUpdate? = null

    override fun getViewBinding(inflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(inflater)
    }

    override fun getViewModel(): F01DeviceInfoVm {
        return ViewModelProvider(this)[F01DeviceInfoVm::class.java]
    }

    override fun initView() {
        intent?.let {
            // The extra is cast only when present, so a missing extra leaves details null instead
            // of failing the cast.
            if (it.getSerializableExtra(F10HomeActivity.DETAILS) != null) {
                details = it.getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean
            }
            uid = it.getStringExtra(F10HomeActivity.UID)
            // singleOrNull gives null when no device or more than one device has this uid, so in
            // both cases the device fields stay unfilled.
            @Suppress("UNCHECKED_CAST")
            device = (deviceVm.homeData.value as? ArrayList<HomeDevice>)?.singleOrNull { home ->
                home.devUid == uid
            }
        }
        details?.let {
            binding.tvBleSersion.text = it.mcuVer
        }
        device?.let {
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
            mViewModel?.register(it.camera)
            mViewModel?.getVersion(it.camera)
            mViewModel?.setPush(it.camera)
            // Any isOwner value other than 1 hides the update row.
            if (it.isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }
            binding.linearBleVersion.visibility = View.GONE
            mViewModel?.register(it.camera)
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_62")
        binding.tvNameTag.text = LangComm.getString("lang_key_378")
        binding.tvModeTag.text = LangComm.getString("lang_key_379")
        binding.tvDevVersionTag.text = LangComm.getString("lang_key_380")
        binding.tvBleVersionTag.text = LangComm.getString("lang_key_381")
        binding.tvUpdateTag.text = LangComm.getString("lang_key_382")
        binding.tvInstructionsTag.text = LangComm.getString("lang_key_383")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger{ finish() }
        binding.linearName.clickWithTrigger{
            // The dialog is built once, seeded with the name shown at that moment, and later
            // clicks reopen the same dialog.
            if (dialogChangeName == null) {
                dialogChangeName = MyDialog.changeDevNameDialog(this, binding.tvDeviceName.text.toString()) {
                    changeName = it
                    // Nothing is sent when the device was not found.
                    device?.let { it1 -> mViewModel?.changeName(this@F01DeviceInfoAct, it, it1.deviceCode) }
                }
            }
            dialogChangeName?.show()
        }
        binding.c2.clickWithTrigger{
            device?.let { AppUtils.toProductDescriptions(this@F01DeviceInfoAct,it.devModel) }
        }
        binding.linearUpdate.clickWithTrigger{
            device?.let {
                // The dialog setup and startUpDate run only inside upDateDevice's callback, with
                // startUpDate called before the dialog is shown.
                mViewModel?.upDateDevice(this,it.camera,it){
                    if (updateDialog == null){
                        updateDialog = TypeTDialogUpdate(this)
                    }
                    mViewModel?.startUpDate()
                    updateDialog?.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps an open dialog from outliving its window.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
        // Pairs with the register calls made in initView.
        device?.let { mViewModel?.unRegister(it.camera) }
    }

    override fun initData() {
        deviceVm.homeData.observe(this){
            // The lookup runs again on every emission, so a device that leaves the list turns
            // device back to null.
            device = it?.singleOrNull{
                h -> h.devUid == uid
            }
            device?.let {d->
                binding.tvDeviceName.text = d.deviceName
            }
        }
        mViewModel?.changeSuc?.observe(this){
            if (it){
                // Updates the cached device first, then refreshes home data, whose observer
                // rewrites the shown name.
                device?.deviceName = changeName
                deviceVm.updateHomeData()
            }
        }
        mViewModel?.version?.observe(this){
            // A null or empty version keeps the text already shown.
            if (!TextUtils.isEmpty(it)){
                binding.tvDeviceVersion.text = it
            }
        }
        mViewModel?.isNeedUp?.observe(this){
            if (it){
                binding.viewUpdate.visibility = View.VISIBLE
            }else{
                binding.viewUpdate.visibility = View.GONE
            }
        }
        mViewModel?.upDateDone?.observe(this){
            if (it){
                updateDialog?.dismiss()
                // Clears the need-update state once the update finishes.
                mViewModel?.setNeedUp(false)
            }
        }
    }
}

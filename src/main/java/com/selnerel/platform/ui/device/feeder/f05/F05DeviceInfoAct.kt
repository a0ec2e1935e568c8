/*
 * Shows one feeder device's details and lets the user rename it or check for firmware updates.
 * initView reads the detail bean, uid and version from the intent and finds the device by uid in
 * deviceVm's home data. initData then observes that home data and the view model's rename,
 * loading, update and version LiveData, so the screen redraws as they change. A successful rename
 * writes the pending name onto the local device and asks deviceVm to refresh home data, whose
 * observer finds the device again and redraws its name.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.feeder.f05.vm.F05DeviceVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class F05DeviceInfoAct : BaseActivity<F05DeviceVm, ActivityDeviceBinding>() {

    var uid: String? = null
    var device: HomeDevice? = null
    var details: DeviceDetailsBean? = null
    var version: String? = null
    /**
     * Holds the name typed in the rename dialog until changeSuc reports success; only then is it
     * written onto device.
     */
    var changeName: String? = null
    var dialogChangeName: Dialog? = null
    private var updateDialog: TypeTDialogUpdate? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F05DeviceVm {
        return ViewModelProvider(this)[F05DeviceVm::class.java]
    }

    override fun initView() {

        intent?.let {
            if (it.getSerializableExtra(F10HomeActivity.DETAILS) != null)
                // The cast runs only when the extra is present; otherwise details stays null and
                // the BLE version text is never set.
                details = it.getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean

            uid = it.getStringExtra(F10HomeActivity.UID)
            version = it.getStringExtra("f05_version")
            // singleOrNull gives null when no device, or more than one, matches uid; then no
            // device fields are shown and the rename and update actions send nothing.
            device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }

        }

        details?.let {
            binding.tvBleSersion.text = it.mcuVer
        }

        device?.let {
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
            // The intent's version is shown only when a device was found, and a later versionCode
            // value replaces it.
            binding.tvDeviceVersion.text = version
        }

        // The BLE version row is hidden whether or not details filled its text.
        binding.linearBleVersion.visibility = View.GONE


    }

    override fun initLanguage() {
        with(binding) {
            lay.tvTitle.text = LangComm.getString("lang_key_62")

            tvNameTag.text = LangComm.getString("lang_key_378")

            tvModeTag.text = LangComm.getString("lang_key_379")

            tvDevVersionTag.text = LangComm.getString("lang_key_380")

            tvBleVersionTag.text = LangComm.getString("lang_key_381")

            tvUpdateTag.text = LangComm.getString("lang_key_382")

            tvInstructionsTag.text = LangComm.getString("lang_key_383")
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            // The dialog is built once, on the first click, with the name shown at that moment;
            // later clicks reopen the same instance.
            if (dialogChangeName == null)
                dialogChangeName =
                    MyDialog.changeDevNameDialog(
                        this, binding.tvDeviceName.text.toString()
                    ) {
                        val check = AppUtils.checkDeviceStatus(this, device)

                        // If the device status check fails, the new name is not stored and no
                        // rename request is sent.
                        if (!check) return@changeDevNameDialog
                        changeName = it
                        device?.let { device ->
                            mViewModel?.changeName(
                                this@F05DeviceInfoAct, it, device.deviceCode
                            )
                        }
                    }
            dialogChangeName?.show()
        }


        binding.c2.clickWithTrigger {
            device?.let {
                AppUtils.toProductDescriptions(this, it.devModel)
            }

        }
        binding.linearUpdate.clickWithTrigger {

            device?.let { device ->

                if (!AppUtils.checkDeviceStatus(this, device)) return@let

                // The version check is requested only after the device status check passes.
                mViewModel?.checkDeviceVersionF05(
                    this,
                    device.deviceCode,
                    device
                )

            }
        }
    }

    override fun initData() {

        mViewModel?.changeSuc?.observe(this) {

            if (it) {
                // The local copy is updated first; the homeData observer then replaces device with
                // the refreshed entry.
                device?.deviceName = changeName

                deviceVm.updateHomeData()
            }

        }
        // device is looked up by uid again on each emission, so it becomes null if the device is
        // gone from the list.
        deviceVm.homeData.observe(this) { data ->
            device = data?.singleOrNull { it.devUid == uid }
            device?.let {
                binding.tvDeviceName.text = it.deviceName
            }


        }
        mViewModel?.isLoading?.observe(this) { progress ->
            if (progress.show)
                mProgressDialog.showProgress(progress.msg)
            else
                mProgressDialog.dismiss()
        }

        mViewModel?.upDating?.observe(this) {

            if (it) {
                if (updateDialog == null)
                    updateDialog = TypeTDialogUpdate(this)

                // One dialog is reused and shown only when it is not already showing, so repeated
                // true values do not stack dialogs.
                if (updateDialog?.isShowing == false)
                    updateDialog?.show()

            } else {
                updateDialog?.dismiss()
            }
        }

        mViewModel?.needUpdate?.observe(this) {
            if (it) binding.viewUpdate.visibility = View.VISIBLE
            else binding.viewUpdate.visibility = View.GONE
        }
        mViewModel?.versionCode?.observe(this) {
            // A versionCode of 12, for example, shows "v12" and overwrites the version taken from
            // the intent.
            binding.tvDeviceVersion.text = "v${it}"
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are dismissed so that neither stays attached to the destroyed activity.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
    }
}

/*
 * Shows one device's details and lets the user rename it, open its product description, or check
 * for a firmware update. initView reads the details bean and uid from the intent, looks up the
 * matching device in deviceVm's homeData, fills the views and asks mViewModel for the device
 * version. Tap handlers send rename and update-check requests to mViewModel, and initData observes
 * its LiveData to update the screen. changeName links the rename dialog to the changeSuc observer,
 * and device is looked up again every time homeData emits.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceDetailsVm
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class F10DeviceInfoActivity : BaseActivity<F10DeviceDetailsVm, ActivityDeviceBinding>() {

    /**
     * Built on the first tap of linearName and reused on later taps; dismissed in onDestroy.
     */
    var dialogChangeName: Dialog? = null
    /**
     * Created the first time upDating emits true and kept for later updates.
     */
    private var updateDialog: TypeTDialogUpdate? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F10DeviceDetailsVm {
        return ViewModelProvider(this).get(F10DeviceDetailsVm::class.java)
    }

    /**
     * Key used to find this screen's device in homeData, both here and each time homeData changes.
     */
    var uid: String? = null
    var details: DeviceDetailsBean? = null
    var device: HomeDevice? = null

    override fun initView() {
        intent?.run {
            if (getSerializableExtra(F10HomeActivity.DETAILS) != null) {
                details = getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean
            }
            uid = getStringExtra(F10HomeActivity.UID)
            // singleOrNull gives null when no device has this uid or when more than one does, and
            // then the whole device block below is skipped.
            device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        }

        details?.run {
            binding.tvBleSersion.text = mcuVer
        }

        device?.run {
            binding.tvDeviceName.text = deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(devModel)
            binding.tvUuid.text = devUid
            // The reply comes back through mViewModel.version, which initData writes to
            // tvDeviceVersion.
            mViewModel?.getDeviceVersion(
                this@F10DeviceInfoActivity,
                deviceCode
            )
            // Only an isOwner value of exactly 1 keeps the update row visible.
            if (isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }
            // 不显示mcu版本号,设备版本号由tvDeviceVersion显示
            binding.linearBleVersion.visibility = View.GONE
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

    /**
     * Last name submitted in the rename dialog, copied into device when changeSuc emits true.
     */
    var changeName: String? = null
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            // The current name text is passed only when the dialog is first built.
            if (dialogChangeName == null) {
                dialogChangeName =
                    MyDialog.changeDevNameDialog(this, binding.tvDeviceName.text.toString()) { name ->
                        changeName = name
                        device?.run {
                            mViewModel?.changeName(this@F10DeviceInfoActivity, name, deviceCode)
                        }
                    }
            }
            dialogChangeName?.show()
        }
        binding.c2.clickWithTrigger {
            device?.run {
                // 跳转产品说明页
                AppUtils.toProductDescriptions(this@F10DeviceInfoActivity, devModel)
            }
        }
        binding.linearUpdate.clickWithTrigger {
            device?.run {
                // Passes the HomeDevice itself along with its deviceCode.
                mViewModel?.checkDeviceVersion(
                    this@F10DeviceInfoActivity,
                    deviceCode,
                    this@run
                )
            }
        }
    }

    override fun initData() {
        mViewModel?.version?.observe(this) {
            // Adds a "v" prefix, so a curVersion of 1.2.3 shows as v1.2.3.
            binding.tvDeviceVersion.text = "v" + it.curVersion
        }
        mViewModel?.changeSuc?.observe(this) {
            if (it) {
                // Updates the local copy right away, then updateHomeData refreshes the shared
                // list, whose observer below looks up device again and redraws its name.
                device?.run {
                    deviceName = changeName
                }
                deviceVm.updateHomeData()
            }
        }
        deviceVm.homeData.observe(this) { data ->
            device = data?.singleOrNull { it.devUid == uid }
            device?.run {
                binding.tvDeviceName.text = deviceName
            }
        }
        mViewModel?.needUpdate?.observe(this) {
            if (it) {
                binding.viewUpdate.visibility = View.VISIBLE
            } else {
                binding.viewUpdate.visibility = View.GONE
            }
        }
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.upDating?.observe(this) {
            if (it) {
                if (updateDialog == null) {
                    updateDialog =
                        TypeTDialogUpdate(this)
                }
                // Prevents a second show call when upDating emits true again while the dialog is
                // already open.
                if (updateDialog?.isShowing == false) {
                    updateDialog?.show()
                }
            } else {
                updateDialog?.dismiss()
            }
        }
    }


    /**
     * Closes any dialog still open so that none outlives the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
    }
}

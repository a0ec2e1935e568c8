/*
 * Shows the details of one device, chosen by the "uid" intent extra from the device list held in
 * deviceVm.homeData. It fills in the name, type and uid, then asks the view model for the firmware
 * version. Click handlers offer three actions: a rename dialog that passes the new name to the
 * view model, an information dialog on the update row, and a store page with the model's product
 * description. initData observes the view model's LiveData to show the version, toggle the update
 * marker, close the update dialog and apply a confirmed rename. changeName carries the typed name
 * from the dialog callback to the rename-success observer.
 */
package com.selnerel.platform.ui.device.type_t

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.type_t.vm.TypeTDeviceInfoVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class TypeTDeviceInfoActivity : BaseActivity<TypeTDeviceInfoVm, ActivityDeviceBinding>() {
    var device: HomeDevice? = null
    var dialogChangeName: Dialog? = null
    var changeName: String? = null
    private var uid: String? = null
    private var updateDialog: TypeTDialogUpdate? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): TypeTDeviceInfoVm {
        return ViewModelProvider(this)[TypeTDeviceInfoVm::class.java]
    }

    override fun initView() {
        intent?.let {
            uid = it.getStringExtra("uid")
        }
        // A missing or empty uid returns here, so nothing is bound and the BLE version row keeps
        // its layout visibility.
        if (TextUtils.isEmpty(uid)) return
        // singleOrNull gives null when no device or more than one device has this uid, which
        // leaves the fields blank and skips the version request.
        device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        device?.let {
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
            // The camera must be set before getVersion_2 so the request has a device to work with.
            mViewModel?.setCamera(it.camera)
            mViewModel?.getVersion_2()
        }
        binding.linearBleVersion.visibility = View.GONE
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
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.linearName.clickWithTrigger {
            // 创建dialog
            if (dialogChangeName == null) {
                // The dialog is built once, prefilled with the name shown on the first click, and
                // reused after that.
                dialogChangeName = MyDialog.changeDevNameDialog(
                    this,
                    binding.tvDeviceName.text.toString()
                ) { name ->
                    changeName = name
                    device?.let {
                        mViewModel?.changeName(this, name, it.deviceCode)
                    }
                }
            }
            dialogChangeName?.show()
        }
        binding.linearUpdate.clickWithTrigger {
            // This row only shows a one-button message; it does not start an update.
            MyDialog.showOne(
                this,
                "",
                LangComm.getString("lang_key_622"),
                LangComm.getString("lang_key_59"),
                null
            )
        }
        binding.c2.clickWithTrigger {
            startActivity(Intent(this, StoreActivity::class.java).apply {
                putExtra("web_title", LangComm.getString("lang_key_383"))
                putExtra("showTitleByNet", true)
                putExtra("canOneStepBack", false)
                putExtra("html", AppUtils.getProductDescriptions(this@TypeTDeviceInfoActivity, device?.devModel))
            })
        }
    }

    /**
     * Reuses one dialog instance and starts the update. The dialog is closed by the updateStatus
     * observer when the view model reports true.
     */
    fun showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = TypeTDialogUpdate(this)
        }
        updateDialog?.show()
        mViewModel?.startUpdate()
    }

    override fun initData() {
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = it
        }
        // A null value counts as false and hides the update marker.
        mViewModel?.isUp?.observe(this) {
            if (it == true) {
                binding.viewUpdate.visibility = View.VISIBLE
            } else {
                binding.viewUpdate.visibility = View.GONE
            }
        }
        mViewModel?.updateStatus?.observe(this) {
            // A false status is ignored, so the dialog stays open until true arrives or the
            // activity is destroyed.
            if (it) {
                updateDialog?.dismiss()
                MyDialog.showUpdateStatus(this, 1)
            }
        }
        mViewModel?.changeSuc?.observe(this) {
            if (it) {
                // The device object is updated locally first, then the shared home list is
                // refreshed so other screens see the new name.
                device?.deviceName = changeName
                binding.tvDeviceName.text = changeName
                deviceVm.updateHomeData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs are dismissed so their windows do not outlive the activity, and any running
        // update is stopped.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
        mViewModel?.stopUpdate()
    }

}

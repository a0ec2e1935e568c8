/*
 * Shows an information screen for a device whose firmware version is fixed, filling its fields
 * from two sources: a DeviceDetailsBean taken from the launching intent, and the device the view
 * model publishes through LiveData. initView reads the intent and asks the view model for data.
 * initData registers the observer that stores the device and fills the name, type and UID fields.
 * The description and update rows act only once that observer has set device. The rename dialog is
 * built on first use, then kept and dismissed when the activity is destroyed.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.ui.home.unreal.vm.BaseUnrealDeviceVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class F11UnrealDeviceInfoActivity: BaseActivity<BaseUnrealDeviceVm, ActivityDeviceBinding>() {
    var device: HomeDevice? = null
    var details: DeviceDetailsBean? = null
    private var updateDialog: TypeTDialogUpdate? = null
    var changeName:String? = null
    var dialogChangeName: Dialog? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseUnrealDeviceVm {
        return ViewModelProvider(this).get(BaseUnrealDeviceVm::class.java)
    }

    override fun initView() {
        val intent = intent
        // The extra is read twice and cast without a check. If it is missing, details stays null
        // and the BLE version text is never set.
        if (null != intent &&  intent.getSerializableExtra(F10HomeActivity.DETAILS) != null) {
            details = intent.getSerializableExtra(F10HomeActivity.DETAILS) as DeviceDetailsBean
        }

        details?.let {
            binding.tvBleSersion.setText(it.getMcuVer())
        }

        // The device fields are filled only by the observer that initData registers on
        // mViewModel.device.
        mViewModel?.getData(this)

    }

    override fun initLanguage() {
        binding.lay.tvTitle.setText(LangComm.getString("lang_key_62"))
        binding.tvNameTag.setText(LangComm.getString("lang_key_378"))
        binding.tvModeTag.setText(LangComm.getString("lang_key_379"))
        binding.tvDevVersionTag.setText(LangComm.getString("lang_key_380"))
        binding.tvBleVersionTag.setText(LangComm.getString("lang_key_381"))
        binding.tvUpdateTag.setText(LangComm.getString("lang_key_382"))
        binding.tvInstructionsTag.setText(LangComm.getString("lang_key_383"))
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            // The dialog is built once, with the name shown at the first click, and reopened as is
            // on later clicks.
            if(dialogChangeName == null){
                dialogChangeName = MyDialog.changeDevNameDialog(this,binding.tvDeviceName.text.toString()){
                    // The entered name is kept in changeName, and a centered toast is shown.
                    changeName = it
                    ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
                }
            }
            dialogChangeName?.show()
        }

        binding.c2.clickWithTrigger {
            // Until the observer has run, device is null and the click does nothing.
            device?.let {
                AppUtils.toProductDescriptions(this@F11UnrealDeviceInfoActivity, it.getDevModel())
            }
        }

        binding.linearUpdate.clickWithTrigger {
            device?.let {
                ToastView.centerShow(this,LangComm.getString("lang_key_1080"))
            }
        }
    }

    override fun initData() {
        // Demo device: firmware version is fixed
        binding.tvDeviceVersion.setText("v9.0.22")
        // Each emission overwrites device and refreshes the fields. If a null is emitted, it!!
        // throws.
        mViewModel?.device?.observe(this) {
            device = it

            binding.tvDeviceName.setText(LangComm.getString("lang_key_915"))
            binding.tvDeviceType.setText(DeviceModeUtils.getDevNameByMode(it!!.devModel))
            binding.tvUuid.setText(it.devUid)
            // Any isOwner value other than 1, such as 0, hides the update row, and nothing here
            // shows it again.
            if (device!!.isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }

            binding.linearBleVersion.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps its window from outliving the destroyed activity.
        dialogChangeName?.dismiss()
    }
}

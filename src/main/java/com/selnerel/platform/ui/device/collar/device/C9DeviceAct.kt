/*
 * Shows the details of one collar device. It reads a device code from the launching intent, finds
 * the matching entry in deviceVm's home-device list, and fills in the name, model and id fields.
 * Clicks open product descriptions, start a version update, or open a rename dialog; a successful
 * rename updates the local device and refreshes the shared list. Observers set up in initData keep
 * the name, version marker, progress dialog and update dialog in step with LiveData, and onDestroy
 * dismisses any dialogs still open.
 */
package com.selnerel.platform.ui.device.collar.device

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.collar.vm.C9DeviceVm
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class C9DeviceAct : BaseActivity<C9DeviceVm, ActivityDeviceBinding>() {
    private var deviceCode: String? = null
    private var device: HomeDevice? = null
    var dialogChangeName: Dialog? = null
    /**
     * Holds the typed name until changeSuc reports success, and only then is it copied into
     * device.
     */
    var changeName:String? = null
    private var updateDialog: TypeTDialogUpdate? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C9DeviceVm {
        return ViewModelProvider(this)[C9DeviceVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        deviceCode = intent?.getStringExtra("deviceCode")
        deviceCode?.let { code ->
            // Only a unique match counts; duplicates or no match leave the device unset
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == code }
            // The version is requested whenever a code was passed, even if no single device
            // matched.
            mViewModel?.getVersion(this,code)
        }
        device?.apply {
            // The update row stays visible only when isOwner is 1; any other value hides it.
            if (isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }

            binding.tvDeviceName.text = deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(devModel)
            binding.tvUuid.text = devUid
        }
        // Hidden whatever the device is.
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
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.c2.clickWithTrigger {
            device?.let { device ->
                AppUtils.toProductDescriptions(this,device.devModel) }
        }

        binding.linearUpdate.clickWithTrigger {
            device?.apply {
                mViewModel?.dealWithVersion(this@C9DeviceAct,deviceName,bluetoothMac,deviceCode)
            }

        }
        binding.linearName.clickWithTrigger {
            // The dialog is built once, using the name shown at the first click, and is reused on
            // later clicks.
            if (dialogChangeName==null){
                dialogChangeName = MyDialog.changeDevNameDialog(this,binding.tvDeviceName.text.toString()){ newName ->
                    changeName = newName
                    device?.let { mViewModel?.changeName(this@C9DeviceAct,newName,it.deviceCode) }
                }
            }
            dialogChangeName?.show()
        }

    }

    override fun initData() {
        mViewModel?.version?.observe(this){
            binding.tvDeviceVersion.text = it.curVersion
            // An updateStatus of 1 hides the update marker; any other value, such as 0, shows it.
            if (it.updateStatus==1){
                binding.viewUpdate.visibility = View.GONE
            }else{
                binding.viewUpdate.visibility = View.VISIBLE
            }
        }

        mViewModel?.changeSuc?.observe(this){
            if (it){
                // Sets the local name first, then asks for a list refresh; the homeData observer
                // below then re-resolves device and repaints the name.
                device?.deviceName = changeName
                deviceVm.updateHomeData()
            }
        }
        deviceVm.homeData.observe(this){ list ->
            device = list?.singleOrNull { it.deviceCode == deviceCode }
            device?.let { binding.tvDeviceName.text = it.deviceName }
        }

        mViewModel?.isLoading()?.observe(this){
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.upDating?.observe(this){
            if (it){
                // Created lazily once; the isShowing check keeps repeated true emissions from
                // calling show again.
                if (updateDialog==null){
                    updateDialog = TypeTDialogUpdate(this)
                }
                if (updateDialog?.isShowing == false){
                    updateDialog?.show()
                }
            }else{
                updateDialog?.dismiss()
            }
        }

        mViewModel?.tvText?.observe(this){
            // Text that arrives before the update dialog exists is dropped, because updateDialog
            // is still null.
            updateDialog?.setTvText1(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops open dialogs from outliving the destroyed activity's window.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
    }
}

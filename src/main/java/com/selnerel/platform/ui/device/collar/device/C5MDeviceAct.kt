/*
 * Shows a collar device's details screen. It looks up the device in the shared home list using the
 * "deviceCode" intent extra, fills in the name, model and UID, and asks the view model for the
 * firmware version. Clicks hand rename, OTA and product-instruction actions to the view model, and
 * initData observes its LiveData to update the labels and dialogs. The OTA steps are chained
 * through observers: hasOtaTask starts OTA, startOta passes the GATT-connected devices to
 * connectOta, and otaStatus ends the upgrade.
 */
package com.selnerel.platform.ui.device.collar.device

import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.collar.vm.C5MDeviceVm
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class C5MDeviceAct : BaseActivity<C5MDeviceVm, ActivityDeviceBinding>() {


    /**
     * Keeps the name typed in the rename dialog until changeSuc reports true, and only then is it
     * copied into device.
     */
    var changeName: String? = null
    var device: HomeDevice? = null
    /**
     * Read once from the intent and reused for the device lookups and for every endC5MUpgrade
     * call.
     */
    private var deviceCode: String? = null
    /**
     * Built on the first tap and reused afterwards, so its prefilled text is the name shown at
     * that first tap.
     */
    var dialogChangeName: Dialog? = null


    private var updateDialog: TypeTDialogUpdate? = null



    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel() = ViewModelProvider(this).get(C5MDeviceVm::class.java)

    override fun initView() {

        setRegisterEventBus(true)

        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
        }
        val deviceCode1 = deviceCode
        if (deviceCode1 != null) {
            device =
                deviceVm.homeData.value?.singleOrNull() { it.deviceCode == deviceCode1 }
            mViewModel?.getVersion(this, deviceCode1)
        }

        device?.let {
            // Only owners (isOwner == 1) keep the update row.
            if (it.isOwner != 1) {
                binding.linearUpdate.visibility = View.GONE
            }
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
        }

        // The BLE version row is hidden whatever the device data.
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
        // 产品说明书
        binding.c2.clickWithTrigger {
            device?.let { AppUtils.toProductDescriptions(this, it.devModel) }
        }
        // OTA升级
        binding.linearUpdate.clickWithTrigger {
            device?.let {
                mViewModel?.dealWithVersion(
                    this@C5MDeviceAct,
                    it.deviceName,
                    it.bluetoothMac,
                    it.deviceCode
                )
            }
        }
        // 设备名称
        binding.linearName.clickWithTrigger {
            if (dialogChangeName == null) {
                dialogChangeName = MyDialog.changeDevNameDialog(
                    this,
                    binding.tvDeviceName.text.toString()
                ) {
                    changeName = it
                    device?.let { it1 -> mViewModel?.changeName(this, it, it1.deviceCode) }
                }
            }

            dialogChangeName?.show()
        }
    }


    override fun initData() {


        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = it.curVersion

            // updateStatus 1 hides the update marker, and any other value shows it.
            if (it.updateStatus == 1) {
                binding.viewUpdate.visibility=View.GONE
            }else{
                binding.viewUpdate.visibility=View.VISIBLE
            }



        }

        mViewModel?.changeSuc?.observe(this) {
            if (it) {
                // After the name is stored, updateHomeData refreshes the shared list, and the
                // homeData observer below then re-resolves device and redraws the name.
                device?.deviceName = changeName
                deviceVm.updateHomeData()
            }
        }

        deviceVm.homeData.observe(this) {

            // The device is resolved again on each emission so the screen follows the refreshed
            // list; the inner it is a list entry, not the list.
            device = it?.singleOrNull() { it.deviceCode == deviceCode }
            device?.let {
                binding.tvDeviceName.text = it.deviceName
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
                // The dialog is created once and shown only if hidden, so repeated true values
                // never stack dialogs; false dismisses it.
                if (updateDialog == null) {
                    updateDialog = TypeTDialogUpdate(this)
                }
                if (updateDialog?.isShowing == false) {
                    updateDialog?.show()
                }
            } else {
                updateDialog?.dismiss()
            }


        }

        mViewModel?.otaStatus?.observe(this) {
            when (it) {
                // Status 1012 is ignored, 1010 ends the upgrade with "1", and every other status
                // ends it with "0"; a null deviceCode skips the call.
                1012 -> {
                }

                1010 -> {
                    deviceCode?.let { it1 -> mViewModel?.endC5MUpgrade(this, "1", it1) }
                }

                else -> {
                    deviceCode?.let { it1 -> mViewModel?.endC5MUpgrade(this, "0", it1) }
                }
            }
        }
        mViewModel?.tvText?.observe(this) { it1 ->
            updateDialog?.let {
                it.setTvText1(it1)
            }
        }

        mViewModel?.hasOtaTask?.observe(this){
            if(it){
                mViewModel?.startOta(this)
            }
        }

        mViewModel?.startOta?.observe(this){
            if(it){
                val system = application.getSystemService(Context.BLUETOOTH_SERVICE)

                // The system service is cast to BluetoothManager, and its list of GATT-connected
                // devices is passed with this device's MAC to connectOta; nothing is sent while
                // device is null.
                val value =(system as BluetoothManager) .getConnectedDevices(BluetoothProfile.GATT)
                if (value != null) {
                    device?.let {
                        mViewModel?.connectOta(it.bluetoothMac,value)
                    }
                }

            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialogs here keeps them from outliving the activity, and destroy lets the
        // view model release its work.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
        mViewModel?.destroy()
    }

}

/*
 * Shows a water dispenser device's details, lets the user rename it, and gates firmware updates on
 * a status code. The device code comes from the launching intent. Two view-model LiveData streams
 * drive the screen: device details fill the name, type and UID, and version data sets the firmware
 * version, the minimum OTA power and the update status. Taps on the rename and update rows read
 * these cached fields, so each tap acts on whatever the last emission delivered.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.ui.device.water_dispenser.vm.D07DeviceInfoVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 设备信息
 */
class D07DeviceInfoAct : BaseActivity<D07DeviceInfoVm, ActivityDeviceBinding>() {

    /**
     * Holds the firmware's minimum OTA power from the version observer; it is only read when the
     * update status is 3.
     */
    private var power: String? = null
    var dialogChangeName: Dialog? = null
    var deviceCode: String? = null
    var changeName: String? = null
    private var updateDialog: TypeTDialogUpdate? = null
    /**
     * The starting value matches no branch in the update click handler, so tapping the update row
     * does nothing until version data has arrived.
     */
    private var updateStatus = -111//1：没有新版本，2：蓝牙已连接不允许升级，3：固件最小电量不足，4：打开升级对话框，5：开关设备不足10分钟


    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding =
        ActivityDeviceBinding.inflate(layoutInflater)

    override fun getViewModel(): D07DeviceInfoVm = ViewModelProvider(this)[D07DeviceInfoVm::class.java]

    override fun initView() {
        binding.linearBleVersion.visibility = View.GONE
        intent?.let {
            // If the extra is missing, deviceCode stays null and rename requests are never sent to
            // the view model.
            deviceCode = it.getStringExtra(HomeD07DeviceAct.DEVICECODE)
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_62")
        binding.tvNameTag.text = LangComm.getString("lang_key_378")
        binding.tvModeTag.text = LangComm.getString("lang_key_379")
        binding.tvDevVersionTag.text = LangComm.getString("lang_key_380")//固件版本
        binding.tvBleVersionTag.text = LangComm.getString("lang_key_381")//蓝牙版本
        binding.tvUpdateTag.text = LangComm.getString("lang_key_382")//检查更新
        binding.tvInstructionsTag.text = LangComm.getString("lang_key_383")//产品说明
    }

    override fun setClick() {
        binding.apply {
            lay.ivBack.clickWithTrigger {
                finish()
            }

            //产品说明
            c2.clickWithTrigger {
                // This does nothing until the details LiveData has emitted at least once.
                mViewModel?.detailsBean?.value?.let {
                    AppUtils.toProductDescriptions(this@D07DeviceInfoAct, it.devModel)
                }
            }

            //更改设备名称
            linearName.clickWithTrigger {
                // The dialog is built once, on the first tap, with the name shown at that moment;
                // later taps reuse the same instance.
                if (dialogChangeName == null) dialogChangeName = MyDialog.changeDevNameDialog(
                    this@D07DeviceInfoAct, binding.tvDeviceName.text.toString()
                ) { str ->
                    changeName = str
                    // The entered name is always stored, but the change request is sent only when
                    // a device code is known.
                    deviceCode?.let {
                        mViewModel?.changeName(this@D07DeviceInfoAct, str, it)
                    }
                }

                dialogChangeName?.show()
            }

            //检查更新
            linearUpdate.clickWithTrigger {

                // Branches on the status last set by the version observer; any value outside 1 to
                // 5 shows nothing.
                when (updateStatus) {
                    1 -> {//没有新版本
                        MyDialog.showOne(
                            this@D07DeviceInfoAct, LangComm.getString("lang_key_424"),
                            LangComm.getString("lang_key_622"), LangComm.getString("lang_key_59"), null
                        )
                    }
                    2 -> {//已连接蓝牙
                        MyDialog.showOne(
                            this@D07DeviceInfoAct, LangComm.getString("lang_key_424"),
                            LangComm.getString("lang_key_335"), LangComm.getString("lang_key_59"), null
                        )
                    }

                    3 -> {

                        // When no minimum power has been received, this status shows no dialog at
                        // all.
                        if (!TextUtils.isEmpty(power)) {
                            // The power string is formatted by AppUtils, then "%" is appended and
                            // the result is inserted into the localized template.
                            val percent = AppUtils.dealDoubleMoneyTure(power) + "%"
                            val format = String.format(LangComm.getString("lang_key_946"), percent)
                            MyDialog.showOne(
                                this@D07DeviceInfoAct, LangComm.getString("lang_key_424"),
                                format, LangComm.getString("lang_key_59"), null
                            )

                        }


                    }
                    4 -> {//开始更新
                        // Confirming this dialog opens the progress dialog and starts the update
                        // through showUpdateDialog.
                        MyDialog.showUpdate(
                            this@D07DeviceInfoAct, "v9,2,0", "喂食器发f10", "", {
                                showUpdateDialog()
                            }
                        )
                    }
                    5 -> {//开关设备不足10分钟
                        MyDialog.showOne(
                            this@D07DeviceInfoAct, LangComm.getString("lang_key_424"),
                            LangComm.getString("lang_key_947"), LangComm.getString("lang_key_59"), null
                        )
                    }
                }
            }
        }


    }

    override fun initData() {
        //设备名称：tv_device_name
        //设备类型：tvDeviceType
        //devUid：tvUuid

        mViewModel?.detailsBean?.observe(this) {
            // The type label is looked up from the device model through DeviceModeUtils rather
            // than shown raw.
            binding.tvDeviceName.text = it.deviceName
            binding.tvDeviceType.text =
                DeviceModeUtils.getDevNameByMode(it.devModel)
            binding.tvUuid.text = it.devUid
        }

        mViewModel?.version?.observe(this) {
            // These three fields are what the update click handler reads, so each new emission
            // changes how the next tap behaves.
            binding.tvDeviceVersion.text = it.curVersion
            power = it.otaMinPower
            updateStatus = it.updateStatus
        }

    }


    /**
     * 开始更新
     */
    fun showUpdateDialog() {

        // The progress dialog is created once and reused across repeated update attempts.
        if (updateDialog == null) updateDialog = TypeTDialogUpdate(this@D07DeviceInfoAct)

        updateDialog?.show()
        // The progress dialog is shown before the view model starts the update.
        mViewModel?.startUpdate()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are dismissed here so that no dialog window remains open after the activity
        // is destroyed.
        updateDialog?.dismiss()
        dialogChangeName?.dismiss()
    }
}

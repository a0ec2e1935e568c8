/*
 * Drives a device-detail screen filled with fixed values for the C9 model rather than data read
 * from a device. initView writes the name, type and identifier text and builds a HomeDevice
 * holding only the model, which the instructions click later reads. setClick wires the back,
 * instructions, firmware and name rows. The firmware row opens a MyDialog.showOne dialog, and the
 * rename flow ends in a toast without changing the shown name.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class C9UnrealDeviceAct : BaseActivity<BaseViewModel, ActivityDeviceBinding>() {
    /**
     * Built on the first name-row click and reused afterwards, so it keeps the name text taken at
     * that first click.
     */
    var dialogChangeName : Dialog?=null
    private var device:HomeDevice?=null
    override fun getViewBinding(layoutInflater: LayoutInflater) = ActivityDeviceBinding.inflate(layoutInflater)

    /**
     * No view model backs this screen.
     */
    override fun getViewModel() = null

    override fun initView() {
        setRegisterEventBus(true)
        binding.tvDeviceName.text = LangComm.getString("lang_key_932")
        binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode("C9")
        binding.tvUuid.text = "863950062051018"
        device = HomeDevice().apply { devModel = "C9" }

        // Hides the Bluetooth version row, since nothing here fills it in.
        binding.linearBleVersion.visibility=View.GONE
    }

    override fun initData() {}

    override fun initLanguage() {
        binding.lay.tvTitle.text=LangComm.getString("lang_key_62")
        binding.tvNameTag.text=LangComm.getString("lang_key_378")
        binding.tvModeTag.text=LangComm.getString("lang_key_379")
        binding.tvDevVersionTag.text=LangComm.getString("lang_key_380")
        binding.tvBleVersionTag.text=LangComm.getString("lang_key_381")
        binding.tvUpdateTag.text=LangComm.getString("lang_key_382")
        binding.tvInstructionsTag.text=LangComm.getString("lang_key_383")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.c2.clickWithTrigger {//说明书点击
            // Opens the instructions of the fixed C9 model set in initView.
            device?.apply {
                AppUtils.toProductDescriptions(this@C9UnrealDeviceAct,devModel)
            }
        }
        binding.linearUpdate.clickWithTrigger {//固件点击
            MyDialog.showOne(
                this@C9UnrealDeviceAct,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_622"),
                LangComm.getString("lang_key_59"),
                null
            )
        }
        binding.linearName.clickWithTrigger {//设备名点击
            // The callback ignores the entered name, so tvDeviceName never changes after a rename.
            if (dialogChangeName==null)dialogChangeName = MyDialog.changeDevNameDialog(
                this,
                binding.tvDeviceName.text.toString()
            ) {name->
                ToastView.centerShow(this@C9UnrealDeviceAct, LangComm.getString("lang_key_1080"))

            }
            dialogChangeName?.show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the reused dialog so it does not stay attached to a destroyed activity.
        dialogChangeName?.dismiss()
    }
}

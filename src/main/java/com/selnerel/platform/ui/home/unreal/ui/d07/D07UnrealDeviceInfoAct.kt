/*
 * Shows a D07 device info screen filled with fixed sample values rather than data read from a
 * device. The view setup hides the Bluetooth version row and sets a fixed firmware text. initData
 * sets the name, the type label and the id. Tapping the name opens a rename dialog that is built
 * once and reused; its callback only shows a toast. The update row shows a message dialog, and
 * onDestroy dismisses the rename dialog.
 */
package com.selnerel.platform.ui.home.unreal.ui.d07

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityDeviceBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.type_t.TypeTDialogUpdate
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class D07UnrealDeviceInfoAct : BaseActivity<BaseViewModel, ActivityDeviceBinding>() {

    /**
     * Stays null when the launching Intent has no extra under HomeD07DeviceAct.DEVICECODE.
     */
    private var deviceCode:String? = null
    private var updateDialog: TypeTDialogUpdate? = null
    var changeName: String? = null
    var dialogChangeName: Dialog? = null


    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityDeviceBinding {
        return ActivityDeviceBinding.inflate(layoutInflater)
    }


    override fun initView() {
        binding.linearBleVersion.visibility = View.GONE
        intent?.getStringExtra(HomeD07DeviceAct.DEVICECODE)?.let { deviceCode = it }
        // Fixed version text; nothing is queried.
        binding.tvDeviceVersion.text = "5.0.38"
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
        binding.c2.clickWithTrigger {
            // The literal "D07" selects which product description opens.
            AppUtils.toProductDescriptions(this@D07UnrealDeviceInfoAct, "D07")
        }
        binding.linearName.clickWithTrigger {
            // Built on the first tap only, so its initial text comes from the name view at that
            // moment, and later taps show the same dialog.
            if(dialogChangeName == null) {
                dialogChangeName = MyDialog.changeDevNameDialog(this, binding.tvDeviceName.text.toString())
                {
                    // The entered name is ignored, so tvDeviceName keeps its text after
                    // confirming.
                    name ->
                    ToastView.centerShow(this, LangComm.getString("lang_key_1080"))

                }

            }
            dialogChangeName?.show()
        }
        binding.linearUpdate.clickWithTrigger {
            // Only shows localized text with a null final argument; no update is performed.
            MyDialog.showOne(this,LangComm.getString("lang_key_424"),LangComm.getString("lang_key_622"),LangComm.getString("lang_key_59"), null)
        }
    }

    override fun initData() {
        binding.tvDeviceName.text = LangComm.getString("lang_key_914")
        // The type label is looked up from the "D07" mode string.
        binding.tvDeviceType.text = DeviceModeUtils.getDevNameByMode("D07")
        binding.tvUuid.text = "dnfd0722050050002492"
    }

    override fun getViewModel(): BaseViewModel? {
       return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog while the activity is destroyed keeps its window from outliving
        // the activity.
        dialogChangeName?.dismiss()
    }
}

/*
 * Hosts one of three device fragments in a frame and switches between them when the user picks a
 * device from a bottom dialog. It also opens the settings screen that matches the current model.
 * initView builds the dialog and the fragment list, then asks the view model for data. initData
 * observes the device list, shows the selected device and fills the dialog. showFrag stores the
 * device code, model and uid, which the settings click reads later, so that button does nothing
 * until a device has been shown.
 */
package com.selnerel.platform.ui.home.unreal.ui

import android.content.Intent
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.ArgumentsFragment
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActUnrealDeviceHomeBinding
import com.selnerel.platform.selfview.BottomDialogSelectDevice
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.unreal.ui.c9.C9UnrealSetAct
import com.selnerel.platform.ui.home.unreal.ui.c9.HomeC9DeviceFrag
import com.selnerel.platform.ui.home.unreal.ui.d07.D07UnrealSetAct
import com.selnerel.platform.ui.home.unreal.ui.d07.HomeD07DeviceFrag
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealDeviceFrag
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealSetActivity
import com.selnerel.platform.ui.home.unreal.vm.UnrealHomeVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class UnrealHomeAct : BaseActivity<UnrealHomeVm, ActUnrealDeviceHomeBinding>() {
    private var dialog: BottomDialogSelectDevice? = null
    private var fm: FragmentManager? = null
    /**
     * Model of the last device passed to showFrag, empty until then. The settings click matches
     * against it.
     */
    private var devType: String = ""
    /**
     * The same three instances are reused on every switch. Each replace reattaches an existing
     * instance after its deviceCode is updated.
     */
    private val fragments = ArrayList<ArgumentsFragment>()

    private var deviceCode = ""
    private var devUid = ""

    override fun getViewBinding(layoutInflater: LayoutInflater): ActUnrealDeviceHomeBinding {
        return ActUnrealDeviceHomeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): UnrealHomeVm {
        return ViewModelProvider(this)[UnrealHomeVm::class.java]
    }

    override fun initView() {
        // Created here because setClick and initData reach it only through safe calls. While it is
        // null, taps and list updates skip it silently.
        dialog = BottomDialogSelectDevice(this, R.style.ActionSheetDialogStyle)
        fm = supportFragmentManager
        // Index order matters: 0 = F11, 1 = C9, 2 = D07 (see showFrag)
        fragments.add(F11UnrealDeviceFrag())
        fragments.add(HomeC9DeviceFrag())
        fragments.add(HomeD07DeviceFrag())

        // Results arrive through the devices LiveData observed in initData, not as a return value.
        mViewModel?.getData(this)

    }

    override fun initLanguage() {
    }

    override fun setClick() {
        binding.ra.clickWithTrigger {
            dialog?.show()
        }
        binding.ivTriangle.clickWithTrigger {
            dialog?.show()
        }
        dialog?.setOnItemClickListener(object : BottomDialogSelectDevice.OnItemClickListener {
            override fun onItemClick(device: HomeDevice) {
                showFrag(device)
            }

            override fun addDevice() {
                startActivity(
                    Intent(
                        this@UnrealHomeAct,
                        AddDeviceActivity::class.java
                    ).putExtra("type_name", "all_device")
                )
            }

            override fun dismiss() {
            }
        })
        binding.raBack.clickWithTrigger {
            this.finish()
        }

        binding.ivToSet.clickWithTrigger {
            // Any other model, or an empty devType before the first showFrag, matches no branch,
            // so the tap does nothing. Only F11 also passes the uid.
            when (devType) {
                "F11" -> startActivity(
                    Intent(
                        this@UnrealHomeAct,
                        F11UnrealSetActivity::class.java
                    ).putExtra(HomeD07DeviceFrag.DEVICECODE, deviceCode).putExtra(F10HomeActivity.UID, devUid)
                )

                "D07" -> startActivity(
                    Intent(
                        this@UnrealHomeAct,
                        D07UnrealSetAct::class.java
                    ).putExtra(HomeD07DeviceFrag.DEVICECODE, deviceCode)
                )

                "C9" -> startActivity(
                    Intent(
                        this@UnrealHomeAct,
                        C9UnrealSetAct::class.java
                    ).putExtra(HomeD07DeviceFrag.DEVICECODE, deviceCode)
                )

            }
        }

    }


    fun showFrag(device: HomeDevice) {

        deviceCode = device.deviceCode
        devType = device.devModel
        // A null uid is stored as an empty string, so the F11 settings intent always carries a
        // non-null extra.
        devUid = device.devUid ?: ""

        // The transaction begins before the model is checked. For an unknown model nothing is
        // committed, but the stored code, model and uid above have already changed.
        val transaction = fm?.beginTransaction()
        when (device.devModel) {
            "F11" -> {
                binding.tvDeviceName.text = LangComm.getString("lang_key_915")
                // The code is assigned before the replace, so the reused instance carries the
                // current device's code when it is attached.
                fragments[0].deviceCode = device.deviceCode
                transaction?.replace(
                    R.id.frame_unreal,
                    fragments[0]
                )?.commit()
            }

            "D07" -> {
                binding.tvDeviceName.text = LangComm.getString("lang_key_914")
                fragments[2].deviceCode = device.deviceCode
                transaction?.replace(
                    R.id.frame_unreal,
                    fragments[2]
                )?.commit()
            }

            "C9" -> {
                binding.tvDeviceName.text = LangComm.getString("lang_key_932")
                fragments[1].deviceCode = device.deviceCode

                transaction?.replace(
                    R.id.frame_unreal,
                    fragments[1]
                )?.commit()
            }
        }
    }

    override fun initData() {
        // showFrag runs for every entry marked selected, in list order. With [F11 selected, C9
        // selected], the C9 fragment, title and fields end up shown.
        mViewModel?.devices?.observe(this) { devicess ->
            devicess.forEach {
                if (it.isSelect) {
                    showFrag(it)
                }
            }
            // The dialog receives the full list on every emission, after the selected fragment has
            // been shown.
            dialog?.setDataToAdapter(devicess)
        }
    }
}

/*
 * Shows and handles the settings screen for one device of the B01 to B04 models, which it picks
 * out of the shared home device list by the code passed in the intent. initView fills the header
 * and hides rows by model and by whether the user owns the device. setClick sends each row to its
 * own screen, usually carrying the device code. initData observes three view-model results:
 * unbind, authorization removal and device details. onResume requests the details again each time
 * the screen comes to the front, so the pet row shows changes made on the screens it opens.
 */
package com.selnerel.platform.ui.device.b01_4

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.B01SetActivityBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.ui.pet.XiexunActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class B01SetActivity: BaseActivity<B01SetVm, B01SetActivityBinding>() {

    /**
     * Null when no home device matches mCode or homeData has no value yet; the device-info row and
     * the remove button dereference it with !!, so they count on a match.
     */
    var device: HomeDevice?=null
    /**
     * Latest details from b01Details; null until the first result arrives, and while null the pet
     * row opens the bind screen.
     */
    var mInfo: AntiDropDetailDto?=null
    /**
     * Filled from the "Code" extra; if the extra is missing, toString() on the null result gives
     * the text "null", which is then used as the code.
     */
    var mCode=""

    override fun getViewBinding(inflater: LayoutInflater): B01SetActivityBinding {
        return B01SetActivityBinding.inflate(inflater)
    }

    override fun getViewModel(): B01SetVm {
        return ViewModelProvider(this)[B01SetVm::class.java]
    }

    /**
     * Reads homeData.value once, as a snapshot, so later changes to the home list do not update
     * this header.
     */
    override fun initView() {
        intent?.run {
            mCode=getStringExtra("Code").toString()
             // singleOrNull gives null both when no device has this code and when more than one
             // does, so duplicate codes leave device null.
             device=deviceVm.homeData.value?.singleOrNull{it.deviceCode == mCode}
        }
        AppLog.e("deviceMode 33  ....."+AppUtils.parseObjToJsonStr(device))

        device?.run {
           binding.tvDeviceName.text=devName
           binding.tvDeviceVersion.text="v$fwVer"
            setDevice()
            // The model picks the picture; B04 also hides the electricity row, and any other model
            // keeps the layout's default image.
            if(devModel=="B01") {
                binding.ivDevice.setImageResource(R.mipmap.icon_b01)
            }else if(devModel=="B02"){
                binding.ivDevice.setImageResource(R.mipmap.icon_b02)
            }else if(devModel=="B03"){
                binding.ivDevice.setImageResource(R.mipmap.icon_b03)
            }else if(devModel=="B04"){
                binding.ivDevice.setImageResource(R.mipmap.icon_b04)
                binding.linearElectricity.visibility=View.GONE
            }
            // isOwner 0 hides the authority, pet and search rows and gives the remove button the
            // shared-user label. Any other value shows the owner label, but btRemove takes the
            // owner path only for exactly 1.
            if(isOwner==0){
                binding.linearAuthority.visibility=View.GONE
                binding.linearPetBind.visibility=View.GONE
                binding.linearSearch.visibility=View.GONE
                binding.btRemove.text=LangComm.getString("lang_key_362")
            }else{
                binding.linearSearch.visibility=View.VISIBLE
                binding.btRemove.text=LangComm.getString("lang_key_360")
            }
        }
        // The flag is one app-wide preference, not stored per device, and it defaults to off.
        val showElectricity = ShareUtil.getBoolean("showElectricity", false)
        if(showElectricity) {
            binding.ivElectricity.setImageResource(R.mipmap.icon_on)
        }else {
            binding.ivElectricity.setImageResource(R.mipmap.icon_off)
        }
    }

    /**
     * tvPetBind gets its default label here; the details observer later replaces it with the bound
     * pet's name.
     */
    override fun initLanguage() {
        binding.run {
            lay.tvTitle.text=LangComm.getString("lang_key_73")
            tvLight.text=LangComm.getString("lang_key_176")
            tvAlarmSet.text=LangComm.getString("lang_key_373")
            tvLossSettings.text=LangComm.getString("lang_key_374")
            tvElectricitySettings.text=LangComm.getString("lang_key_375")
            tvBreakpointSettings.text=LangComm.getString("lang_key_376")
            tvSearchSettings.text=LangComm.getString("lang_key_377")
            tvPetBind.text=LangComm.getString("lang_key_357")
            tvHelpTag.text=LangComm.getString("lang_key_369")
            tvAuthorityTag.text=LangComm.getString("lang_key_361")

        }
    }
    override fun setClick() {
        binding.run {
            linearHelp.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity, FeedBackAct::class.java)
                    .apply {
                        putExtra(
                            "device_mode",
                            device?.devModel
                        )
                    })
            }
            // Reads the stored flag and writes its opposite, changing the icon with it, so the
            // preference and the icon stay in step with what initView showed.
            ivElectricity.clickWithTrigger {
                val showElectricity = ShareUtil.getBoolean("showElectricity", false)
                if(showElectricity) {
                    ShareUtil.saveBoolean("showElectricity",false)
                    binding.ivElectricity.setImageResource(R.mipmap.icon_off)
                }else {
                    ShareUtil.saveBoolean("showElectricity",true)
                    binding.ivElectricity.setImageResource(R.mipmap.icon_on)
                }
            }
            linearSearch.clickWithTrigger {
                toXieXun()
            }
            linearAuthority.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity, AuthorizeActivity::class.java)
                    .apply {
                        putExtra(AuthorizeActivity.DEVICECODE,device?.deviceCode)
                    })
            }

            // The target class is set only when device is non-null: B01 opens B01LightSetActivity,
            // and every other model opens B02LightSetActivity.
            linearLight.clickWithTrigger {
                startActivity(Intent().apply {
                    device?.run {
                        if(devModel=="B01"){
                            setClass(this@B01SetActivity,B01LightSetActivity::class.java)
                        }else{
                            setClass(this@B01SetActivity,B02LightSetActivity::class.java)
                        }
                    }
                    putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode)
                })
            }

            linearBreakpoint.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity,B01BreakPointListActivity::class.java)
                    .apply {
                        putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode)
                })
            }

            cDevice.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity,B01DeviceInfoActivity::class.java).apply {
                    AppLog.e("mode=== "+device!!.devModel)
                    putExtra("devModel",device!!.devModel)
                    putExtra(F10HomeActivity.UID,device!!.devUid)
                })
            }

            lay.ivBack.clickWithTrigger {
                finish()
            }

            // No details yet, or details with no pet, open BindOnePetActivity with from "b01". A
            // bound pet opens PetInfoActivity in replace mode, with the code taken from the
            // details rather than from device.
            linearPetBind.clickWithTrigger {
                mInfo?.run {
                    if(pet==null){
                        startActivity(Intent(this@B01SetActivity,BindOnePetActivity::class.java)
                            .apply {
                                putExtra("from","b01")
                                putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode) })
                    }else{
                        startActivity(Intent(this@B01SetActivity,PetInfoActivity::class.java)
                            .apply {
                                putExtra("petId",mInfo?.pet?.petId)
                                putExtra("petReplace",true)
                                putExtra("deviceCode",mInfo?.deviceCode) })
                    }
                } ?: kotlin.run {
                    startActivity(Intent(this@B01SetActivity,BindOnePetActivity::class.java).apply {
                        putExtra("from","b01")
                        putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode) })
                }
            }

            linearAlarmSetting.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity,AlarmSettingActivity::class.java)
                    .apply {
                    putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode) })
            }
            linearLoss.clickWithTrigger {
                startActivity(Intent(this@B01SetActivity,LossSettingActivity::class.java)
                    .apply {
                    putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode) })
            }

            btRemove.clickWithTrigger {
                // Owners unbind the device; shared users only drop their authorization
                if(device!!.isOwner==1){
                    // The unbind request runs only when the dialog callback passes true, and it
                    // sends mCode, not device.deviceCode.
                    MyDialog.unBindDevice(this@B01SetActivity){
                        if(it){
                            mViewModel?.instance?.unBindB01(this@B01SetActivity, mCode)
                        }
                    }
                }else{
                    // The account comes from DataUtils.ACCOUNT with an empty default and is cast
                    // to String.
                    mViewModel?.instance?.cancelAuthorize(this@B01SetActivity,device!!.deviceCode, DataUtils.getInstance(this@B01SetActivity)
                        .getValue(DataUtils.ACCOUNT,"") as String)
                }
            }
        }
    }
    override fun initData() {
        // initBoolean runs before the observers are attached, and again after each success. The
        // observers are tied to this activity's lifecycle.
        mViewModel?.instance?.run {
            initBoolean()
            isUnBind.observe(this@B01SetActivity){
                it?.run {
                    // Steps on a successful unbind, in order: show a toast, remove the device from
                    // deviceVm, post EBFragment(308,0), reset the flags, then disconnect by the
                    // device's Bluetooth MAC.
                    if (it){
                        AppLog.e("解绑成功=== "+device!!.bluetoothMac)
                        Toast.makeText(this@B01SetActivity,LangComm.getString("lang_key_393"),Toast.LENGTH_SHORT).show()
                        device?.let { deviceVm.deleteDevice(this@B01SetActivity,it.deviceCode) }
                        EventBus.getDefault().post(EBFragment(308,0))
                        mViewModel?.instance?.initBoolean()
                        mViewModel?.instance?.disConnectBle(device!!.bluetoothMac)
                        val handler = Handler(Looper.getMainLooper())
                        // Unlike the authorization path, which finishes at once, this path closes
                        // the screen 800 ms later on the main looper.
                        handler.postDelayed({ finish() },800)
                    }
                }
            }
        }
        mViewModel?.instance?.run {
            isUnEmpower.observe(this@B01SetActivity){
                it?.run {
                    // On authorization removal, the code disconnects through BleManager directly,
                    // posts RefreshHomeData with an empty string so the home list reloads, and
                    // finishes at once without deleting the device locally.
                    if (it){
                        AppLog.e("解授权成功=== "+device!!.bluetoothMac)
                        Toast.makeText(this@B01SetActivity,LangComm.getString("lang_key_591"),Toast.LENGTH_SHORT).show()
                        BleManager.getInstance().disConnectWithMac(device!!.bluetoothMac)
                        EventBus.getDefault().post(RefreshHomeData(""))

                        mViewModel?.instance?.initBoolean()
                        finish()
                    }
                }
            }
        }
        mViewModel?.instance?.run {
            b01Details?.observe(this@B01SetActivity){
                it?.run {
                    // Each details result replaces mInfo, which the pet row click reads. With no
                    // pet, the name and picture go back to the default label and placeholder.
                    val data= it as AntiDropDetailDto?
                    data?.run {
                        mInfo=data
                        AppLog.e("xq=== "+data.alarmStatus)
                        if(data.pet!=null){
                            binding.tvPetBind.text= data.pet.name
                            // A null portrait is passed as an empty string, so the placeholder
                            // icon is the fallback.
                            ImageUtil.getCircleImageToIv(binding.picImg,if (data.pet.portrait == null) "" else data.pet.portrait, R.mipmap.pet_placeholder_icon)
                        }else{
                            binding.tvPetBind.text=LangComm.getString("lang_key_357")
                            ImageUtil.getCircleImageToIv(binding.picImg,"", R.mipmap.pet_placeholder_icon)
                        }
                        // B04 also loses the light row, but only once details arrive; initView
                        // already hid its electricity row.
                        if(data.devModel=="B04"){
                            binding.linearLight.visibility=View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun setDevice() {

    }
    /**
     * Opens a web page in XiexunActivity. Its URL has three %s slots, filled in order by the
     * system language, the user token and a skin value of "black" in dark mode or "white"
     * otherwise. The base is a fixed address when NET_BASE_URL contains "test", and
     * HttpApi.H5_SERVER in every other case.
     */
    private fun toXieXun() {
        startActivity(Intent(this, XiexunActivity::class.java)
            .apply {
                putExtra("web_title",LangComm.getString("lang_key_377"))
                putExtra("showTitleByNet",true)
                putExtra("canOneStepBack",false)
                putExtra("html",String.format(
                    if (HttpApi.NET_BASE_URL.contains("test")) {
                        "http://203.0.113.10:8089/jump?from=app&lang=%s&accessToken=%s&skin=%s"
                    } else {
                        "${HttpApi.H5_SERVER}/jump?from=app&lang=%s&accessToken=%s&skin=%s"
                    },
                    AppUtils.getSysLang(this@B01SetActivity),
                    DataUtils.getInstance(MyApp.mContext).userToke,
                    if (AppUtils.getDarkModeStatus(this@B01SetActivity)) "black" else "white"
                ))
            })
    }

    /**
     * Runs on the first start too, after initData has attached the observers. Coming back from the
     * pet, bind or settings screens asks again for details that may have changed.
     */
    override fun onResume() {
        super.onResume()

        mViewModel?.instance?.run {
            getB01Details(this@B01SetActivity,mCode)
        }
    }
}

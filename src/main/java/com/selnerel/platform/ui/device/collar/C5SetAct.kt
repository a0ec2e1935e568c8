/*
 * A settings screen for one collar, chosen by the "deviceCode" intent extra. initView finds the
 * device in deviceVm's shared home list, asks the view model for details, version and pets, and
 * restores two per-device switches from ShareUtil. initData then observes the view model and home
 * list to fill in the package text, the pet avatar, the version and the name. Click handlers open
 * sub-screens with the same code, or flip local switches and post UpdateC5. Unbinding or
 * cancelling authorization ends with deviceVm.deleteDevice once the view model reports it, and
 * onResume retries the Bluetooth link after a delay.
 */
package com.selnerel.platform.ui.device.collar

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.bean.event_bus.UpdateVersion
import com.selnerel.platform.databinding.ActC5SetHomeBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.collar.device.C5DeviceAct
import com.selnerel.platform.ui.device.collar.device.C5MDeviceAct
import com.selnerel.platform.ui.device.collar.device.C9DeviceAct
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.device.collar.vm.C5SetVm
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.pet.XiexunActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class C5SetAct : BaseActivity<C5SetVm, ActC5SetHomeBinding>() {
    /**
     * Read from the launching intent. When it is null, device is never resolved and most handlers
     * below skip their work without telling the user.
     */
    var deviceCode: String? = null
    /**
     * The cached HomeDevice matching deviceCode, resolved again each time deviceVm.homeData
     * changes. It is null when no entry, or more than one entry, has that code.
     */
    private var device: HomeDevice? = null
    /**
     * Local display switch stored in ShareUtil under SHOW_BATTERY plus deviceCode, so each collar
     * keeps its own value. It defaults to false when nothing has been saved yet.
     */
    private var batteryOn = false
    /**
     * Same scheme as batteryOn, but keyed by VIBRATE plus deviceCode.
     */
    private var vibrate = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5SetHomeBinding =
        ActC5SetHomeBinding.inflate(layoutInflater)
    override fun getViewModel(): C5SetVm = ViewModelProvider(this)[C5SetVm::class.java]

    override fun initView() {
        setRegisterEventBus(true)
        binding.linearArea.visibility = View.GONE
        binding.linearGuide.visibility = View.GONE
        if (intent != null) deviceCode = intent.getStringExtra("deviceCode")
        if (deviceCode != null) {
            val homeDevices = deviceVm.homeData.value as ArrayList<HomeDevice>?
            // Only a single, unambiguous match is taken
            device = homeDevices?.singleOrNull { it.deviceCode == deviceCode }
            // Must run after device is assigned, because setLight reads devModel. With a null
            // device the light row keeps its layout visibility.
            setLight()
            mViewModel?.getC5(deviceCode!!)
            // The key is a string concatenation, so code "A1" reads SHOW_BATTERY + "A1". The
            // battery click handler saves under that same key.
            batteryOn = ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)
            vibrate = ShareUtil.getBoolean(ShareUtil.VIBRATE + deviceCode, false)
            mViewModel?.getVersion(this, deviceCode!!)
        }
        if (device != null) {
            // Only isOwner == 1 counts as owner. Only the owner branch touches linearTrack, so
            // non-owners see it at whatever visibility it already has.
            if (device!!.isOwner == 1) {
                binding.linearXieXun.visibility = View.VISIBLE
                binding.linearAuthority.visibility = View.VISIBLE
                binding.linearTrack.visibility = View.VISIBLE
                binding.linearPackeage.visibility = View.VISIBLE
                binding.linearPetBind.visibility = View.VISIBLE
            } else {
                binding.linearXieXun.visibility = View.GONE
                binding.linearAuthority.visibility = View.GONE
                binding.linearPackeage.visibility = View.GONE
                binding.linearPetBind.visibility = View.GONE
            }
            val im = DeviceModeUtils.getDevicePicByMode(device!!.devModel)
            binding.ivDevice.setImageResource(im)
            binding.tvDeviceName.text = device!!.deviceName
        }
        // Requested even when deviceCode is null, unlike the calls above.
        mViewModel?.getPets(this)
        // Drawn after the preferences are restored. With no deviceCode both switches stay false
        // and show the off icon.
        setStatus(binding.ivBatteryOn, batteryOn)
        setStatus(binding.ivVibrateOn, vibrate)
    }

    /**
     * Shows the light row only for the four listed models. Any other model hides it.
     */
    private fun setLight() {
        if (device != null) {
            when (device!!.devModel) {
                "C5", "C9", "C5_EMTC", "C5_NBIOT" -> {
                    binding.linearLight.visibility = View.VISIBLE
                }

                else -> {
                    binding.linearLight.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Maps a switch to the on or off icon. It is used at start-up and again after every toggle, so
     * the icon always follows the field.
     */
    private fun setStatus(iv: ImageView, statu: Boolean) {
        if (statu) iv.setImageResource(R.mipmap.icon_on)
        else iv.setImageResource(R.mipmap.icon_off)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvPackageTag.text = LangComm.getString("lang_key_387")
        binding.tvFenceTag.text = LangComm.getString("lang_key_388")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvVibrateTag.text = LangComm.getString("lang_key_384")
        binding.tvBatteryTag.text = LangComm.getString("lang_key_375")
        binding.tvTrackTag.text = LangComm.getString("lang_key_389")
        binding.tvWaringTag.text = LangComm.getString("lang_key_390")
        binding.tvXieXunTag.text = LangComm.getString("lang_key_377")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        // The button text follows ownership, matching btRemove's handler: owners unbind, and
        // others cancel their authorization.
        if (device != null) {
            if (device!!.isOwner == 1) binding.btRemove.text =
                LangComm.getString("lang_key_360")
            else binding.btRemove.text = LangComm.getString("lang_key_362")
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.cDevice.clickWithTrigger {
            if (device != null) {
                // Model C9 has its own screen. Other models are routed by firmware: a curVersion
                // such as "V2_JL" opens C5MDeviceAct, while "V2", or a version not loaded yet
                // (empty string), opens C5DeviceAct.
                if (device!!.devModel == "C9") {
                    val intent1 = Intent(this, C9DeviceAct::class.java)
                    intent1.putExtra("deviceCode", deviceCode)
                    startActivity(intent1)
                } else {
                    val curVer = mViewModel?.version?.value?.curVersion ?: ""
                    if (!TextUtils.isEmpty(curVer) && curVer.contains("_JL")) {
                        val intent2 = Intent(this, C5MDeviceAct::class.java)
                        intent2.putExtra("deviceCode", deviceCode)
                        startActivity(intent2)
                    } else {
                        val intent2 = Intent(this, C5DeviceAct::class.java)
                        intent2.putExtra("deviceCode", deviceCode)
                        startActivity(intent2)
                    }
                }
            }
        }
        binding.linearPackeage.clickWithTrigger {
            if (device != null) {
                // Opens the package page only when isSerVerTimeOut returns false for this device.
                if (!C5PermissionVm.instance.isSerVerTimeOut(this, device!!)) {
                    AppUtils.getOpenPackageServiceActivity(this, device)
                }
            }
        }
        binding.linearXieXun.clickWithTrigger {
            toXieXun()
        }
        binding.linearBattery.clickWithTrigger {
            // Flipped before saving, so the stored value is the new state. UpdateC5 is posted only
            // when there is a code, but the icon updates either way.
            batteryOn = !batteryOn
            if (deviceCode != null) {
                ShareUtil.saveBoolean(ShareUtil.SHOW_BATTERY + deviceCode, batteryOn)
                EventBus.getDefault().post(UpdateC5(deviceCode!!))
            }
            setStatus(binding.ivBatteryOn, batteryOn)
        }
        binding.linearVibrate.clickWithTrigger {
            vibrate = !vibrate
            if (deviceCode != null) {
                ShareUtil.saveBoolean(ShareUtil.VIBRATE + deviceCode, vibrate)
                EventBus.getDefault().post(UpdateC5(deviceCode!!))
            }
            setStatus(binding.ivVibrateOn, vibrate)
        }
        binding.linearAuthority.clickWithTrigger {
            // A toast blocks the authority screen when details report no package (isHasPackage ==
            // 0) or an expired one. If details have not arrived yet (null), the screen opens
            // without either check.
            val c5Detail = mViewModel?.c5Details?.value
            if (c5Detail != null) {
                if (c5Detail.isHasPackage == 0){
                    ToastView.centerShow(this,LangComm.getString("http_error_90000"))
                    return@clickWithTrigger
                }
                if (c5Detail.isPkgTimeOut){
                    ToastView.centerShow(this,LangComm.getString("http_error_90000"))
                    return@clickWithTrigger
                }
            }
            val intent = Intent(this, AuthorizeActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearPetBind.clickWithTrigger {
            // Pet binding is delegated to the view model with this activity and the code, and
            // nothing happens without a code.
            if (deviceCode != null) mViewModel?.toBindPet(this, deviceCode!!)
        }
        binding.linearWaring.clickWithTrigger {
            val intent = Intent(this, WaringListAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            // petId is added only when details are loaded, carry a pet, and that pet's id is
            // non-empty. Otherwise the warning list gets just deviceCode.
            val c5Detail = mViewModel?.c5Details?.value
            if (c5Detail != null) {
                if (c5Detail.pet != null) {
                    val pet = c5Detail.pet!!
                    if (!TextUtils.isEmpty(pet.petId)) {
                        intent.putExtra("petId", pet.petId)
                    }
                }
            }
            startActivity(intent)
        }
        binding.linearLight.clickWithTrigger {
            val intent = Intent(this, C5LightAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearTrack.clickWithTrigger {
            val intent = Intent(this, C5TrackAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearFenceSet.clickWithTrigger {
            val intent = Intent(this, C5FenceHomeAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this, FeedBackAct::class.java)
            intent.putExtra("device_mode", device?.devModel)
            startActivity(intent)
        }
        binding.btRemove.clickWithTrigger {
            if (device != null) {
                if (device!!.isOwner == 1) {
                    // The dialog calls back with a flag, and only true goes on to the unbind
                    // request.
                    MyDialog.unBindDevice(this) { showLoading ->
                        if (showLoading) {
                            if (deviceCode != null) {
                                mViewModel?.unBindDevice(this, deviceCode!!)
                            }
                        }
                    }
                } else {
                    if (deviceCode != null) {
                        // A non-owner cancels with the stored ACCOUNT value, which is "" when none
                        // was saved.
                        val mobile = DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT, "") as String
                        mViewModel?.cancelAuthorize(this, deviceCode!!, mobile)
                    }
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.c5Details?.observe(this) {
            // Each details update rewrites the package line: isHasPackage == 0 shows one fixed
            // string, and any other value shows a label followed by the deadline formatted by
            // dealWithTimeShow.
            val timeOut = AppUtils.dealWithTimeShow(this, it.deadline)
            if (it.isHasPackage == 0) binding.tvPackageTime.text = LangComm.getString("lang_key_349")
            else binding.tvPackageTime.text =
                LangComm.getString("lang_key_179") + " " + timeOut
            // A server-side name change is copied into the cached HomeDevice. updateHomeData is
            // then called on every details update, even when the name is unchanged.
            if (device != null) {
                if (device!!.deviceName != it.deviceName) device!!.deviceName =
                    it.deviceName
                deviceVm.updateHomeData()
            }
            // The avatar is replaced only for a pet with a non-empty portrait. Otherwise the image
            // view keeps what it already shows.
            if (it.pet != null) {
                val pet = it.pet!!
                if (!TextUtils.isEmpty(pet.portrait)) {
                    ImageUtil.getCircleImageToIv(
                        this,
                        binding.picImg,
                        pet.portrait,
                        R.mipmap.icon_pet
                    )
                }
            }
        }
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = it.curVersion
        }
        deviceVm.homeData.observe(this) { homeDevices ->
            device = homeDevices?.singleOrNull { it.deviceCode == deviceCode }
            if (device != null) {
                binding.tvDeviceName.text = device!!.deviceName
            }
        }
        // Both success signals end the same way, removing the device by code through deviceVm. The
        // emitted value itself is ignored.
        mViewModel?.unBind?.observe(this) {
            if (deviceCode != null) deviceVm.deleteDevice(this, deviceCode!!)
        }
        mViewModel?.unCancelAuthorize?.observe(this) {
            if (deviceCode != null) deviceVm.deleteDevice(this, deviceCode!!)
        }
        // Shows or dismisses the shared progress dialog, driven by the view model's loading state.
        mViewModel?.isLoading()?.observe(this) { loadingInfo ->
            if (loadingInfo.show) {
                mProgressDialog.showProgress(loadingInfo.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    private fun toXieXun() {
        val curLang = AppUtils.getAppCurrentLanguage(this)
        if ("zh" == curLang) {
            toAct()
        } else {
            toAct()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a device was resolved. Each resume launches a new attempt.
        device?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                // The 1.5 s wait suspends the coroutine on the main dispatcher without blocking
                // it. Because it uses lifecycleScope, the wait ends if the activity is destroyed
                // first.
                delay(1500)
                // Connects only when the Bluetooth MAC is not already connected. The callback
                // ignores the result.
                if (!BleManager.getInstance()
                        .isConnected(it.bluetoothMac)
                ) BleManager.getInstance()
                    .connect(it.bluetoothMac, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {

                        }
                    })
            }
        }
    }

    private fun toAct() {
        val intent = Intent(this, XiexunActivity::class.java)
        intent.putExtra(
            "web_title",
            LangComm.getString("lang_key_377")
        )
        intent.putExtra(
            "showTitleByNet",
            true
        )
        intent.putExtra(
            "canOneStepBack",
            false
        )
        // The skin value follows the system dark mode: "black" when dark, otherwise "white".
        val skin = if (AppUtils.getDarkModeStatus(this)) "black" else "white"//皮肤 white 和black
        // The format has three %s, filled in order with the system language, the stored user token
        // and the skin. The base address is picked by whether NET_BASE_URL contains "test".
        intent.putExtra(
            "html",
            String.format(
                if (HttpApi.NET_BASE_URL.contains("test")) "http://203.0.113.10:8089/jump?from=app&lang=%s&accessToken=%s&skin=%s"
                else HttpApi.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s&skin=%s", AppUtils.getSysLang(
                    this
                ), DataUtils.getInstance(MyApp.mContext).userToke, skin
            )
        )
        startActivity(intent)
    }

    /**
     * Sticky, so a GetPetBean posted before this screen subscribes is still delivered and triggers
     * a details reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        if (deviceCode != null) mViewModel?.getC5Details(this, deviceCode!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVer(ver: UpdateVersion) {
        // An empty version string is ignored, so the earlier text stays.
        if (!TextUtils.isEmpty(ver.ver)) {
            binding.tvDeviceVersion.text = ver.ver
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky GetPetBean so it is not replayed to the next subscriber that registers
        // for it.
        EventBus.getDefault().removeStickyEvent(GetPetBean::class.java)
    }
}

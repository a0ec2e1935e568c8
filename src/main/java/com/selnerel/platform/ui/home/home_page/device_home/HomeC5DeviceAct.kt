/*
 * Shows and controls one collar device, picked by the "deviceCode" intent extra. initView looks
 * that device up in deviceVm's shared home list, passes it to HomeC5Vm and requests details,
 * location, permissions and pets. Results come back through the LiveData observers in initData,
 * which recolor the buttons, battery, signal bars and map markers. Taps in setClick call
 * view-model methods with device and deviceCode. EventBus handlers let other screens trigger
 * refetches, fence actions, BLE queries or closing this screen, all on the main thread.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.QueryDevBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.bean.event_bus.UpDateCBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.bean.event_bus.UpdateHomeBean
import com.selnerel.platform.databinding.HomeTypeCBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.home.home_page.vm.HomeC5Vm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeC5DeviceAct : BaseActivity<HomeC5Vm, HomeTypeCBinding>() {

    /**
     * Assigned only in initView. The startLocation observer and onDestroy both use it, so they
     * rely on initView having run first; reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationAnimator: ObjectAnimator
    /**
     * Reassigned every time homeData emits, so it can become null if the code leaves the list.
     * Every action below unwraps it with ?.let, so taps do nothing while it is null.
     */
    var device: HomeDevice? = null
    /**
     * Set in onStop and cleared in onResume, so only a resume that follows a stop re-queries the
     * device, not the first resume.
     */
    private var onStop = false
    private var deviceCode: String? = null
    /**
     * Raised by SetFenceBean doType 3 and consumed by the next fenceData emission, which then
     * calls autoOnFence instead of drawing fences on the map.
     */
    private var isAddFence: Boolean = false
    override fun getViewBinding(layoutInflater: LayoutInflater): HomeTypeCBinding {
        return HomeTypeCBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): HomeC5Vm {
        return ViewModelProvider(this)[HomeC5Vm::class.java]
    }

    override fun initView() {
        // If the extra is missing, deviceCode stays null and the details and location requests
        // below are skipped.
        intent?.let { deviceCode = it.getStringExtra("deviceCode") }
        locationAnimator = ObjectAnimator.ofFloat(binding.ivLocation, "rotation", 0f, 360f)
        locationAnimator.setDuration(500)
        val linearInterpolator = LinearInterpolator()
        locationAnimator.interpolator = linearInterpolator
        // -1 is ObjectAnimator.INFINITE: the icon keeps spinning, one turn per 500 ms, until
        // startLocation emits 2 or the screen is destroyed.
        locationAnimator.repeatCount = -1
        // The @Subscribe methods below only receive events while this activity is registered with
        // EventBus.
        setRegisterEventBus(true)
        if (!TextUtils.isEmpty(deviceCode)) {
            // singleOrNull returns null both when no device matches and when two or more devices
            // share the code, so duplicates leave device null.
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }
        // The view model's device is set only here, at startup. Later homeData emissions replace
        // this activity's device but not the view model's.
        device?.let {
            mViewModel?.device = it
            setLightVisible()
        }
        deviceCode?.let {
            mViewModel?.getC5Details(this, it)
            mViewModel?.getCurrentLocation(this,it, false)
        }
        mViewModel?.getPermissions(this)
        mViewModel?.getPets(this)
        setBattery()
        mViewModel?.addMap(binding.map)
    }

    private fun setLightVisible() {
        device?.let {

            // The light button is shown only for these three exact, case-sensitive model strings.
            val isLight = it.devModel == "C5" ||
                    it.devModel == "C5_EMTC" ||
                    it.devModel == "C5_NBIOT"
            if (isLight) {
                binding.linearLight.visibility = View.VISIBLE
            } else {
                binding.linearLight.visibility = View.GONE
            }
        }
    }

    override fun initLanguage() {
        binding.tvTrackTag.text = LangComm.getString("lang_key_635")
        binding.tvLocationTag.text = LangComm.getString("lang_key_636")
        binding.tvTractionTag.text = LangComm.getString("lang_key_637")
    }

    override fun setClick() {
        binding.lay.raBack.clickWithTrigger { finish() }
        binding.lay.ivToSet.clickWithTrigger {
            val intent = Intent(this, C5SetAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
        binding.linearTraction.setOnClickListener {
            // A null traction value counts as off, so a tap then requests true.
            val traction = mViewModel?.tractionStatus?.value == true
            // Sends the opposite of the current state. The icon only recolors when the
            // tractionStatus observer fires with the result.
            if (traction) deviceCode?.let { mViewModel?.setTractionStatus(this, it, false) } else deviceCode?.let { mViewModel?.setTractionStatus(this, it, true) }
        }
        binding.linearWalk.clickWithTrigger {
            device?.let { deviceCode?.let { it1 -> mViewModel?.toSport(this, it1, it) } }
        }
        binding.linearTrack.clickWithTrigger {
            device?.let { deviceCode?.let { it1 -> mViewModel?.onOrOffLookForPet(this, it1, it) } }
        }
        binding.linearLight.clickWithTrigger {
            device?.let {
                mViewModel?.openLight(this, it)
            }
        }
        binding.linearFence.setOnClickListener {
            device?.let {
                deviceCode?.let { code ->
                    mViewModel?.onOffFence(this,code,
                        it, true, false)
                }
            }
        }
        binding.linearLocation.clickWithTrigger {
            device?.let {
                mViewModel?.location(this, it)
            }
        }
        binding.linearBuy.clickWithTrigger {
            device?.let {
                // A true result returns from the click lambda, so the package screen is not
                // opened.
                if(C5PermissionVm.instance.isSerVerTimeOut(this, it)){
                    return@clickWithTrigger
                }
                AppUtils.getOpenPackageServiceActivity(this,device)
            }
        }
        binding.ivBle.clickWithTrigger {
            device?.let {
                val bleMac = it.bluetoothMac
                // If the MAC is already connected, the tap does nothing and shows no toast. The
                // callback writes the result into the captured device and asks deviceVm to update
                // home data; the homeData observer in initData is what repaints the BLE icon.
                if (!BleManager.getInstance().isConnected(bleMac)) {
                    BleManager.getInstance().connect(bleMac, object : BleConnectCallBack {
                        override fun connectStatus(status: Boolean) {
                            it.isBleStatus = status
                            deviceVm.updateHomeData()
                        }
                    })
                    // The toast appears right after the connect call starts, before connectStatus
                    // reports any result.
                    ToastView.centerShow(this, LangComm.getString("lang_key_234"))
                }
            }
        }
    }

    override fun initData() {
        deviceVm.homeData.observe(this) { list ->
            device = list?.singleOrNull { it.deviceCode == deviceCode }
            device?.let { setBleStatus(it) }
        }
        mViewModel?.c5Details?.observe(this) { data->
            val devName = data.deviceName
            // An empty name keeps the title that was already shown.
            if (!TextUtils.isEmpty(devName)) {
                binding.lay.tvDevName.text = devName
            }
            data?.let {
                setDevice(it)
                deviceCode?.let { code ->
                    mViewModel?.getTractionStatus(this, code)
                }
                mViewModel?.addDeviceMarker(this)
            }
        }
        mViewModel?.alarm?.observe(this) {
            if (it) mViewModel?.waringC5()
        }
        mViewModel?.fenceData?.observe(this) { _ ->
            if (isAddFence) {
                isAddFence = false
                deviceCode?.let { mViewModel?.autoOnFence(this, it) }
            } else {
                mViewModel?.setFenceToMap(this)
            }
        }
        // signal strength: bars b1..b4 lit for the given level, all red when the device is off
        mViewModel?.sig?.observe(this) {
            // Signal updates are ignored while device is null. Example: level 2 with status "on"
            // gives b1 and b2 white and b3 and b4 grey. A level outside 0..4 still turns the
            // background blue but leaves the bars as they were.
            device?.let { dev ->
                if (dev.status == "on") {
                    setBack(binding.linearBack, R.color.c_3D84FE)
                    when (it) {
                        0 -> {
                            setBack(binding.b1,R.color.c_B6C8D9)
                            setBack(binding.b2,R.color.c_B6C8D9)
                            setBack(binding.b3,R.color.c_B6C8D9)
                            setBack(binding.b4,R.color.c_B6C8D9)
                        }
                        1 -> {
                            setBack(binding.b1,R.color.app_white)
                            setBack(binding.b2,R.color.c_B6C8D9)
                            setBack(binding.b3,R.color.c_B6C8D9)
                            setBack(binding.b4,R.color.c_B6C8D9)
                        }
                        2 -> {
                            setBack(binding.b1,R.color.app_white)
                            setBack(binding.b2,R.color.app_white)
                            setBack(binding.b3,R.color.c_B6C8D9)
                            setBack(binding.b4,R.color.c_B6C8D9)
                        }
                        3 -> {
                            setBack(binding.b1,R.color.app_white)
                            setBack(binding.b2,R.color.app_white)
                            setBack(binding.b3,R.color.app_white)
                            setBack(binding.b4,R.color.c_B6C8D9)
                        }
                        4 -> {
                            setBack(binding.b1,R.color.app_white)
                            setBack(binding.b2,R.color.app_white)
                            setBack(binding.b3,R.color.app_white)
                            setBack(binding.b4,R.color.app_white)
                        }
                    }
                } else {
                    setBack(binding.linearBack, R.color.c_B6C8D9)
                    setBack(binding.b1,R.color.c_FF6244)
                    setBack(binding.b2,R.color.c_FF6244)
                    setBack(binding.b3,R.color.c_FF6244)
                    setBack(binding.b4,R.color.c_FF6244)
                }
            }
        }
        mViewModel?.tractionStatus?.observe(this) {
            // Comparing with == true treats a null value as off.
            if (it ==true) {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
                binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
                binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
            }
            mViewModel?.addDeviceMarker(this)
        }
        mViewModel?.hasPermission?.observe(this) {
            mViewModel?.startLocation(this)
        }
        mViewModel?.isLoading?.observe(this) {
            // The loading state carries both the show flag and the message for the progress
            // dialog.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else mProgressDialog.dismiss()
        }
        mViewModel?.location?.observe(this) {
            // Each new location starts the orientation listener with that location.
            mViewModel?.initOrientationListener(this,it)
        }
        mViewModel?.needUpdateFence?.observe(this) {
            if (it) {
                deviceCode?.let { mViewModel?.getFence(this, it) }
            }
        }
        mViewModel?.click?.observe(this) {
            deviceCode?.let { mViewModel?.toBindPet(this, it) }
        }
        mViewModel?.startLocation?.observe(this) {
            // Values other than 1 and 2 leave the animation and colors unchanged.
            when (it) {
                1 -> {
                    locationAnimator.start()
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_3D84FE))
                }

                2 -> {
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_222B45))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_222B45))
                    locationAnimator.cancel()
                }
            }
        }
        mViewModel?.offFence?.observe(this) {
            // Only an explicit true value acts; false and null are ignored.
            if (it == true) {
                device?.let { it1 ->
                    mViewModel?.setFenceStatus(this, it1.deviceCode, true, false)
                }
            }
        }
    }

    private fun setBattery() {
        // The key is SHOW_BATTERY with deviceCode appended, so each device has its own setting. A
        // null deviceCode is appended as the text "null", and a missing value defaults to false,
        // which hides the number.
        val showBattery = ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)
        if (showBattery) binding.tvBattery.visibility = View.VISIBLE else binding.tvBattery.visibility = View.GONE

    }

    private fun setBack(view: View, color: Int) {
        // The cast throws ClassCastException if the view's background is not a GradientDrawable.
        // The color is set on the view's current background drawable.
        val gradientDrawable = view.background as GradientDrawable
        gradientDrawable.setColor(resources.getColor(color))
    }

    private fun setDevice(data: Collar5InformationBean) {
        val clfLightStatus = data.onoffClfLight

        // The light counts as on only for the exact string "on".
        if (!TextUtils.isEmpty(clfLightStatus) && clfLightStatus == "on") {
            binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivLight.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_white)
        }

        var workInfo = data.workInfo
        workInfo?.let {
            // Example: power 15 gives a red tint and progress 15. Power 0 or below is also red but
            // is drawn as 5, so a sliver stays visible. The red branch leaves the background tint
            // as it was.
            binding.itemBattery.progress = it.power
            if (it.power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
                if (it.power <= 0) {
                    binding.itemBattery.progress = 5
                }
            } else {
                binding.itemBattery.progressBackgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_E5E5E5))
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            }
            binding.tvBattery.text = it.power.toString()
            // When workInfo reports "on", the charge icon shows while charging and the number is
            // hidden; otherwise the number follows the saved per-device setting.
            if (it.status == "on") {
                binding.ivBattery.visibility = if (it.isCharge) View.VISIBLE else View.GONE
                if (it.isCharge) binding.tvBattery.visibility = View.GONE else setBattery()
            } else {
                binding.ivBattery.visibility = View.GONE
                setBattery()
            }
        }

        val isPet = data.onOffUrgency
        if (isPet) {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
        }

        var fenceStatus = data.fenceStatus
        // The fence button is highlighted only for the exact string "on".
        if (!TextUtils.isEmpty(fenceStatus) && fenceStatus == "on") {
            binding.ivFence.setColorFilter(resources.getColor(R.color.white))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivFence.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_white)
        }

        deviceCode?.let {
            // The raw fenceStatus string, which may be null or empty, is passed on for the view
            // model to compare.
            mViewModel?.checkFence(this, it, fenceStatus)
        }

        // No package shows the buy button with one label. An expired package shows it with
        // another. Nothing here hides the button, so once shown it stays visible on later loads.
        if (data.isHasPackage == 0) {
            binding.linearBuy.visibility = View.VISIBLE
            binding.tvBuy.text = LangComm.getString("lang_key_1009")
        } else {
            if (data.isPkgTimeOut == true) {
                binding.linearBuy.visibility = View.VISIBLE
                binding.tvBuy.text = LangComm.getString("lang_key_1010")
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(update: UpdateC5) {
        // Events for other devices are ignored. A match rereads the battery setting and asks the
        // view model to reload the device.
        if (update.deviceCode == deviceCode) {
            setBattery()
            AppLog.Loge("刷新",deviceCode)
            if (!TextUtils.isEmpty(deviceCode)) {
                deviceCode?.let { mViewModel?.getC5(it) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(set: SetFenceBean) {
        // doType 0 turns the fence off, 1 deletes the given fence, 2 reloads fences, 3 reloads
        // them and marks the next load for auto-enable, and 4 sets one fence's status. Any other
        // value is ignored.
        when (set.doType) {
            0 -> {
                device?.let { deviceCode?.let { code -> mViewModel?.onOffFence(this,code, it, false, false) } }
            }

            1 -> {
                mViewModel?.deleteFence(set.fenceId)
            }

            2 -> {
                deviceCode?.let { mViewModel?.getFence(this, it) }
            }
            3 -> {
                isAddFence = true
                deviceCode?.let { mViewModel?.getFence(this, it) }
            }
            4 ->{
                mViewModel?.setFence(set.fenceId,set.fenceStatus)
            }
        }
    }


    /**
     * Because the subscription is sticky, an event posted before this activity registered is also
     * delivered once it registers, which can fetch details again right after startup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        deviceCode?.let { mViewModel?.getC5Details(this, it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Incoming push messages are passed unchanged to the view model.
        mViewModel?.dealWithPush(this, msg)
    }

    private fun setBleStatus(device: HomeDevice) {
        AppLog.Loge(" 蓝牙 c5状态：", "${device.isBleStatus}")
        // While BLE is connected, every homeData emission also sends a BLE query to the device.
        if (device.isBleStatus) {
            binding.ivBle.setImageResource(R.mipmap.icon_ble1)
            mViewModel?.queryC5(device.bluetoothMac, this, device)
        } else {
            binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHomeData(home: UpdateHomeBean) {
        // Refreshing home data re-runs the homeData observer, which resolves device again and
        // updates the BLE icon.
        deviceVm.updateHomeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateC5Device(data: UpDateCBean){
        // The event's payload is passed together with this screen's deviceCode; nothing happens if
        // deviceCode is null.
        deviceCode?.let { mViewModel?.upDateC5Device(data.mData,this,it) }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the background re-queries the device over BLE, so its state is current
        // again.
        if (onStop) {
            device?.let {
                mViewModel?.queryC5(it.bluetoothMac, this, it)
            }
        }
        onStop = false
    }

    override fun onStop() {
        super.onStop()
        onStop = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(status: QueryDevBean) {
        device?.let {
            // Same BLE query as onResume, triggered by event instead of by the lifecycle.
            mViewModel?.queryC5(it.bluetoothMac, this, it)
        }
    }

    override fun onDestroy() {
        // Stopping the infinite animation keeps it from outliving the view it rotates.
        locationAnimator.cancel()
        super.onDestroy()
        // Called after super.onDestroy, so mViewModel is still used after the base teardown.
        mViewModel?.setStatusGetC5(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean){
        // A non-empty check means an event with an empty or null code cannot close a screen opened
        // without a code.
        if (!TextUtils.isEmpty(deviceCode) && remove.devCode == deviceCode){
            finish()
        }
    }
}

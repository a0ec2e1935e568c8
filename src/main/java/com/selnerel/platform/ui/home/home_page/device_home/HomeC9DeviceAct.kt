/*
 * Shows the home screen for one collar device: a map with the device marker and fences, a signal
 * bar, battery, and toggle tiles for light, fence, track, recording and locating. The device code
 * comes from the launching intent; the HomeDevice is looked up in the shared home list in
 * deviceVm, and the detailed state comes from HomeC9Vm LiveData, which initData observes and
 * setDev paints. Fence, refresh, update and removal events arrive through EventBus subscribers on
 * the main thread. These either call view-model requests whose results come back through the same
 * observers, or close the screen.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.Uri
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
import com.selnerel.platform.bean.event_bus.RefreshBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.bean.event_bus.UpdateHomeBean
import com.selnerel.platform.databinding.HomeTypeCBinding
import com.selnerel.platform.selfview.BottomDialogSelectMap
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.device.collar.C5TrackAct
import com.selnerel.platform.ui.device.collar.track_record.TrackRecordAct
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.home.home_page.vm.HomeC9Vm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeC9DeviceAct : BaseActivity<HomeC9Vm, HomeTypeCBinding>() {
    /**
     * Read from the "deviceCode" intent extra and stays null when the extra is absent. It keys the
     * device lookup, every per-device request, the battery-visibility preference and the event
     * filters below.
     */
    private var deviceCode: String? = null
    /**
     * Must be assigned in initView before the startLocation observer or onDestroy touches it,
     * since a lateinit read before assignment throws.
     */
    private lateinit var locateAnimator: ObjectAnimator
    /**
     * Set by a doType 3 fence event so the next fenceData delivery is consumed once by autoOnFence
     * instead of being drawn on the map.
     */
    private var isAddFence = false
    private var onTrack = false
    /**
     * True between onStop and the next onResume; only then does onResume re-query the device over
     * Bluetooth, so the first resume after creation sends no query.
     */
    private var onStop = false
    /**
     * Current on/off state of the line-drawing toggle, flipped on each tap and passed to the view
     * model.
     */
    var drawLine = false
    /**
     * Resolved from the shared home list by device code and re-resolved on every homeData change;
     * null when the code matches no entry or more than one.
     */
    var device: HomeDevice? = null
    private var dialog: BottomDialogSelectMap? = null
    /**
     * Navigation target coordinates taken from workInfo in the details observer; they stay 0.0
     * until details with a workInfo arrive.
     */
    var lat = 0.0
    var lon = 0.0
    override fun getViewModel(): HomeC9Vm {
        return ViewModelProvider(this)[HomeC9Vm::class.java]
    }

    override fun getViewBinding(inflater: LayoutInflater): HomeTypeCBinding {
        return HomeTypeCBinding.inflate(inflater)
    }

    override fun initView() {
        // The navigation tile is shown only when the app language code is exactly "zh"; every
        // other language hides it.
        if (AppUtils.getAppCurrentLanguage(this) == "zh"){
            binding.linearNavigation.visibility = View.VISIBLE
        } else {
            binding.linearNavigation.visibility = View.GONE
        }
        binding.linearHis.visibility = View.VISIBLE
        binding.linearToLine.visibility = View.VISIBLE
        val bundle = intent
        if (bundle != null) {
            deviceCode = bundle.getStringExtra("deviceCode")
        }
        dialog = BottomDialogSelectMap(this, R.style.ActionSheetDialogStyle)
        // One full turn every 500 ms, made seamless by the linear interpolator and infinite
        // repeat, so the location icon spins until a startLocation value of 2 cancels it.
        locateAnimator = ObjectAnimator.ofFloat(binding.ivLocation, "rotation", 0f, 360f).setDuration(500)
        val lin = LinearInterpolator()
        locateAnimator.interpolator = lin
        locateAnimator.repeatCount = ValueAnimator.INFINITE
        // EventBus subscribers in this class get events only after this registration, including
        // the sticky GetPetBean replayed at registration.
        setRegisterEventBus(true)
        binding.ivTraction.setImageResource(R.mipmap.icon_record_off)
        binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
        // singleOrNull yields null for zero or duplicate matches, so device and the view model's
        // device stay unset unless exactly one entry carries this code.
        if (!TextUtils.isEmpty(deviceCode)) {
            val deviceList = deviceVm.homeData.value
            // only an unambiguous match counts
            device = deviceList?.singleOrNull { it.deviceCode == deviceCode }
        }
        device?.let {
            mViewModel?.device = it
        }
        // Both requests run only with a code; their results come back through the c5Details and
        // location-related observers set up in initData.
        deviceCode?.let {
            mViewModel?.getC9Details(this, it)
            mViewModel?.getCurrentLocation(this, it, false)
        }
        mViewModel?.getPermissions(this)
        mViewModel?.getPets(this)
        // deviceCode is already read above, so the preference key includes this device's code.
        setBattery()
        mViewModel?.addMap(binding.map)
    }

    override fun initLanguage() {
        binding.tvTrackTag.text = LangComm.getString("lang_key_635")
        binding.tvLocationTag.text = LangComm.getString("lang_key_636")
        binding.tvTractionTag.text = LangComm.getString("lang_key_639")
    }


    override fun setClick() {
        //位置历史
        binding.linearHis.clickWithTrigger {
            val b = Intent(this, C5TrackAct::class.java)
            b.putExtra("deviceCode", deviceCode)
            startActivity(b)
        }
        binding.lay.raBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivToSet.clickWithTrigger {
            val b = Intent(this, C5SetAct::class.java)
            b.putExtra("deviceCode", deviceCode)
            startActivity(b)
        }
        // The package screen opens only when C5PermissionVm reports the service has not timed out
        // for this device; nothing happens while device is null.
        binding.linearBuy.clickWithTrigger {
            device?.let {
                if (!C5PermissionVm.instance.isSerVerTimeOut(this, it)) {
                    //进入套餐详情
                    AppUtils.getOpenPackageServiceActivity(this, device)
                }
            }
        }

        binding.linearNavigation.clickWithTrigger {
            dialog?.show()
        }
        // The listener is attached to the dialog created in initView, so setClick relies on
        // initView having run first.
        dialog?.setOnItemClickListener(object : BottomDialogSelectMap.OnItemClickListener {
            override fun onItemClick(type: Int) {
                // The address is URI-encoded before being placed in a query string, and an empty
                // string is used when the view model has none.
                val address = Uri.encode(mViewModel?.address ?: "")
                // Type 1 builds a driving-route URI for one map app; any other type builds a
                // walking-direction URI for the other. Both use the lat/lon copied from the latest
                // details.
                if (type == 1) {
                    val uri =
                        Uri.parse("amapuri://route/plan/?dlat=$lat&dlon=$lon&dname=$address&dev=0&t=2")
                    startActivity(Intent("android.intent.action.VIEW", uri))
                } else {
                    val uri =
                        Uri.parse("baidumap://map/direction?destination=latlng:$lat,$lon|name:$address&mode=walking")
                    startActivity(Intent("android.intent.action.VIEW", uri))
                }
            }

            override fun dismiss() {

            }
        })
        // Each tap flips drawLine, swaps the icon to match, resets the line colour and then passes
        // the new state to the view model.
        binding.linearToLine.clickWithTrigger {
            drawLine = !drawLine
            if (drawLine) {
            binding.ivToLine.setImageResource(R.mipmap.icon_to_line2)
            } else {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line)
            }
            mViewModel?.setLineColor(resources.getColor(R.color.c_3D84FE))
            mViewModel?.setDrawLine(drawLine)
        }

        // Only starts a connection when the device's MAC is not already connected. The callback
        // stores the outcome on the shared HomeDevice and calls updateHomeData, which re-runs the
        // homeData observer, updating the icon and querying the device on success.
        binding.ivBle.clickWithTrigger {
            device?.let { dev ->
                if (!BleManager.instance.isConnected(dev.bluetoothMac)) {
                    BleManager.instance.connect(
                        dev.bluetoothMac,
                        object : BleConnectCallBack {
                            override fun connectStatus(isSucceed: Boolean) {
                                dev.isBleStatus = isSucceed
                                deviceVm.updateHomeData()
                            }
                        })
                    // The toast appears as soon as the connect call returns, before the callback
                    // reports the result.
                    ToastView.centerShow(this, LangComm.getString("lang_key_234"))
                }
            }
        }

        binding.linearTraction.setOnClickListener {
            toTrackAct()
        }

        binding.linearWalk.clickWithTrigger {
            device?.let {
                mViewModel?.toSport(this, it.deviceCode, it)
            }
        }
        binding.linearTrack.clickWithTrigger {
            device?.let {
                mViewModel?.onOrOffLookForPet(this, it.deviceCode, it)
            }
        }
        binding.linearLight.clickWithTrigger {
            device?.let {
                mViewModel?.openLight(this, it)
            }
        }
        binding.linearFence.setOnClickListener {
            device?.let {
                mViewModel?.onOffFence(this, it.deviceCode, it, true, false)
            }
        }
        binding.linearLocation.clickWithTrigger {
            device?.let {
                mViewModel?.location(this, it)
            }
        }
    }

    private fun toTrackAct() {
        val b = Intent(this, TrackRecordAct::class.java)
        b.putExtra("deviceCode", deviceCode)
        startActivity(b)
    }

    /**
     * Tints the recording tile blue while onTrack is true and grey otherwise; setDev updates
     * onTrack from isRecording before calling this.
     */
    fun setView() {
        if (onTrack) {
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
        }
    }

    override fun initData() {

        // Re-resolving device on every home-list change keeps the Bluetooth icon in step with
        // connect callbacks and other screens that update the list.
        deviceVm.homeData.observe(this) { homeDevs ->
            device = homeDevs?.singleOrNull { it.deviceCode == deviceCode }
            device?.let {
                setBleStatus(it)
            }
        }
        mViewModel?.c5Details?.observe(this) {
            val name = it.deviceName
            if (!TextUtils.isEmpty(name)) {
                binding.lay.tvDevName.text = name
            }
            // lat/lon are overwritten only when workInfo is present, so a details payload without
            // it keeps the previous target.
            it?.let { it1 ->
                val workInfo = it1.workInfo
                if (workInfo != null) {
                    lat = workInfo.lat
                    lon = workInfo.lon
                }


                setDev(it1)
                // The marker is added after setDev has applied the new details.
                mViewModel?.addDeviceMarker(this)

            }
        }
        // After a doType 3 event the fetched fences go to autoOnFence once and the flag is
        // cleared; every other delivery draws the fences on the map.
        mViewModel?.fenceData?.observe(this) {
            if (isAddFence) {
                isAddFence = false
                deviceCode?.let {
                    mViewModel?.autoOnFence(this, it)
                }
            } else {
                mViewModel?.setFenceToMap(this)
            }

        }
        mViewModel?.alarm?.observe(this) {
            if (it) {
                mViewModel?.waringC5()
            }

        }
        // Signal bars are painted only when device is known. An online device gets a blue backdrop
        // and as many white bars as the level; anything else gets a grey backdrop and four red
        // bars.
        mViewModel?.sig?.observe(this) {
            device?.let { dev ->
                if (dev.status == "on") {
                    setBack(binding.linearBack, R.color.c_3D84FE)
                    // For example sig 2 paints b1 and b2 white and b3 and b4 grey. A value outside
                    // 0..4 leaves the bars as they were, though the backdrop is still repainted.
                    when (it) {
                        0 -> {
                            setBack(binding.b1, R.color.c_B6C8D9)
                            setBack(binding.b2, R.color.c_B6C8D9)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)

                        }

                        1 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.c_B6C8D9)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)

                        }

                        2 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }

                        3 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.app_white)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }

                        4 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.app_white)
                            setBack(binding.b4, R.color.app_white)
                        }
                    }
                } else {
                    setBack(binding.linearBack, R.color.c_B6C8D9)
                    setBack(binding.b1, R.color.c_FF6244)
                    setBack(binding.b2, R.color.c_FF6244)
                    setBack(binding.b3, R.color.c_FF6244)
                    setBack(binding.b4, R.color.c_FF6244)
                }
            }
        }
        // Location is started whenever a permission result is delivered, whatever its value.
        mViewModel?.hasPermission?.observe(this) {
            mViewModel?.startLocation(this)
        }
        mViewModel?.isLoading?.observe(this){
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }

        }
        mViewModel?.location?.observe(this){

            mViewModel?.initOrientationListener(this,it)
        }
        // Only an explicit true refetches fences; false or null is ignored.
        mViewModel?.needUpdateFence?.observe(this){
            if (it==true){
                deviceCode?.let {
                    mViewModel?.getFence(this, it)
                }
            }
        }
        mViewModel?.click?.observe(this){
            deviceCode?.let {
            mViewModel?.toBindPet(this,it)

            }
        }
        // 1 starts the spin and blue tint, 2 restores grey and stops the spin; other values change
        // nothing.
        mViewModel?.startLocation?.observe(this) {
            when (it) {
                1 -> {
                    locateAnimator.start()
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_3D84FE))
                }

                2 -> {
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_222B45))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_222B45))
                    locateAnimator.cancel()
                }
            }
        }
        // A true value marks the fence off for the current device through setFenceStatus; false is
        // ignored.
        mViewModel?.offFence?.observe(this){
            if (it){
                device?.let {
                    mViewModel?.setFenceStatus(this,it.deviceCode,true,false)
                }
            }
        }
    }

    /**
     * Battery text visibility follows a per-device boolean preference whose key is SHOW_BATTERY
     * followed by the device code, defaulting to hidden.
     */
    private fun setBattery() {
        val showBattery = ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)
        if (showBattery) {
            binding.tvBattery.visibility = View.VISIBLE
        } else {
            binding.tvBattery.visibility = View.GONE
        }
    }

    /**
     * Recolours the view's existing background in place, so the view must have a GradientDrawable
     * background for the cast to hold.
     */
    private fun setBack(v: View, color: Int) {
        val gd = v.background
        gd as GradientDrawable
        gd.setColor(resources.getColor(color))
    }

    /**
     * Applies one details payload to the tiles, battery and purchase prompt, and copies a renamed
     * device name back into the shared home list.
     */
    private fun setDev(data: Collar5InformationBean) {
        val deviceList = deviceVm.homeData.value
        val du = deviceList?.singleOrNull { it.deviceCode == deviceCode }
        du?.let {
            // updateHomeData is called only when the name differs, so unchanged details trigger no
            // list update.
            if (it.devName != data.deviceName) {
                it.devName = data.deviceName
                it.deviceName = data.deviceName
                deviceVm.updateHomeData()
            }
        }
        // Only the exact value "on" counts as lit; empty, null or any other value shows the white,
        // unlit tile.
        val clf = data.onoffClfLight
        if (TextUtils.isEmpty(clf) || clf != "on") {
            binding.ivLight.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_white)
        } else {
            binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        }
        val workInfo = data.workInfo
        if (workInfo != null) {
            binding.itemBattery.progress = workInfo.getPower()
            // The bar turns red below 20 and blue from 20 up, so 19 is red and 20 is blue.
            if (workInfo.getPower() < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
            } else {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))

            }

            binding.tvBattery.text = workInfo.getPower().toString()
            // While online and charging, the charge icon replaces the percentage text; otherwise
            // the icon is hidden and the text falls back to the preference in setBattery.
            if (workInfo.getStatus() == "on") {
                binding.ivBattery.visibility = if (workInfo.isCharge()) View.VISIBLE else View.GONE
                if (workInfo.isCharge()) {
                    binding.tvBattery.visibility = View.GONE
                } else {
                   setBattery()
                }
            } else {
                binding.ivBattery.visibility = View.GONE
                setBattery()
            }
        }

        if (data.onOffUrgency) {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
        }
        val fence = data.fenceStatus
        // Same rule as the light: only "on" shows the blue active fence tile.
        if (TextUtils.isEmpty(fence) || fence != "on") {
            binding.ivFence.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_white)
        } else {
            binding.ivFence.setColorFilter(resources.getColor(R.color.white))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        }
        // No package shows the purchase prompt with one text and an expired package shows it with
        // another. A valid package leaves its visibility unchanged, so a prompt shown earlier is
        // not hidden here.
        if (data.isHasPackage == 0) {
            binding.linearBuy.visibility = View.VISIBLE
            binding.tvBuy.text = LangComm.getString("lang_key_1009")
        } else {
            if (data.isPkgTimeOut) {
                binding.linearBuy.visibility = View.VISIBLE
                binding.tvBuy.text = LangComm.getString("lang_key_1010")
            }

        }
        // onTrack must be updated before setView reads it.
        onTrack = data.isRecording
        setView()

    }

    /**
     * Acts only on an update for this screen's device, refreshing battery visibility and reloading
     * its data through getC5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(upc5: UpdateC5) {
        if (deviceCode != null) {
            if (upc5.deviceCode == deviceCode) {
                setBattery()
                deviceCode?.let {
                    mViewModel?.getC5(it)
                }
            }
        }
    }

    /**
     * doType 0 sends onOffFence with both flags false, 1 deletes the given fence, 2 refetches
     * fences for drawing, 3 refetches them for auto-enabling, and 4 sets a fence's status. Other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(setFenceBean: SetFenceBean) {
        when (setFenceBean.doType) {
            0 -> {
                device?.let { dev ->
                    deviceCode?.let {
                        mViewModel?.onOffFence(this, it, dev, false, false)
                    }
                }

            }

            1 -> {
                mViewModel?.deleteFence(setFenceBean.fenceId)
            }

            2 -> {
                deviceCode?.let {
                    mViewModel?.getFence(this, it)
                }

            }

            3 -> {
                isAddFence = true
                deviceCode?.let {
                    mViewModel?.getFence(this, it)
                }
            }

            4->{
                mViewModel?.setFence(setFenceBean.fenceId,setFenceBean.fenceStatus)

            }

        }
    }

    /**
     * As a sticky subscriber it also receives the last GetPetBean posted before registration,
     * reloading the details once when the screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reGetPet(getPetBean: GetPetBean) {
        deviceCode?.let {
            mViewModel?.getC9Details(this, it)
        }
    }

    /**
     * Push messages go straight to the view model, which handles them with this activity as
     * context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        mViewModel?.dealWithPush(this, msg)
    }

    /**
     * A connected device gets the connected icon and an immediate Bluetooth query; otherwise the
     * add-Bluetooth icon is shown and no query is sent.
     */
    private fun setBleStatus(device: HomeDevice) {
        AppLog.Loge(" 蓝牙 c9状态：", device.isBleStatus.toString())
        if (device.isBleStatus) {
            binding.ivBle.setImageResource(R.mipmap.icon_ble1)
            mViewModel?.queryC9(device.bluetoothMac, this, device)
        } else {
            binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHomeData(home: UpdateHomeBean) {
        deviceVm.updateHomeData()

    }

    /**
     * EventBus matches subscribers by event class, so this runs for posted details lists and
     * forwards them to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateC9Device(data: List<Collar5InformationBean>) {
        mViewModel?.upDateC9Device(data, this)

    }

    /**
     * Re-queries over Bluetooth only while device is resolved; with no matching device the event
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(refresh: RefreshBean) {
        device?.let {
            mViewModel?.queryC9(it.bluetoothMac, this, it)
        }
    }

    /**
     * Re-query only when coming back from a stopped state, then clear the flag so later resumes
     * without a stop skip it.
     */
    override fun onResume() {
        super.onResume()
        if (onStop) {
            device?.let {
                mViewModel?.queryC9(it.bluetoothMac, this, it)
            }
        }
        onStop = false
    }

    override fun onStop() {
        super.onStop()
        onStop = true
    }

    /**
     * The endless animator is cancelled before the activity is torn down, and the view model's
     * status flag is cleared afterwards.
     */
    override fun onDestroy() {
        locateAnimator.cancel()
        super.onDestroy()
        mViewModel?.setStatusGetC5(false)
    }
    /**
     * Closes the screen when the removed device code equals this screen's code; an empty or null
     * code never matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(removeDevice: RemoveDeviceBean) {
        if (!TextUtils.isEmpty(this@HomeC9DeviceAct.deviceCode)){
            if (removeDevice.devCode == this@HomeC9DeviceAct.deviceCode){
                finish()
            }
        }
    }
}

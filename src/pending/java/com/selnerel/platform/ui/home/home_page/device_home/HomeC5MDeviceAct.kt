/*
 * Shows one collar device's home screen, identified by the "deviceCode" intent extra, and draws
 * its status, battery, signal, fence, light, urgency and package state onto a layout with a map.
 * initView reads the code, looks up the matching HomeDevice in deviceVm.homeData, hands it to the
 * HomeC5Vm view model and asks for details, location, permissions and pets. initData registers
 * LiveData observers that turn each view model result into view changes and further view model
 * calls. Main-thread EventBus subscribers forward fence, push, time, refresh and removal events to
 * the view model or close the screen, and lifecycle overrides keep orientation, BLE state and the
 * location spin animator in step.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.GetC9Time
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.QueryDevBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.bean.event_bus.UpDataC9Home
import com.selnerel.platform.bean.event_bus.UpDateCBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.bean.event_bus.UpdateHomeBean
import com.selnerel.platform.databinding.HomeTypeC5mBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.device.collar.C5TrackAct
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.home.home_page.vm.HomeC5Vm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The suppression covers locals such as the val device in updateCollarInfo, which shadows the
 * field of the same name so that it can be smart-cast.
 */
@Suppress("NAME_SHADOWING")
class HomeC5MDeviceAct : BaseActivity<HomeC5Vm, HomeTypeC5mBinding>() {
    /**
     * Supplies the binding that every binding.* reference in this class reads.
     */
    override fun getViewBinding(layoutInflater: LayoutInflater): HomeTypeC5mBinding {
        return HomeTypeC5mBinding.inflate(layoutInflater)
    }

    /**
     * Built in initView as an endless 500 ms 0 to 360 degree spin of ivLocation. The startLocation
     * observer starts and cancels it, and onDestroy cancels it only if it was ever built.
     */
    private lateinit var locationAnimator: ObjectAnimator
    /**
     * Set true in onStop, then read and cleared in onResume, so queryC5 reruns only when the
     * screen comes back from a stopped state, not after a mere pause.
     */
    private var wasStopped = false

    //当前设备
    private var device: HomeDevice? = null

    //获取围栏后是否自动开启围栏
    private var autoFenceOn: Boolean = false

    //设备编号
    private var deviceCode: String? = null

    //地图标注视图
    private var markerView: View? = null
    /**
     * These marker sub-views are looked up in the layout that getMarker inflates, and they are
     * reassigned every time a new marker is built. timeView and typeView are only assigned when
     * the info row is shown.
     */
    private var petIcon: ImageView? = null
    private var tractionIcon: ImageView? = null
    private var traction2Icon: ImageView? = null
    private var petBackIcon: ImageView? = null
    private var timeView: TextView? = null
    private var typeView: TextView? = null
    private var infoLayout: RelativeLayout? = null


    /**
     * Requires the view's background to be a GradientDrawable, since the cast throws otherwise. It
     * recolours that drawable in place with the resolved colour.
     */
    private fun tintBackground(view: View, color: Int) {
        val background = view.background as GradientDrawable
        background.setColor(resources.getColor(color))
    }

    /**
     * Reads a per-device preference keyed by SHOW_BATTERY plus deviceCode; when nothing is stored
     * it defaults to false, which hides the number. It is called from initView, upDate and, when
     * the collar is not charging, updateCollarInfo.
     */
    private fun updateBatteryVisibility() {
        val showBattery =
            ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)
        if (showBattery) {
            binding.tvBattery.visibility = View.VISIBLE
        } else {
            binding.tvBattery.visibility = View.GONE
        }
    }

    /**
     * 处理蓝牙连接状态
     */
    private fun updateBleState(device: HomeDevice) {
        // When BLE is connected the collar is queried over BLE; otherwise only the icon changes.
        // addDeviceMarker runs in both cases so the map marker follows the new BLE state.
        if (device.isBleStatus) {
            binding.ivBle.setImageResource(R.mipmap.icon_ble1)
            mViewModel?.queryC5(device.bluetoothMac, this, device)
        } else {
            binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
        }
        mViewModel?.addDeviceMarker(this)
    }

    /**
     * 根据返回数据刷新
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateCollarInfo(data: Collar5InformationBean) {
        //灯
        val onoff = data.onoffClfLight
        // The light counts as on only when the string is exactly "on"; null, empty or any other
        // value gives the inactive white style.
        if (!TextUtils.isEmpty(onoff) && onoff == "on") {
            binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            binding.linearLight.background =
                resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivLight.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearLight.background =
                resources.getDrawable(R.drawable.radius12_white)
        }

        //电量
        val info = data.workInfo
        // With no workInfo, the battery bar, number and charging icon all keep their previous
        // state.
        if (info != null) {
            binding.itemBattery.setProgress(info.power)
            // Below 20 the bar turns red. At 0 or below the progress is forced to 5 so that a
            // sliver stays visible; for example, power 0 draws the bar at 5 while the text still
            // reads "0". The background tint is set only in the normal branch.
            if (info.power < 20) {
                binding.itemBattery.setProgressTintList(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.c_FF3333
                        )
                    )
                )
                if (info.power <= 0) {
                    binding.itemBattery.setProgress(5)
                }
            } else {
                binding.itemBattery.setProgressBackgroundTintList(
                    ColorStateList.valueOf(resources.getColor(R.color.c_E5E5E5))
                )
                binding.itemBattery.setProgressTintList(
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
                )
            }
            binding.tvBattery.text = info.power.toString()
            // While charging, the charging icon shows and the number is hidden whatever the
            // preference says; otherwise the SHOW_BATTERY preference decides.
            binding.ivBattery.visibility = if (info.isCharge) View.VISIBLE else View.GONE
            if (info.isCharge) {
                binding.tvBattery.visibility = View.GONE
            } else {
                updateBatteryVisibility()
            }
        }

        //紧急模式
        val isMode = data.onOffUrgency
        // The track and low-power tags are styled as opposites: urgency on highlights track and
        // dims low, and urgency off does the reverse and also removes the stored urgency start
        // time for this device.
        if (isMode) {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
            binding.tvLowTag.setTextColor(resources.getColor(R.color.c_222B45))
            binding.ivLow.setColorFilter(resources.getColor(R.color.c_222B45))
        } else {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
            //将开启紧急模式的时间点删除
            ShareUtil.remove(data.deviceCode + ShareUtil.START_URGENCY_TIME)

            binding.tvLowTag.setTextColor(resources.getColor(R.color.c_3D84FE))
            binding.ivLow.setColorFilter(resources.getColor(R.color.c_3D84FE))
        }

        //围栏
        val fence = data.fenceStatus
        // Same rule as the light: only the exact string "on" styles the fence as active.
        if (!TextUtils.isEmpty(fence) && fence == "on") {
            binding.ivFence.setColorFilter(resources.getColor(R.color.white))
            binding.linearFence.background =
                resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivFence.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearFence.background =
                resources.getDrawable(R.drawable.radius12_white)
        }

        if (deviceCode != null) {
            // The raw fenceStatus, which may be null or empty, is passed on for the view model to
            // compare against.
            mViewModel?.checkFence(this, deviceCode!!, fence)
        }
        // The local copy lets the mutable field be smart-cast for the owner check below.
        val device = device
        // Package buttons are shown only to the owner (isOwner == 1). With no package, the buy row
        // appears with one label; with an expired package, it appears with the other. Nothing here
        // hides linearBuy again, so once shown it stays visible through later updates.
        if (device != null && device.isOwner == 1) {
            if (data.isHasPackage == 0) {//没有套餐
                //显示购买按钮
                binding.linearBuy.visibility = View.VISIBLE
                binding.tvBuy.text = LangComm.getString("lang_key_1009")
            } else {//有套餐
                if (data.isPkgTimeOut) {//套餐是否过期
                    //显示按钮
                    binding.linearBuy.visibility = View.VISIBLE
                    binding.tvBuy.text = LangComm.getString("lang_key_1010")
                }
            }
        }
    }

    //是否显示灯
    private fun updateLightVisibility() {
        // Returns early when no device is known, which leaves the visibility as it is; only the
        // listed C5 model strings show the light control. It is called only from initView, so it
        // reflects the device found at start.
        val d = device ?: return

        when (d.devModel) {
            "C5_NBIOT", "C5", "C5_EMTC" -> {
                binding.linearLight.visibility = View.VISIBLE
            }

            else -> {
                binding.linearLight.visibility = View.GONE
            }
        }
    }


    /**
     * Dispatches fence events by doType 0 to 4; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(set: SetFenceBean) {
        when (set.doType) {
            0 -> {//开关围栏
                // doType 0 needs both a device and a code. It passes false for both flags, whereas
                // the fence button in setClick passes true as the first flag.
                val d = device ?: return
                deviceCode?.let {
                    mViewModel?.onOffFence(this, it, d, false, false)
                }
            }

            1 -> {//删除围栏
                val id = set.fenceId
                mViewModel?.deleteFence(id)
            }

            2 -> {//重新请求围栏
                deviceCode?.let {
                    mViewModel?.getFence(this, it)
                }
            }

            // The flag is set before the request so that the next fenceData emission turns the
            // fence on instead of only drawing it.
            3 -> {//重新请求围栏,并自动开启围栏
                autoFenceOn = true
                deviceCode?.let {
                    mViewModel?.getFence(this, it)
                }
            }
            4 -> {//设置围栏状态
                val id = set.fenceId
                val status = set.fenceStatus
                mViewModel?.setFence(id, status)
            }
        }
    }

    /**
     * Returns null until initView or the homeData observer finds a matching device.
     */
    fun getDevice(): HomeDevice? {
        return device
    }

    /**
     * Push messages go to the view model unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        mViewModel?.dealWithPush(this, msg)
    }

    /**
     * The type and on/off values from the event go straight to setTimeWithType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getTime(get: GetC9Time) {
        mViewModel?.setTimeWithType(this, get.mType, get.mOn)
    }

    override fun initData() {
        // The add-time button is enabled and dark when the value is true, and disabled and greyed
        // when it is false.
        mViewModel?.addClick?.observe(this) { show ->
            if (show) {
                binding.ivAddTime.isEnabled = true
                binding.ivAddTime.setColorFilter(resources.getColor(R.color.c_222B45))
            } else {
                binding.ivAddTime.isEnabled = false
                binding.ivAddTime.setColorFilter(resources.getColor(R.color.c_B7C9D9))
            }
        }
        // singleOrNull yields null when there are zero or several matches, which clears device and
        // skips the updates below. Each new list re-runs updateBleState, which queries the collar
        // when it is BLE-connected.
        deviceVm.homeData.observe(this) { list ->
            device = list?.singleOrNull { it.deviceCode == deviceCode }
            device?.let { dev ->
                updateBleState(dev)
                val deviceName = dev.deviceName
                if (!TextUtils.isEmpty(deviceName)) {
                    binding.lay.tvDevName.text = deviceName
                }
            }
        }
        // The icon toggles with the value, and the line colour is set before drawLine so the
        // redraw is always blue.
        mViewModel?.drawLine?.observe(this) {
            //是否绘制轨迹线
            if (it) {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line2) //打开
            } else {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line) //关闭
            }
            mViewModel?.setLineColor(resources.getColor(R.color.c_3D84FE))
            mViewModel?.drawLine()
        }
        // Order matters: the views and collar info are filled first, then traction status, marker,
        // track and time are requested for the same collar.
        mViewModel?.c5Details?.observe(this) {
            //初始化数据
            AppLog.Loge("数据：", it.deviceName.toString())
            val name = it.deviceName
            if (!TextUtils.isEmpty(name)) {
                binding.lay.tvDevName.text = name
            }

            //GPS信号状态
            if (it.gpsSigStatus == 0) {
                binding.raWx.background.setTint(resources.getColor(R.color.c_FF3333))
            } else {
                binding.raWx.background.setTint(resources.getColor(R.color.c_52D1AD))
            }
            //wifi位置
            if (it.lwSwitch == 1) {
                binding.ivWifiLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivWifiLocation.setColorFilter(resources.getColor(R.color.c_222B45))
            }

            AppLog.Loge("数据：", "2")
            updateCollarInfo(it)
            //当前遛狗状态
            deviceCode?.let { it1 -> mViewModel?.getTractionStatus(this, it1) }
            //绘制设备标注
            mViewModel?.addDeviceMarker(this)
            //获取轨迹
            mViewModel?.getDrawLine(it.deviceCode)
            mViewModel?.getTime(this)
            AppLog.Loge("数据：", "3")
        }

        mViewModel?.onWifi?.observe(this) {
            mViewModel?.onWifi(this)
        }

        // Only a true value raises the warning; false is ignored.
        mViewModel?.alarm?.observe(this) {
            if (it) {
                mViewModel?.waringC5()
            }
        }

        // The one-shot autoFenceOn flag is cleared before autoOnFence runs, so later fence reloads
        // only draw the fence on the map.
        mViewModel?.fenceData?.observe(this) {
            if (autoFenceOn) {
                autoFenceOn = false
                if (deviceCode != null) {
                    mViewModel?.autoOnFence(this, deviceCode!!)
                }
            } else {
                mViewModel?.setFenceToMap(this)
            }
        }

        // Nothing changes while device is null. Online (status "on"), level N whitens bars b1 to
        // bN; for example, 2 gives b1 and b2 white and b3 and b4 grey, and values outside 0 to 4
        // leave the bars untouched. Offline, every bar turns red and the back goes grey whatever
        // the level.
        mViewModel?.sig?.observe(this) {
            //判断是在线还是离线
            if (device != null) {
                if (device!!.status == "on") {
                    tintBackground(binding.linearBack, R.color.c_3D84FE)
                    when (it) {
                        0 -> {
                            tintBackground(binding.b1, R.color.c_B6C8D9)
                            tintBackground(binding.b2, R.color.c_B6C8D9)
                            tintBackground(binding.b3, R.color.c_B6C8D9)
                            tintBackground(binding.b4, R.color.c_B6C8D9)
                        }

                        1 -> {
                            tintBackground(binding.b1, R.color.app_white)
                            tintBackground(binding.b2, R.color.c_B6C8D9)
                            tintBackground(binding.b3, R.color.c_B6C8D9)
                            tintBackground(binding.b4, R.color.c_B6C8D9)
                        }

                        2 -> {
                            tintBackground(binding.b1, R.color.app_white)
                            tintBackground(binding.b2, R.color.app_white)
                            tintBackground(binding.b3, R.color.c_B6C8D9)
                            tintBackground(binding.b4, R.color.c_B6C8D9)
                        }

                        3 -> {
                            tintBackground(binding.b1, R.color.app_white)
                            tintBackground(binding.b2, R.color.app_white)
                            tintBackground(binding.b3, R.color.app_white)
                            tintBackground(binding.b4, R.color.c_B6C8D9)
                        }

                        4 -> {
                            tintBackground(binding.b1, R.color.app_white)
                            tintBackground(binding.b2, R.color.app_white)
                            tintBackground(binding.b3, R.color.app_white)
                            tintBackground(binding.b4, R.color.app_white)
                        }
                    }
                } else {
                    tintBackground(binding.linearBack, R.color.c_B6C8D9)
                    tintBackground(binding.b1, R.color.c_FF6244)
                    tintBackground(binding.b2, R.color.c_FF6244)
                    tintBackground(binding.b3, R.color.c_FF6244)
                    tintBackground(binding.b4, R.color.c_FF6244)
                }
            }
        }
        // The traction icon is blue while walking, and the marker is rebuilt so its traction icons
        // match.
        mViewModel?.tractionStatus?.observe(this) {
            if (it) {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
            }
            mViewModel?.addDeviceMarker(this)
        }
        // Any emission, whatever its value, starts location.
        mViewModel?.hasPermission?.observe(this) {
            mViewModel?.startLocation(this)
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        // Each new location sets up the orientation listener and redraws the track line.
        mViewModel?.location?.observe(this) {
            mViewModel?.initOrientationListener(this)
            mViewModel?.drawLine()
        }
        mViewModel?.needUpdateFence?.observe(this) {
            // Comparing with true also treats a null value as no update.
            if (it == true) {
                deviceCode?.let { it1 -> mViewModel?.getFence(this, it1) }
            }
        }
        mViewModel?.click?.observe(this) {
            deviceCode?.let { it1 -> mViewModel?.toBindPet(this, it1) }
        }
        // 1 starts the spin and highlights the icon, 2 stops it, and other values are ignored.
        // Calling start on a running ObjectAnimator restarts it from 0 degrees.
        mViewModel?.startLocation?.observe(this) {
            when (it) {
                1 -> {
                    locationAnimator.start()
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                }

                2 -> {
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_222B45))
                    locationAnimator.cancel()
                }
            }
        }
        mViewModel?.offFence?.observe(this) {
            //关闭围栏
            if (it) {
                // The code is taken from the current device, not from the deviceCode field.
                device?.deviceCode?.let { it1 -> mViewModel?.offFence(this, it1) }
            }
        }
        mViewModel?.countDownTime?.observe(this) {
            // Null or empty hides the countdown row and resets the text to "00:00".
            if (TextUtils.isEmpty(it)) {
                binding.linearTime.visibility = View.GONE
                binding.tvEndTime.text = "00:00"
            } else {
                binding.linearTime.visibility = View.VISIBLE
                binding.tvEndTime.text = it
            }
        }

        mViewModel?.addMaker?.observe(this) {
            // A null marker payload is ignored.
            if (it == null) return@observe

            // getMarker is a suspend function that touches views, so it runs on Main in
            // lifecycleScope and is cancelled when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                getMarker(it)
            }
        }

    }

    override fun initLanguage() {
        binding.tvTrackTag.text = LangComm.getString("lang_key_635")
        binding.tvEndTag.text = LangComm.getString("lang_key_1161")
        binding.tvLowTag.text = LangComm.getString("lang_key_1172")
    }

    /**
     * deviceCode must be read first because the lookup, the requests and the battery preference
     * below are all keyed on it.
     */
    override fun initView() {
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
        }
        locationAnimator =
            ObjectAnimator.ofFloat(binding.ivLocation, "rotation", 0f, 360f).setDuration(500)
        locationAnimator.interpolator = LinearInterpolator()
        locationAnimator.repeatCount = ValueAnimator.INFINITE
        // EventBus registration is requested here, so subscribers, including the sticky reGetPet,
        // can only fire after initView.
        setRegisterEventBus(true)
        if (!TextUtils.isEmpty(deviceCode)) {
            // This uses only the cached homeData value; if the list is not loaded yet, device
            // stays null until the homeData observer fills it.
            val list = deviceVm.homeData.value
            device = list?.singleOrNull { it.deviceCode == deviceCode }
        }
        device?.let {
            mViewModel?.device = it
            updateLightVisibility()
            if (!TextUtils.isEmpty(it.deviceName)) {
                binding.lay.tvDevName.text = it.deviceName
            }
        }
        // Details and location are requested only when the intent carried a code.
        if (deviceCode != null) {
            mViewModel?.getC5Details(this, deviceCode!!)
            mViewModel?.getCurrentLocation(this, deviceCode!!, false)//请求当前位置
        }

        mViewModel?.getPermissions(this)
        mViewModel?.getPets(this)

        updateBatteryVisibility()
        mViewModel?.addMap(binding.map)
    }

    override fun onDestroy() {
        // The animator is cancelled before super.onDestroy, and the view model teardown calls
        // follow it.
        if (::locationAnimator.isInitialized) {
            locationAnimator.cancel()
        }
        super.onDestroy()
        mViewModel?.setStatusGetC5(false)
        mViewModel?.onDestroy()
        mViewModel?.stopCountDown()
    }


    override fun onPause() {
        super.onPause()
        mViewModel?.onPause()
    }

    /**
     * The collar is re-queried only after a stop. The stored isBleStatus is compared with the real
     * connection, and on a mismatch the shared HomeDevice is updated in place and deviceVm is
     * asked to update, so the homeData observer can redraw the BLE state.
     */
    override fun onResume() {
        super.onResume()

        device?.let { dev ->
            if (wasStopped) {
                mViewModel?.queryC5(dev.bluetoothMac, this, dev)
            }
            val connected = BleManager.getInstance().isConnected(dev.bluetoothMac, this)
            if (dev.isBleStatus != connected) {
                dev.isBleStatus = connected
                deviceVm.updateHomeData()
            }
        }
        wasStopped = false  // 重置标记
        mViewModel?.startOrientation(this)
        mViewModel?.onResume()
    }

    /**
     * Marks the stop for onResume and halts orientation tracking while the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        wasStopped = true  // 记录 Activity 被停止了
        mViewModel?.stopOrientation()
        mViewModel?.onStop()
    }


    /**
     * Being sticky, this also receives the last GetPetBean posted before registration, so details
     * reload when the screen opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        deviceCode?.let { mViewModel?.getC5Details(this, it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(status: QueryDevBean) {
        // Re-queries over BLE only when a device is known.
        device?.let { dev -> mViewModel?.queryC5(dev.bluetoothMac, this, dev) }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // Closes the screen only when the removed code matches a non-empty deviceCode.
        if (TextUtils.isEmpty(deviceCode)) return
        if (remove.devCode == deviceCode) {
            finish()
        }
    }

    override fun setClick() {
        binding.lay.raBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivToSet.clickWithTrigger {
            startActivity(
                Intent(this, C5SetAct::class.java)
                    .putExtra("deviceCode", deviceCode)
            )
        }

        binding.linearTraction.setOnClickListener {
            // A null traction value counts as false, so the first tap asks for walking to turn on.
            val value = mViewModel?.tractionStatus?.value ?: false
            deviceCode?.let { it1 -> mViewModel?.setTractionStatus(this, it1, !value) }
        }

        binding.linearWalk.clickWithTrigger {
            device?.let {
                if (deviceCode != null) {
                    mViewModel?.toSport(this, deviceCode!!, it)
                }
            }
        }
        binding.linearTrack.clickWithTrigger {
            device?.let {
                if (deviceCode != null) {
                    mViewModel?.onOrOffLookForPet(this, deviceCode!!, it)
                }
            }
        }
        binding.linearLight.clickWithTrigger {
            device?.let { mViewModel?.openLight(this, it) }
        }

        // Unlike the doType 0 event, the button passes true as the first flag.
        binding.linearFence.setOnClickListener {
            device?.let {
                if (deviceCode != null) {
                    mViewModel?.onOffFence(this, deviceCode!!, it, true, false)
                }
            }
        }

        binding.linearLocation.clickWithTrigger {
            device?.let { mViewModel?.location(this, it) }
        }

        // Purchase and expiry handling is left to C5PermissionVm for the current device.
        binding.linearBuy.clickWithTrigger {
            device?.let {
                C5PermissionVm.instance.isSerVerTimeOut(this, it)
            }
        }
        binding.ivBle.clickWithTrigger {
            device?.let {
                // A connection attempt starts only when not already connected. The toast shows
                // straight after the connect call, before any result arrives.
                val isConnected =
                    BleManager.getInstance().isConnected(it.bluetoothMac, this)
                if (!isConnected) {
                    BleManager.getInstance()
                        .connect(it.bluetoothMac, HomeC5MDeviceActSetClickCallBack(it, this))
                    ToastView.centerShow(this, LangComm.getString("lang_key_234"))
                }
            }
        }

        binding.linearHis.clickWithTrigger {
            device?.let {
                // The track history opens only when hasPackageServer allows it for this device.
                if (C5PermissionVm.instance.hasPackageServer(this, it)) {
                    startActivity(
                        Intent(this, C5TrackAct::class.java)
                            .putExtra("deviceCode", deviceCode)
                    )
                }
            }
        }
        binding.linearToLine.clickWithTrigger {
            // Does nothing while drawLine has no value; otherwise it requests the opposite state.
            val b: Boolean = mViewModel?.drawLine?.value ?: return@clickWithTrigger
            //切换轨迹线显示
            mViewModel?.setDrawLine(!b, this)
        }

        binding.linearLow.clickWithTrigger {
            mViewModel?.onLowMode(this)
        }

        binding.linearWifi.clickWithTrigger {
            mViewModel?.onOrOffWifiLocation(this, false)
        }

        binding.ivAddTime.clickWithTrigger {
            mViewModel?.showAddTimeDialog(this)
        }
    }

    /**
     * Replaces only the field; views and mViewModel.device are not touched here.
     */
    fun setDevice(device: HomeDevice?) {
        this.device = device
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(upDate: UpdateC5) {
        // Events for other collars are ignored. For this collar, the battery preference is re-read
        // and fresh data is requested.
        if (upDate.deviceCode == deviceCode) {
            updateBatteryVisibility()
            AppLog.Loge("刷新", deviceCode)
            // 请求新数据
            if (!TextUtils.isEmpty(deviceCode)) {
                deviceCode?.let { mViewModel?.getC5(it) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateC5Device(data: UpDateCBean) {
        deviceCode?.let {
            // Only type 2 feedback is forwarded, and only when a code is known.
            if (data.type == 2) {//C5相关命令反馈
                mViewModel?.upDateC5Device(data.mData, this, it)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHomeData(home: UpdateHomeBean) {
        // Asks deviceVm to update; a re-emitted list then reaches the homeData observer.
        deviceVm.updateHomeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upHomeDataHome(home: UpDataC9Home) {
        // The switch is written into the current details object in place; if details are null the
        // write is skipped, but update still runs.
        mViewModel?.c5Details?.value?.lwSwitch = home.lwSwitch
        mViewModel?.update()
    }


    /**
     * 添加标注
     */
    private suspend fun getMarker(c5Details: Collar5InformationBean) {
        // A fresh marker layout is inflated on every call, replacing the previous view references.
        val inflater = LayoutInflater.from(this)
        markerView =
            inflater.inflate(R.layout.lay_marker_device2, null) as View
        petIcon = markerView?.findViewById(R.id.iv_pet)
        tractionIcon = markerView?.findViewById(R.id.iv_traction)
        traction2Icon = markerView?.findViewById(R.id.iv_traction2)
        petBackIcon = markerView?.findViewById(R.id.iv_pet_back)
        traction2Icon?.visibility = View.GONE
        infoLayout = markerView?.findViewById(R.id.re_info)
        val info = c5Details.workInfo
        if (info != null) {
            // The info row shows only when the time is non-zero and the type is non-empty; the
            // time is formatted as yyyy-MM-dd HH:mm:ss.
            if (info.time != 0L && !TextUtils.isEmpty(info.type)) {
                infoLayout?.visibility = View.VISIBLE
                timeView = markerView?.findViewById(R.id.tv_time)
                typeView = markerView?.findViewById(R.id.tv_xh_type)
                timeView?.text = AppUtils.timeDate(info.time, "yyyy-MM-dd HH:mm:ss")
                typeView?.text = info.type
            } else {
                infoLayout?.visibility = View.GONE
            }
        } else {
            infoLayout?.visibility = View.GONE
        }

        // The walking flag comes from a per-device preference. Walking while BLE-connected shows
        // tractionIcon, walking while not connected shows traction2Icon, and not walking shows
        // neither.
        val statusTra =
            ShareUtil.getBoolean(ShareUtil.TRACTION + c5Details.deviceCode, false)
        val pet = c5Details.pet
        val isC5BleConnect =
            BleManager.getInstance().isConnected(c5Details.mac, this)
        val status = c5Details.status

        if (statusTra) {//遛狗
            if (isC5BleConnect) {
                tractionIcon?.visibility = View.VISIBLE
                traction2Icon?.visibility = View.GONE
            } else {
                traction2Icon?.visibility = View.VISIBLE
                tractionIcon?.visibility = View.GONE
            }
        } else {
            tractionIcon?.visibility = View.GONE
            traction2Icon?.visibility = View.GONE
        }
        // With no pet, the icon keeps its layout default; an empty portrait gets the placeholder,
        // and otherwise the portrait is loaded with the same placeholder as fallback.
        if (pet != null) {
            if (TextUtils.isEmpty(pet.portrait)) {
                petIcon?.setImageResource(R.mipmap.icon_pet2)
            } else {
                petIcon?.let {
                    val url = pet.portrait ?: ""
                    ImageUtil.getMarkerCircleImageToIv(
                        this@HomeC5MDeviceAct,
                        it,
                        url,
                        R.mipmap.icon_pet2
                    ) { }
                }
            }

        }
        // The pet background is blue when status is exactly "on", and grey otherwise.
        if (status == "on") {
            petBackIcon?.setColorFilter(resources.getColor(R.color.c_3D84FE))
        } else {
            petBackIcon?.setColorFilter(resources.getColor(R.color.c_B7B7B7))
        }
        // fromView turns the configured view into a bitmap descriptor, so every visibility and
        // colour must be set before this call.
        mViewModel?.setMaker(BitmapDescriptorFactory.fromView(markerView))
    }

    /**
     * Scoped to this activity through ViewModelProvider(this).
     */
    override fun getViewModel(): HomeC5Vm {
        return ViewModelProvider(this)[HomeC5Vm::class.java]
    }
}

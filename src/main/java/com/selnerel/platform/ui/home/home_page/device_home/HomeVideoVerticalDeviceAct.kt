/*
 * Shows one feeder device as a live camera view in a vertical layout, with feeding controls, feed
 * plan and battery information. The device code arrives in the intent and is used to find the
 * device in `deviceVm.homeData`. That device is handed to `mViewModel`, whose LiveData observers
 * then drive every label, icon and playback step. `onResume` attaches the device's camera to
 * `binding.monitor` and schedules a delayed reconnect check through `mHandler`; an IO message of
 * type 811 from the camera cancels that check. The `isShowing` flag is set in `setMonitor` and
 * cleared in `onPause`, and it decides whether status updates may start playback or reconnect.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceLayout2VerticalBinding
import com.selnerel.platform.ui.device.feeder.cloud.CloudVideoAct
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.VoiceType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the camera's frame and IO callbacks so the camera can report frame rate and control
 * messages directly to this screen.
 */
class HomeVideoVerticalDeviceAct : BaseActivity<F10DeviceVm, HomeDeviceLayout2VerticalBinding>(),
        OnFrameCallback, OnIOCallback {

    /**
     * True from `setMonitor` (in `onResume`) until `onPause`; the `deviceInfo` observer only
     * starts the stream or sends reconnect messages while it is true, so status changes that
     * arrive while paused do not touch the camera.
     */
    private var isShowing = false
    /**
     * Read from the "deviceCode" intent extra; when it is null or empty no device is looked up and
     * `device` stays null, which silently disables the clicks that depend on it.
     */
    var deviceCode: String? = null
    var device: HomeDevice? = null
    private val OPT_RECONNECT = 2010
    /**
     * Bound to the looper of the creating thread, and the `!!` makes construction fail on a thread
     * without one.
     */
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                OPT_RECONNECT -> {
                    // The device state is read when the message fires, not when it was sent, so a
                    // device that came online during the 5000 ms delay is not reconnected; status
                    // 1 is skipped because the observer treats it as still connecting.
                    val deviceInfo = mViewModel?.deviceInfo?.value
                    if (deviceInfo != null && !deviceInfo.isOnline
                            && deviceInfo.deviceStatus != 1) {
                        // 重连
                        deviceInfo.camera?.reconnect()
                    }
                }
            }
        }
    }


    override fun getViewModel(): F10DeviceVm? {
        return ViewModelProvider(this).get(F10DeviceVm::class.java)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceLayout2VerticalBinding {
        return HomeDeviceLayout2VerticalBinding.inflate(layoutInflater)
    }

    /**
     * `register` runs after `initFrag` so that a camera already present in `deviceInfo` gets the
     * frame and IO callbacks; if `deviceInfo` has no value yet, only `mViewModel.register()` runs.
     */
    override fun initView() {
        setRegisterEventBus(true)
        initFrag()
        register()
    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        binding.tvStatus.text =
                LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutWeight.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    fun initFrag() {
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
            if (!TextUtils.isEmpty(deviceCode)) {
                // Food status is requested only for a non-empty code, but `getDevice` below still
                // runs and leaves `device` null in that case.
                mViewModel?.getFoodStatus(deviceCode!!)
            }
        }
        getDevice()
    }


    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }

        //前往设备详情
        binding.ivToSet.clickWithTrigger {
            // Does nothing until a device has been resolved; the current details value is passed
            // as-is and may be null if details have not loaded yet.
            device?.let { deviceBean ->
                val intent = Intent(this, F10SetActivity::class.java)
                intent.putExtra(F10HomeActivity.DETAILS, mViewModel?.deviceDetails?.value)
                intent.putExtra(F10HomeActivity.UID, deviceBean.devUid)
                startActivity(intent)
            }
        }

        //进入整屏
        binding.ivFull.clickWithTrigger {
            val intent = Intent(this, F10HomeActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, device?.devUid)
            startActivity(intent)
        }

        //投喂
        binding.ivVideo.clickWithTrigger {
            try {
                // The displayed step is multiplied by 10 before being sent, e.g. text "3" sends
                // 30; text that is not an integer throws, the exception is caught, and the tap has
                // no effect.
                val step = binding.tvFeedWeight.text.toString().toInt()
                mViewModel?.feedNow(this@HomeVideoVerticalDeviceAct, step * 10, "0")
            } catch (e: Exception) {
            }
        }

        //投喂减
        binding.feedSub.setOnClickListener {
            mViewModel?.sub()
        }

        //投喂加
        binding.feedAdd.setOnClickListener {
            // Increasing the step needs the model, so the tap is ignored while the device is
            // unknown; decreasing does not need it.
            val devModel = device?.devModel ?: return@setOnClickListener
            mViewModel?.add(devModel)
        }

        //喂食计划
        binding.constraintPlan.clickWithTrigger {
            device?.let { deviceBean ->
                val intent: Intent
                // F15 and F18 open `F15FeedPlanActivity`; every other model opens
                // `FeedPlanActivity`.
                val f15 = deviceBean.devModel == "F15"
                if (f15 || deviceBean.devModel == "F18") {
                    intent = Intent(this, F15FeedPlanActivity::class.java)
                } else {
                    intent = Intent(this, FeedPlanActivity::class.java)
                }
                intent.putExtra(F10HomeActivity.UID, deviceBean.devUid)
                startActivity(intent)
            }
        }

        //喂食记录
        binding.constraintRecord.clickWithTrigger {
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }

        //云录像
        binding.ivCloud.clickWithTrigger {
            // The result comes back through the `isCreateDev` observer in `initData`, which opens
            // the cloud video screen.
            device?.let { bean ->
                mViewModel?.mCloudVm?.getAccessToken(this, bean, true)
            }
        }
    }

    private fun getDevice() {
        if (!TextUtils.isEmpty(deviceCode)) {
            val homeData = deviceVm.homeData.value
            device = if (homeData != null) {
                // `singleOrNull` yields null both when no entry matches and when two or more
                // entries share the code, so duplicates leave `device` null.
                val singleOrNull = homeData.singleOrNull {
                    it.deviceCode == deviceCode
                }
                singleOrNull
            } else {
                null
            }
        }

        device?.let {
            mViewModel?.setDevice(it)
        }
    }

    override fun initData() {
        // Hidden by default; `setFoodStatus` shows the battery row only for F15 and F18.
        binding.itemBatteryCons.visibility = View.GONE

        //实时视频
        mViewModel?.deviceInfo?.observe(this, Observer { deviceBean ->
            val devName = deviceBean.devName;
            if (!TextUtils.isEmpty(devName)) {
                binding.tvDevName.text = devName
            }
            // The cloud button appears only for F10, F10A and F15A, and only when
            // `Constant.CLOUD_STATUS` is true and `getIsOwner()` returns 1.
            when (deviceBean.devModel) {
                "F10", "F10A", "F15A" -> {
                    val b = Constant.CLOUD_STATUS
                    binding.ivCloud.visibility =
                            if (b && deviceBean.getIsOwner() == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    binding.ivCloud.visibility = View.GONE
                }
            }
            when (deviceBean?.deviceStatus) {
                // Statuses 0 and 1 are treated as connecting: the spinner is shown and
                // `setDevStatus` receives 1.
                0, 1 -> {
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(true)
                    setDevStatus(deviceBean.devModel, 1, binding.tvDeviceStatus)
                }
                2 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(false)
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                    //在线
                    if (isShowing) {
                        // Any pending check is dropped before a new one is queued, so only one
                        // reconnect check is outstanding after each online update; it reconnects
                        // after 5000 ms only if the device has gone offline by then.
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
                    }
                }
                else -> {
                    //离线或者断线
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    // `ivStatus` is made visible after `setLoadingVisible`, because that method
                    // always hides it; reversing these two lines would keep the offline icon
                    // hidden.
                    setLoadingVisible(false)
                    binding.ivStatus.visibility = View.VISIBLE
                    if (isShowing) {
                        // While offline and visible, the reconnect check is posted without delay.
                        mHandler.sendEmptyMessage(OPT_RECONNECT)
                    }
                    setDevStatus(deviceBean.devModel, 0, binding.tvDeviceStatus)
                }
            }
        })


        //喂食器详情
        mViewModel?.deviceDetails?.observe(this, Observer { t ->
            setFoodStatus(t)
        })

        //喂食器状态
        mViewModel?.foodStatus?.observe(this, Observer { foodStatus ->
            if (foodStatus.status == 1) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
                binding.tvFeedStatus.visibility = View.GONE
            } else if (foodStatus.status == 2) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_299")
                binding.tvFeedStatus.visibility = View.VISIBLE
            }
        })

        //喂食器步进
        mViewModel?.weight?.observe(this, Observer { integer ->
            binding.tvFeedWeight.text = integer.toString()
        })

        //是否创建设备
        mViewModel?.mCloudVm?.isCreateDev?.observe(this, Observer { b ->
            if (b) {
                val intent = Intent(this, CloudVideoAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
        })
    }

    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        // A null bean leaves every field unchanged.
        hd?.let { bean ->
            if (bean.feedPlanRecordData != null) {
                binding.tvFeedNumber.text = bean.feedPlanRecordData.todayPlanFeedCount.toString()
            }
            // Without a nearest plan, both time and amount show placeholder strings; otherwise the
            // time is kept only if non-empty, and the count is formatted into the `lang_key_304`
            // pattern.
            if (bean.nearFeederPlan == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                if (!TextUtils.isEmpty(bean.nearFeederPlan.feedTime)) {
                    binding.tvTime.text =
                        bean.nearFeederPlan.feedTime
                }
                binding.tvFeedWell.text = String.format(LangComm.getString("lang_key_304"), bean.nearFeederPlan.feedCount.toString())
            }
            // Both bars receive the same progress, so the threshold only switches which one is
            // visible: power 20 shows the red bar and power 21 shows the normal one.
            if (device != null && (device?.devModel == "F15" || device?.devModel == "F18")) {
                AppLog.e("model==电池==" + bean.power)
                binding.itemBatteryCons.visibility = View.VISIBLE
                binding.itemBattery.progress = bean.power
                binding.itemBatteryRed.progress = bean.power
                showPower()
                if (bean.power <= 20) {
                    binding.itemBatteryRed.visibility = View.VISIBLE
                    binding.itemBattery.visibility = View.GONE
                } else {
                    binding.itemBatteryRed.visibility = View.GONE
                    binding.itemBattery.visibility = View.VISIBLE
                }
                // `chr` 0 hides the charging icon; any other value shows it.
                if (bean.chr == 0) {
                    binding.batteryIng.visibility = View.GONE
                } else {
                    binding.batteryIng.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showPower() {
        // Ties the battery widgets to the spinner: while loading is visible, the offline battery
        // image replaces the live battery view; `setLoadingVisible` calls this method so every
        // spinner change refreshes them.
        if (binding.loading.visibility != View.VISIBLE) {
            binding.btOnline2.visibility = View.VISIBLE
            binding.itemBatteryRe.visibility = View.VISIBLE
            binding.imgBatteryOfline.visibility = View.GONE
        } else {
            binding.btOnline2.visibility = View.GONE
            binding.itemBatteryRe.visibility = View.GONE
            binding.imgBatteryOfline.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is shown before `setMonitor`, so it stays visible until a nonzero frame rate
        // or an online status hides it; details are fetched again on every resume.
        setLoadingVisible(true)
        setMonitor()
        deviceCode?.let { mViewModel?.getDeviceDetails(this, it) }
    }

    override fun onPause() {
        // Cleared before the monitor is stopped, so observer updates during teardown cannot
        // restart the stream; `setMonitor` attaches the camera again on the next resume.
        isShowing = false
        binding.monitor.onStop()
        binding.monitor.onDestroy()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        monitorDestroy()
        mViewModel?.stopGetDetails()
        mHandler.removeCallbacksAndMessages(null)
        // The check ensures `unregister` is only called for a subscriber that
        // `setRegisterEventBus(true)` actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setMonitor() {
        val deviceBean = mViewModel?.deviceInfo?.value
        val obj: Camera? = deviceBean?.camera
        AppLog.Loge("视频页", "2--" + deviceBean.hashCode())
        binding.monitor.apply {
            isShowing = true
            setMaxZoom(3f)
            // 设置设备
            attachCamera(obj, 0)
            setFullScreen()
            // 设置视频模式：直播、回放
            playMode = PlayMode.PLAY_LIVE
            // 设置声音类型：单项、双向
            setVoiceType(VoiceType.ONE_WAY_VOICE)

            if (deviceBean != null) {
                // A reconnect is started only when the device is not online and not already
                // connecting (status 0 or 1).
                if (deviceBean.isOnline != true && (deviceBean.deviceStatus != 0 && deviceBean.deviceStatus != 1)) {
                    AppLog.Loge("重连", "setMonitor")
                    // 重连
                    obj?.reconnect()
                }
                if (deviceBean.isOnline == true) {
                    AppLog.Loge("设备播放：", "开始1")
                    // 开始播放
                    startShow()
                }
            }
        }
        mHandler.apply {
            // Full screen is applied again after 1000 ms, and a reconnect check is queued for 5000
            // ms, which the online branch of the observer or an 811 message can cancel.
            postDelayed({
                binding.monitor.setFullScreen()
            }, 1000)
            sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
        }
    }

    private fun monitorDestroy() {
        // Clears the delayed full-screen task as well as any queued reconnect check.
        mHandler.removeCallbacksAndMessages(null)
        unRegister()
    }

    private fun register() {
        // Callbacks are attached only when `deviceInfo` already holds a camera at that moment.
        mViewModel?.deviceInfo?.value?.camera?.let {
            it.registerFrameCallback(this)
            it.registerIOCallback(this)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        // Detaches from the camera `deviceInfo` holds now, which may differ from the one
        // `register` attached to if the value changed.
        mViewModel?.deviceInfo?.value?.camera?.let {
            it.unregisterFrameCallback(this)
            it.unregisterIOCallback(this)
        }
        mViewModel?.unregister()
    }

    override fun receiveFrameInfo(camera: Camera?, avChannel: Int, bitRate: Long, frameRate: Int,
                                  onlineNm: Int, frameCount: Int, incompleteFrameCount: Int) {
        AppLog.Loge("视频", "视频流数据==== " + frameRate);
        // A frame rate of 0 shows the spinner; any positive rate hides it and, through
        // `showPower`, switches the battery to its live view.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // Only type 811 is handled: it cancels the pending reconnect check, and every other type
        // is ignored.
        when (avIOCtrlMsgType) {
            // 收到811类型消息时取消重连
            811 -> {
                mHandler.removeMessages(OPT_RECONNECT)
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
        // Always hides the offline icon, so callers that want it shown must set it afterwards.
        binding.ivStatus.visibility = View.GONE
        showPower()
    }


    /**
     * 推送回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        mViewModel?.dealWithPush(msg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // The screen closes only when its own non-empty code matches the removed device's code.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode == deviceCode) {
                finish()
            }
        }
    }

    private fun setDevStatus(devMode: String, devStatus: Int, textView: TextView) {
        // F15, F16, F18 and F19 use one pair of strings and all other models use another; within
        // each pair, 0 selects the first string and any other value selects the second.
        when (devMode) {
            "F15", "F16", "F18", "F19" -> {
                if (devStatus == 0) {
                    textView.text = LangComm.getString("lang_key_1143")
                } else {
                    textView.text = LangComm.getString("lang_key_1144")
                }
            }
            else -> {
                if (devStatus == 0) {
                    textView.text =
                        LangComm.getString("lang_key_297")
                } else {
                    textView.text =
                        LangComm.getString("lang_key_318")
                }
            }
        }
    }

}

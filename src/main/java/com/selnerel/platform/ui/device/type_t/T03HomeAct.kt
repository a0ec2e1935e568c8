/*
 * Landscape, full-screen live-view screen for one camera device, chosen by the "uid" intent extra.
 * It shows the Monitor video and offers quality switching, recording, snapshots, listen and talk,
 * feeding, and joystick or rocker driving, depending on the device model. The device comes from
 * the shared deviceVm.homeData list and is handed to TypeTHomeVm. onResume attaches the view
 * model's camera, registers the frame, IO and extra callbacks, and starts showing video; onPause
 * stops recording and undoes all of it. Reconnects run through an OPT_RECONNECT handler message,
 * which is sent after a delay on resume and again whenever the status is not 2, and is removed
 * when status 2 or IO message 811 arrives. Quality changes are requested from a dialog and
 * reflected in onMonitorVideoQuality, where FHD is allowed only while disInt, the day count to the
 * video deadline, is at least 0.
 */
package com.selnerel.platform.ui.device.type_t

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActLandscapeTypeTBinding
import com.selnerel.platform.selfview.GameJoystickView2
import com.selnerel.platform.selfview.RockerView
import com.selnerel.platform.ui.device.type_t.vm.TypeTHomeVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.IotCameraMethod
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.StatusBarUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.IAVChannelRecordStatus
import com.tutk.IOTC.listener.OnExtraCallback
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.player.AudioTalker
import com.tutk.IOTC.player.Monitor
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.RecordStatus
import com.tutk.IOTC.status.VoiceType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Implements the camera's frame, IO and extra callbacks, the monitor's quality and record-status
 * callbacks, and AutoSize's CustomAdapt, so one object receives every player event.
 */
class T03HomeAct: BaseActivity<TypeTHomeVm, ActLandscapeTypeTBinding>(),
    OnFrameCallback, Monitor.OnMonitorVideoQualityCallback, IAVChannelRecordStatus,
    OnExtraCallback, OnIOCallback, CustomAdapt {
    /**
     * Set in initView only when exactly one entry of homeData has this uid; otherwise it stays
     * null, and setView and the model-specific branches below do nothing.
     */
    var device: HomeDevice? = null
    /**
     * Created on the first sound-button click and reused on later clicks, so its dismiss listener
     * is set on the same window each time.
     */
    var popWindow: PopupWindow? = null
    /**
     * True only between onResume and onPause; the deviceInfo observer ignores status changes while
     * this is false.
     */
    private var isShowing = false
    private val OPT_RECONNECT = 2010
    /**
     * The last requested or reported quality. It is passed to the quality dialog and overwritten
     * by onMonitorVideoQuality, which may lower it again.
     */
    var quality = com.tutk.IOTC.camera.VideoQuality.HD
    /**
     * Bound to the looper of the thread that constructs the activity, so reconnect messages run
     * there; both onPause and monitorDestroy clear its queue.
     */
    private val mHandler: Handler = @SuppressLint("WrongThread")
    object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Fires from onResume (delayed) and from the status observer. Status 1 and 2 are
                // skipped, so no reconnect is issued for them.
                OPT_RECONNECT -> mViewModel?.deviceInfo?.value?.let {
                    if (it.deviceStatus != 1 && it.deviceStatus != 2) {
                        it.camera.reconnect()
                    }
                }
            }
        }
    }
    /**
     * Drives the sound button's highlight; toggled on each allowed click and reset to false when
     * the popup is dismissed.
     */
    var startSetSound = false
    var startVideo = false
    /**
     * The frame rate from the latest receiveFrameInfo call; recording and snapshots are allowed
     * only while it is above 0.
     */
    private var mFrameRate = 0
    /**
     * The talk toggle used by setTalk; the listen button forces it back to false.
     */
    private var isTalk = false
    var uid: String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActLandscapeTypeTBinding {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setNeedPadding(false)
        return ActLandscapeTypeTBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): TypeTHomeVm {
        return ViewModelProvider(this)[TypeTHomeVm::class.java]
    }

    override fun initView() {
        StatusBarUtil.setFullScreen(this, 8)
        mViewModel?.mPermissionLauncher?.let {
            lifecycle.addObserver(it)
        }
        intent?.let { it ->
            uid = it.getStringExtra("uid")
        }
        if (TextUtils.isEmpty(uid)) {
            finish()
            return
        }
        device =
            deviceVm.homeData.value?.filter { homeDevice: HomeDevice ->
                homeDevice.devUid == uid
            }?.singleOrNull().also {
                if (it != null) {
                    mViewModel?.setDevice(it)
                }
            }
        setView()
    }

    override fun initLanguage() {
        if (Constant.HD_WARING_STATUS){
            binding.tvSetVideo.text = LangComm.getString("lang_key_785")
        }else{
            binding.tvSetVideo.text = LangComm.getString("lang_key_787")
        }
    }

    /**
     * Copied from device.isOwner in setView and stays -1 otherwise; only the value 1 opens the
     * purchase page for full quality.
     */
    var misOwner = -1

    @SuppressLint("SimpleDateFormat")
    private var df: SimpleDateFormat? = null
    /**
     * The single runtime permission checked before listen and talk change the talk state.
     */
    private var pers = arrayOf(
        "android.permission.RECORD_AUDIO",
    )
    /**
     * Hides controls that a model does not use; models not listed keep the layout's default
     * visibility. Only "BREAD" shows the rocker here.
     */
    private fun setView(){
        df = SimpleDateFormat("yyyy-MM-dd")
        if (device!=null) {
            misOwner = device!!.isOwner
            AppLog.e(("T03Home" + device!!.devModel).toString() + "....." + device!!.videoDeadline +"....."+device!!.isOwner )

            when(device!!.devModel){
                "T03", "T03A", "T1020", "DISPENSER"->{
                    binding.raSelectSound.visibility=View.GONE
                    binding.game.visibility=View.GONE
                    binding.rocker.visibility=View.GONE
                    binding.raBattery.visibility=View.GONE
                    binding.raSelectSound.visibility=View.GONE
                }
                "BREAD" ->{
                    binding.raSelectSound.visibility=View.GONE
                    binding.game.visibility=View.GONE
                    binding.rocker.visibility=View.VISIBLE
                    binding.raBattery.visibility=View.GONE
                    binding.raSelectSound.visibility=View.GONE
                }
            }
        }
    }

    override fun setClick() {
        val act=this
        // Every handler below first calls AppUtils.checkDeviceStatus, and its false result
        // silently skips the action.
        binding.raSelectSound.clickWithTrigger {
            val isTrue = AppUtils.checkDeviceStatus(this, device)
            if (isTrue) {
                startSetSound = !startSetSound
                val gd = binding.raSelectSound.background as GradientDrawable
                // The blue fill marks the selector as active and the translucent fill marks it
                // idle; the popup's dismiss listener repeats this with startSetSound false.
                if (startSetSound) gd.setColor(resources.getColor(R.color.c_3D84FE)) else gd.setColor(
                    resources.getColor(
                        R.color.c_222B45_20
                    )
                )

                if (popWindow == null) {
                    // The index picked in the popup is forwarded to setAudioT01 together with the
                    // monitor.
                    popWindow = MyDialog.showSelectSound(binding.raSelectSound, this) { index ->
                        mViewModel?.setAudioT01(this,index,binding.monitor)
                    }
                } else if (popWindow != null) {
                    // Centres the popup under the button: a 300 px popup under a 100 px button
                    // gets an x offset of -(150 - 50) = -100, with 20 px of vertical gap.
                    popWindow!!.showAsDropDown(
                        binding.raSelectSound,
                        -(popWindow!!.width / 2 - binding.raSelectSound.width / 2), 20
                    )
                }
                // Runs on every click, so the dismiss reset is attached even right after the popup
                // is first created.
                setPopClick()
            }
        }

        binding.raBack.clickWithTrigger {
            finish()
        }
        binding.liVipType.setOnClickListener {
            val vidocall = object : MyDialog.VideoCall {
                override fun selectType(type: Int) {
                    if (AppUtils.checkDeviceStatus(act,device)){
                        // Dialog types: 1 is standard, 2 is HD, anything else is full quality.
                        // Each applied choice shows a progress dialog that onMonitorVideoQuality
                        // dismisses.
                        when(type){
                            1->{ //standard
                                if (device != null) {
                                    // Standard maps to SMOOTH for "ROBOT" and SSD for every other
                                    // model; with a null device the previous quality is sent
                                    // unchanged.
                                    quality=if (device?.devModel == "ROBOT") com.tutk.IOTC.camera.VideoQuality.SMOOTH else com.tutk.IOTC.camera.VideoQuality.SSD
                                }
                                binding.monitor.setMonitorVideoQuality(quality)
                                mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                                binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                            }
                            2->{ //HD
                                quality= com.tutk.IOTC.camera.VideoQuality.HD
                                binding.monitor.setMonitorVideoQuality(quality)
                                mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                                if (Constant.HD_WARING_STATUS){
                                    binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                                }else{
                                    binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                                }
                            }
                            else->{//full
                                AppLog.e("高清   " + disInt)
                                // disInt is -1 until a deadline is computed and negative once the
                                // deadline has passed, so only 0 or more allows FHD.
                                if (disInt>=0){
                                    quality= com.tutk.IOTC.camera.VideoQuality.FHD
                                    binding.monitor.setMonitorVideoQuality(quality)
                                    mProgressDialog.showProgress(LangComm.getString("lang_key_833"))

                                    if (Constant.HD_WARING_STATUS) {//hd to fhd
                                        binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                                    } else {//fhd
                                        binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                                    }
                                }else{
                                    // Without FHD, owners are sent to the purchase page and other
                                    // users only get a toast; the quality is not changed either
                                    // way.
                                    if (misOwner == 1) {
                                        val order = Intent(act, WebViewOrderNormalActivity::class.java)
                                        order.putExtra("title", LangComm.getString("lang_key_785"))
                                        val deviceCode = device?.deviceCode
                                        // The page HTML is built from the device found again by
                                        // deviceCode in the current list, plus the stored user
                                        // token, so it reflects any refreshed data.
                                        val byeHD = AppUtils.getByeHD(
                                           act,
                                           deviceCode?.let { getHomeDevice(it) },
                                            DataUtils.getInstance(act).userToke
                                        )
                                        order.putExtra("showTitleByNet", true)
                                        order.putExtra(
                                            "html",
                                            byeHD
                                        )
                                        AppLog.Loge("dev 点击购买记录  $byeHD")
                                        order.putExtra("fromWay", "hd")
                                        order.putExtra("deviceCode", device?.deviceCode)
                                        act.startActivity(order)
                                    } else {
                                        ToastUtils.showToast(act, LangComm.getString("lang_key_1052"))
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // The dialog receives the current quality, the model (or "DISPENSER" when no device is
            // set) and disInt, so it can mark the current choice.
            MyDialog.showRightDialog(this, vidocall, quality, device?.devModel ?: "DISPENSER", disInt)
        }
        binding.raVideo.clickWithTrigger {
            if (device != null) {
                val isTrue = AppUtils.checkDeviceStatus(this, device)
                // The same recordHro call starts recording here and stops it in stopVideo;
                // startVideo is flipped but not passed on. The timer text is reset before each
                // toggle.
                if (isTrue && mFrameRate > 0) {
                    startVideo = !startVideo
                    binding.tvVideoTime.text = "00:00"
                    mViewModel?.recordHro(this, binding.monitor)
                }
            }
        }
        binding.raVideo1.clickWithTrigger {
            stopVideo()
        }
        binding.raFeed.clickWithTrigger {
            if (device != null) {
                // Passes the model string so the view model can pick the feed command for it.
                mViewModel?.feedNow(this, device!!.devModel)
            }
        }

        binding.raSet.clickWithTrigger {
            // The settings screen finds the device by the same "uid" extra.
            val set = Intent(this, TypeTSetAct::class.java)
            set.putExtra("uid", device?.devUid)
            startActivity(set)
        }
        binding.raPhoto.clickWithTrigger {
            val isTrue = AppUtils.checkDeviceStatus(this, device)
            // Snapshots need live frames; with a frame rate of 0 the click does nothing.
            if (isTrue && mFrameRate > 0) {
                mViewModel?.snapshotHro(this, binding.monitor)
            }
        }

        binding.raListen.clickWithTrigger {
            val isTrue = AppUtils.checkDeviceStatus(this, device)
            if (isTrue) {//open listen
                // Listening ends talking: isTalk is cleared, and with permission the talker is set
                // to UNTALK and the talk icon turns white.
                isTalk = false
                if (PermissionUtil.checkPermission(this, pers)) {// 检查开启相关权限
                    mViewModel?.talkHro(AudioTalker.UNTALK, binding.monitor)
                    binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
                } else {
                    // Without permission only the request is made, yet listenerHor below still
                    // runs.
                    PermissionUtil.requestPermissionAct(this, pers)
                }
                mViewModel?.listenerHor(binding.monitor)
            }
        }
        binding.raTalk.clickWithTrigger {
            val isTrue = AppUtils.checkDeviceStatus(this, device)
            if (isTrue) {//open talk
                // Talking first stops listening, then toggles the talk state only if the audio
                // permission is already granted.
                mViewModel?.stopListener(binding.monitor)
                if (PermissionUtil.checkPermission(this, pers)) {// 检查开启相关权限
                    setTalk()
                } else {
                    PermissionUtil.requestPermissionAct(this, pers)
                }
            }
        }
        //T05的方向控制
        binding.rocker.setOnDistanceLevelListener(object :
            RockerView.OnDistanceLevelListener {
            override fun onDistanceLevel(level: Int) {

            }

            override fun onDistanceXY(pointx: Int, pointy: Int, widget_x: Int, widght_y: Int) {
                // Forwards the raw touch point and the widget size unchanged, so any scaling
                // happens in the view model.
                mViewModel?.setT05Rocker(pointx, pointy, widget_x, widght_y)
            }

            override fun onFinish() {
                // Releasing the rocker sends a stop; level changes and the start event are
                // ignored.
                mViewModel?.stopRocker()
            }
            override fun onStart() {

            }
        })
        binding.game.setOnJoystickMoveListener(object : GameJoystickView2.OnJoystickMoveListener {
            override fun onTouchUp() {
                mViewModel?.stopT01Move()
            }
            override fun onValueChanged(angle: Int, power: Int, direction: Int) {
                // Joystick directions -1 to -4 map to move codes 0 to 3; any other direction sends
                // nothing. Lifting the finger calls stopT01Move.
                when(direction){
                    -1->{
                        mViewModel?.setT01Move(0)
                    }
                    -2->{
                        mViewModel?.setT01Move(1)
                    }
                    -3->{
                        mViewModel?.setT01Move(2)
                    }
                    -4->{
                        mViewModel?.setT01Move(3)
                    }
                }
            }
        }, 100)
    }

    fun getHomeDevice(deviceCode: String): HomeDevice? {
        // Returns the first entry with this deviceCode, or null when the list is empty or not
        // loaded.
        return deviceVm.homeData.value?.find { it.deviceCode == deviceCode }
    }
    /**
     * Used by the record-stop button and by onPause. The flag is cleared first, and recordHro is
     * called only when the device check passes.
     */
    private fun stopVideo() {
        startVideo = false
        if (AppUtils.checkDeviceStatus(this, device)) {
            mViewModel?.recordHro(this, binding.monitor)
        }
    }

    /**
     * Days from today to the video deadline, set by the homeData observer. It starts at -1, which
     * counts as "no full quality".
     */
    var disInt=-1
    /**
     * Parses both strings as whole days and returns the days from str1 to str2. Example: today in
     * str1 and a deadline three days later in str2 gives 3; a deadline two days back gives -2. A
     * ParseException leaves the result at 0.
     */
    fun getDistanceTime(str1: String?, str2: String?): Int {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var day: Long = 0
        try {
            val calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            val date = sdf.parse(str1)
            calendar.time = date
            val date2 = sdf.parse(str2)
            val diff = date2.time - date.time
            // Division by 86,400,000 ms truncates toward zero, and only this day count is
            // returned.
            day = diff / (1000 * 60 * 60 * 24)
            val hour = diff / (1000 * 60 * 60)
            val min = diff / (1000 * 60)
            val s = diff / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day.toInt()
    }
    /**
     * Each call flips between TALK and UNTALK and tints the talk icon blue or white to match.
     */
    private fun setTalk() {
        if (!isTalk) {
            isTalk = true
            mViewModel?.talkHro(AudioTalker.TALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
        } else {
            isTalk = false
            mViewModel?.talkHro(AudioTalker.UNTALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
        }
    }

    private fun setPopClick() {
        if (popWindow != null) {
            // Setting the listener again replaces the earlier one, so repeated clicks do not stack
            // resets.
            popWindow!!.setOnDismissListener {
                startSetSound = false
                val gd = binding.raSelectSound.background as GradientDrawable
                if (startSetSound) gd.setColor(resources.getColor(R.color.c_3D84FE)) else gd.setColor(
                    resources.getColor(R.color.c_222B45_20)
                )
            }
        }
    }

    override fun initData() {
        // Status 2 with the screen visible cancels any pending reconnect, restarts the display and
        // hides the loading layer. Any other status asks for a reconnect at once and shows the
        // loading layer.
        mViewModel?.deviceInfo?.observe(this) { posBean ->
            if (posBean.deviceStatus == 2 && isShowing) {
                mHandler.removeMessages(OPT_RECONNECT)
                binding.monitor.startShow()
                setLoadingVisible(false)
            } else if (posBean.deviceStatus != 2 && isShowing) {
                mHandler.sendEmptyMessage(OPT_RECONNECT)
                setLoadingVisible(true)
            }
        }
        deviceVm.homeData.observe(this){
            // Reruns whenever the shared list changes, so disInt follows renewals without
            // reopening the screen.
            val dev = deviceVm.homeData.value?.filter { homeDevice: HomeDevice ->
                homeDevice.devUid == uid
            }?.singleOrNull()

            // A deadline of 0 or less leaves disInt at its previous value, which starts at -1.
            if (dev != null && dev.videoDeadline>0){
                // Both dates are formatted to yyyy-MM-dd before subtracting, so the time of day is
                // dropped.
                val te = df!!.format(Date(dev.videoDeadline))
                val to=SimpleDateFormat("yyyy-MM-dd").format(Date())
                disInt=getDistanceTime(to,te)
            }
        }
        mViewModel?.audioStatus?.observe(this) { open: Boolean ->
            val gd = binding.raListen.background as GradientDrawable
            if (open) gd.setColor(resources.getColor(R.color.c_3D84FE)) else gd.setColor(
                resources.getColor(R.color.c_222B45_20)
            )
        }
        // A level below 20 paints the battery bar red, and 20 or more paints it white; the value
        // itself becomes the bar's progress.
        mViewModel?.power?.observe(this) { power: Int ->
            if (power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
            } else {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.app_white))
            }
            binding.itemBattery.progress=power
        }
    }

    /**
     * Sets up playback on every resume, because onPause destroys the monitor and unregisters all
     * callbacks.
     */
    override fun onResume() {
        super.onResume()
        isShowing = true
        setLoadingVisible(true)
        val camera = mViewModel?.deviceInfo?.value?.camera
        // Registers the callbacks before attaching and starting, so the first frame and IO events
        // already reach this activity.
        register()
        binding.monitor.setMaxZoom(3f)
        binding.monitor.attachCamera(camera, 0)
        binding.monitor.setFullScreen()
        binding.monitor.setOnClickListener {
        }
        binding.monitor.setPlayMode(PlayMode.PLAY_LIVE)
        binding.monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
        mViewModel?.deviceInfo?.value?.let {
            // Reconnects right away only when the status is neither 1 nor 2, the session is not
            // connected and a camera exists.
            if (it.deviceStatus != 1 && it.deviceStatus != 2 && !it.camera.isSessionConnected && camera != null) {
                camera.reconnect()
            }
        }
        binding.monitor.registerOnMonitorVideoQualityCallback(this)
        binding.monitor.registerAVChannelRecordStatus(this)
        binding.monitor.startShow()
        binding.monitor.stopRecord()
        // A fallback reconnect after 5 s. The status observer or IO message 811 removes it if the
        // camera comes up first.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000L)
    }

    /**
     * isShowing is cleared first so status changes during teardown do not queue reconnects, then
     * recording is stopped before the monitor goes away.
     */
    override fun onPause() {
        isShowing = false
        stopVideo()
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        monitorDestroy()
        super.onPause()
    }

    /**
     * Clears the handler again, unregisters the camera and view-model callbacks, then removes the
     * monitor listeners and destroys it.
     */
    private fun monitorDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        unRegister()
        binding.monitor.unRegisterAVChannelRecordStatus()
        binding.monitor.unRegisterOnMonitorVideoQualityCallback()
        binding.monitor.onDestroy()
    }

    /**
     * Has no effect on the camera when deviceInfo has no value yet, but the view model's own
     * register still runs.
     */
    private fun register() {
        val camera = mViewModel?.deviceInfo?.value?.camera
        if (camera != null) {
            camera.registerFrameCallback(this)
            camera.registerIOCallback(this)
            camera.registerExtraCallback(this)
        }
        mViewModel?.register()

    }

    private fun unRegister() {
        val camera = mViewModel?.deviceInfo?.value?.camera
        if (camera != null) {
            camera.unregisterFrameCallback(this)
            camera.unregisterIOCallback(this)
            camera.unregisterExtraCallback(this)
        }
        mViewModel?.unregister()
    }

    /**
     * The time is in seconds: 75 shows "01:15". While recording, the stop button replaces the
     * start button.
     */
    override fun onAVChannelRecordStatus(status: RecordStatus, path: String?, time: Int) {
        binding.tvVideoTime.text = String.format("%02d:%02d", time / 60, time % 60)
        binding.raVideo1.visibility = if (status == RecordStatus.RECORDING) View.VISIBLE else View.GONE
        binding.raVideo.visibility = if (status == RecordStatus.RECORDING) View.GONE else View.VISIBLE
        // Only a stop with a non-empty path saves the file; other statuses just update the timer
        // and buttons.
        if (status == RecordStatus.RECORD_STOP) {
            if (!path.isNullOrEmpty()) {
                AppLog.Loge("onAVChannelRecordStatus: file=$path")
                // The copy runs on the IO dispatcher inside the activity's lifecycle scope; errors
                // from either branch are only logged.
                lifecycleScope.launch {
                    flow {
                        val file = File(path)
                        // From Android 10 the file is copied into a new MediaStore entry; older
                        // versions index the existing file in place.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //新方式
                            val picCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            //设置要插入的内容
                            val contentValue = ContentValues()
                            contentValue.put(MediaStore.Images.Media.DESCRIPTION, file?.name ?: "")
                            contentValue.put(MediaStore.Images.Media.DISPLAY_NAME, file?.name ?: "")
                            contentValue.put(
                                MediaStore.Images.Media.MIME_TYPE,
                                "video/mp4"
                            )
                            // Files land under Movies, then the app name, then the device uid.
                            // With no deviceInfo value the last part becomes "null".
                            contentValue.put(
                                MediaStore.Images.Media.RELATIVE_PATH,
                                Environment.DIRECTORY_MOVIES + "/" + getString(R.string.app_selnerel_name) + "/" + mViewModel?.deviceInfo?.value?.devUid
                            )
                            //执行插入操作，并且返回保存的URI
                            val picUri = contentResolver.insert(picCollection, contentValue)
                            if (picUri != null) {
                                // A failed copy removes the new entry and is logged by catch, and
                                // the source file is deleted only after the copy completes. If
                                // insert returns null, the file is kept.
                                runCatching {
                                    FileInputStream(file).use { fis ->
                                        BufferedInputStream(fis).use { buffis ->
                                            contentResolver.openOutputStream(picUri).use { outputStream ->
                                                val buf = ByteArray(1024)
                                                BufferedOutputStream(outputStream).use { out ->
                                                    while (true) {
                                                        val len = buffis.read(buf)
                                                        if (len == -1) break
                                                        out.write(buf, 0, len)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    file.delete()
                                }.onFailure { e ->
                                    contentResolver.delete(picUri, null, null)
                                    throw e
                                }
                            }

                        } else {
                            //旧的保存方式
                            val contentResolver = contentResolver
                            if (contentResolver != null) {
                                val picCollection =
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                //设置要插入的内容
                                val contentValue = ContentValues()
                                // The pre-Android 10 row points at the original file through its
                                // path, so nothing is copied and the file is kept.
                                contentValue.put(MediaStore.Images.Media.DATA, file.absolutePath)
                                contentValue.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                                contentValue.put(MediaStore.Images.Media.MIME_TYPE, "video/*")
                                contentResolver.insert(picCollection, contentValue)
                            }
                            // The scan also runs when contentResolver is null, so the file can
                            // still be indexed.
                            MediaScannerConnection.scanFile(this@T03HomeAct, arrayOf(file.absolutePath), null, null)
                        }
                        // The emitted value is ignored. The empty collect below is what runs this
                        // cold flow; without it nothing would be saved.
                        emit(1)
                    }.flowOn(Dispatchers.IO)
                        .catch {
                            AppLog.Loge("onAVChannelRecordStatus: error=${it.message}")
                        }
                        .collect {
                        }
                }
            }
        }
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap) {

    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap, time: Long) {

    }

    override fun receiveFrameDataTime(time: Long) {

    }

    override fun receiveExtraInfo(camera: Camera?, avChannel: Int, eventType: Int, recvFrame: Int, dispFrame: Int) {
        // Only extra event type 16 is handled: it asks the monitor for its current quality.
        if (eventType == 16) {
            binding.monitor.getMonitorVideoQuality()
        }
    }

    override fun receiveFrameInfo(camera: Camera?, avChannel: Int, bitRate: Long, frameRate: Int, onlineNm: Int, frameCount: Int, incompleteFrameCount: Int) {
        // Stored for the record and snapshot gates; a rate of 0 shows the loading layer and any
        // rate above 0 hides it.
        mFrameRate = frameRate
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        when (avIOCtrlMsgType) {
            // Message type 811 cancels the pending reconnect. For "ROBOT" devices it also requests
            // battery info from the camera.
            811 -> {
                mHandler.removeMessages(OPT_RECONNECT)
                if (device != null && device!!.devModel == "ROBOT") {
                    device?.camera?.let {
                        IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(it)
                    }
                }
            }
        }
    }

    /**
     * Called with the quality the monitor reports. It updates the label, the HD badge and the
     * colour, and corrects FHD when it is not allowed.
     */
    override fun onMonitorVideoQuality(videoQuality: com.tutk.IOTC.camera.VideoQuality) {
        quality = videoQuality
        when (videoQuality) {
            com.tutk.IOTC.camera.VideoQuality.FHD -> {
                // With disInt at 0 or more, FHD is kept: the badge is shown and the label turns
                // yellow.
                if (disInt>=0){
                    if (Constant.HD_WARING_STATUS) {//hd to fhd
                        binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                    } else {//fhd
                        binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    }
                    binding.hdImg.visibility = View.VISIBLE
                    binding.tvSetVideo.setTextColor(resources.getColor(R.color.c_FFC300))
                }else{
                    // When FHD is reported but not allowed, a lower quality is picked: HD if
                    // HD_WARING_STATUS is set, otherwise SMOOTH for "ROBOT" or SSD for other
                    // models.
                    if (Constant.HD_WARING_STATUS) {
                        quality = com.tutk.IOTC.camera.VideoQuality.HD
                        binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    }else {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                        if (device != null) {
                            quality=if (device?.devModel == "ROBOT") com.tutk.IOTC.camera.VideoQuality.SMOOTH else com.tutk.IOTC.camera.VideoQuality.SSD
                        }
                    }
                    binding.monitor.setMonitorVideoQuality(quality)
                    mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    // Returns before the dismiss so the new progress dialog stays until the
                    // monitor reports the corrected quality.
                    return
                }
            }

            com.tutk.IOTC.camera.VideoQuality.HD -> {
                // HD hides the badge and uses white text; the label text depends only on
                // HD_WARING_STATUS.
                if (Constant.HD_WARING_STATUS){
                    binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                }else{
                    binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                }
                binding.hdImg.visibility = View.GONE
                binding.tvSetVideo.setTextColor(resources.getColor(R.color.white))
            }

            else -> {
                binding.hdImg.visibility = View.GONE
                binding.tvSetVideo.setTextColor(resources.getColor(R.color.white))
                if (Constant.HD_WARING_STATUS){
                    binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                }else if (device != null) {
                    // For lower qualities, "ROBOT" at SD gets the same label as HD; every other
                    // case gets the standard label.
                    if (device?.devModel == "ROBOT" && videoQuality == com.tutk.IOTC.camera.VideoQuality.SD) {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                    } else {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                    }
                }
            }
        }
        // Closes the progress dialog opened by a quality request, on every path except the FHD
        // correction above.
        mProgressDialog.dismiss()
    }

    /**
     * The loading indicator and its backing view are always shown or hidden together.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 600 from a child screen triggers a forced refresh of the shared device list,
        // which reruns the homeData observer.
        if (resultCode == 600) {
            deviceVm.getDeviceData(this, true, "")
        }
    }
    /**
     * AutoSize scales this screen so that its width equals 667 dp.
     */
    override fun getSizeInDp(): Float {
        return 667f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
}

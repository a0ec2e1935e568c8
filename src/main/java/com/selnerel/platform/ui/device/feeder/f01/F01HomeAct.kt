/*
 * Shows a landscape live video view of one feeder device and lets the user feed, take snapshots,
 * record, talk, listen and pick a video quality. initView looks up the device by the uid extra in
 * the shared home list and finishes the screen if it is absent. onStart binds the device camera to
 * the Monitor view, registers the frame, IO and extra callbacks and schedules a reconnect check.
 * onPause cancels pending messages and unregisters everything. Frame info, record status and
 * quality callbacks from the camera SDK update shared fields (mFrameRate, quality, disInt), and
 * the click handlers read these fields to decide what to allow.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActLandscapeF01Binding
import com.selnerel.platform.selfview.DialogRightFeedSelect
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.StatusBarUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import com.tutk.IOTC.Camera
import com.tutk.IOTC.camera.VideoQuality
import com.tutk.IOTC.listener.IAVChannelRecordStatus
import com.tutk.IOTC.listener.OnExtraCallback
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.player.AudioTalker
import com.tutk.IOTC.player.Monitor
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.RecordStatus
import com.tutk.IOTC.status.VoiceType
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as its own listener for camera frames, video quality, record status, extra events, IO
 * control data and permission results. It also supplies the AutoSize design size.
 */
class F01HomeAct : BaseActivity<F10DeviceVm, ActLandscapeF01Binding>(), OnFrameCallback, Monitor.OnMonitorVideoQualityCallback,
    IAVChannelRecordStatus,
    OnExtraCallback,
    OnIOCallback,
    EasyPermissions.PermissionCallbacks,
    CustomAdapt {
    /**
     * What code for the reconnect message on mHandler. It is posted by onStart and by the
     * deviceInfo observer, and removed once status 2 is seen or IO message 811 arrives.
     */
    private val OPT_RECONNECT = 2010

    var device: HomeDevice? = null
    private var dialogFeed: DialogRightFeedSelect? = null
    /**
     * True from onStart until onPause or monitorDestroy. The deviceInfo observer only restarts the
     * stream or posts reconnects while it is set.
     */
    private var isShowing = false
    /**
     * Local talk state toggled by setTalk. The listen button forces it back to false.
     */
    private var isTalk = false
    var uid:String?=null
    /**
     * Last frame rate reported by receiveFrameInfo. Snapshots and the stop-recording button do
     * nothing while it is 0.
     */
    private var mFrameRate = 0
    internal var snackbar: Snackbar? = null
    /**
     * Last quality reported by the monitor, passed to the quality dialog. onMonitorVideoQuality
     * may lower it when FHD is not allowed.
     */
    var quality:VideoQuality=VideoQuality.SSD
    /**
     * Whole days from today to the video deadline, or -1 until details with a deadline arrive. FHD
     * is kept only when it is 0 or more.
     */
    var disInt:Int=-1
    /**
     * Copied from deviceInfo.isOwner once in initData.
     */
    var misOwner:Int=-1
    /**
     * Full-screen and landscape are requested here, before the layout is inflated.
     */
    override fun getViewBinding(layoutInflater: LayoutInflater): ActLandscapeF01Binding {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setNeedPadding(false)
        return ActLandscapeF01Binding.inflate(layoutInflater);
    }

    override fun getViewModel(): F10DeviceVm {
        return ViewModelProvider(this)[F10DeviceVm::class.java]
    }
    private var df: SimpleDateFormat? = null//设置日期格式
    override fun initView() {
        setRegisterEventBus(true)
        StatusBarUtil.setFullScreen(this, 8);

        df = SimpleDateFormat("yyyy-MM-dd");
        mViewModel?.mPermissionLauncher?.let {
            lifecycle.addObserver(
                it
            )
        }
        // Without a uid there is nothing to show. The return keeps the rest of initView from
        // running on a finishing activity.
        uid = intent.extras?.getString(F10HomeActivity.UID)
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        // a uid matching more than one device counts as not found
        device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        if (device==null){
            finish()
            return
        }
        // Hands the matched device to the view model, which backs deviceInfo and the camera used
        // in onStart.
        mViewModel?.setDevice(device!!)
        var color=resources.getColor(R.color.black)
        StatusBarUtil.setStatusBarTextColor(this,color)
        if (dialogFeed==null)
            dialogFeed= DialogRightFeedSelect(this, R.style.DialogRight)
        // The feed dialog gets its count and weight options from the device model.
        device?.let {
            dialogFeed?.setNmu(AppUtils.feedNum(it.devModel))
            dialogFeed?.setWeight(AppUtils.feedWeight(it.devModel))
        }
        // Only a true value tints the talk icon here. Resetting the tint is left to setTalk and
        // the listen button.
        mViewModel?._isRECORD_AUDIO?.observe(this) {
            if (it) {
                binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            }
        }
        binding.raBattery.visibility=View.GONE
        binding.ivPet.visibility=View.GONE
    }

    override fun initData() {
        mViewModel?.deviceInfo?.observe(this) {
            // While the view is showing, status 2 cancels any pending reconnect, restarts the
            // stream and hides the loader. Any other status posts a reconnect right away and shows
            // the loader.
            if (it.deviceStatus == 2 && isShowing) {
                mHandler.removeMessages(OPT_RECONNECT)
                binding.monitor.startShow()
                setLoadingVisible(false)
            } else if (it.deviceStatus != 2 && isShowing) {
                mHandler.sendEmptyMessage(OPT_RECONNECT)
                setLoadingVisible(true)
            }

        }

        mViewModel?.audioStatus?.observe(this){
            if (it){
                binding.ivListen.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            }else{
                binding.ivListen.drawable.setTint(resources.getColor(R.color.white))
            }
        }
        mViewModel?.deviceDetails?.observe(this){
            if (it!=null){
                if (it.pet!=null && it.pet.portrait != null)
                    ImageUtil.getCircleImageToIv(this,binding.ivPet,it.pet.portrait,R.mipmap.icon_default_pet)
            }
            // The details object is serialized and searched for the videoDeadline key before the
            // field is read. Example: a deadline three days after today gives disInt 3, and a past
            // deadline gives a negative value.
            if (AppUtils.parseObjToJsonStr(it).contains("videoDeadline")){
                var time = it.videoDeadline
                var data = df!!.format(Date(time))
                var today = SimpleDateFormat("yyyy-MM-dd").format(Date())
                disInt= getDistanceTime(today,data)
            }
            AppLog.e("有效期=---- "+"......"+disInt+"....")
        }
        // Refreshes the view model whenever the shared home list changes. The uid must match
        // exactly one entry, as in initView.
        deviceVm.homeData.observe(this) { list ->
            list?.singleOrNull { it.devUid == uid }?.let {
                mViewModel?.setDevice(it)
            }
        }
        // Reads the current value once rather than observing it. A non-owner whose manual feed
        // permission is present and disallowed is warned on entry.
        mViewModel?.deviceInfo?.value?.let {
            misOwner = it.isOwner
            if (it.isOwner != 1) {
                it.devicePermission?.let { devicePermission ->
                    if (devicePermission.manualFeed != null && !devicePermission.manualFeed.isAllow) {
                        ToastView.centerShow(this, LangComm.getString("lang_key_848"))
                    }
                }
            }
        }

    }
    /**
     * Switches between TALK and UNTALK on the monitor and tints the icon blue while talking, white
     * otherwise.
     */
    private fun setTalk(){
        if (!isTalk) {
            isTalk = true
            mViewModel?.talkHro(AudioTalker.TALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
        } else {
            isTalk=false
            mViewModel?.talkHro(AudioTalker.UNTALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
        }
    }
    /**
     * The label depends only on the global HD_WARING_STATUS flag. onMonitorVideoQuality later
     * replaces it with the actual quality.
     */
    override fun initLanguage() {
        if (Constant.HD_WARING_STATUS){
            binding.tvSetVideo.text=LangComm.getString("lang_key_785")
        }else {
            binding.tvSetVideo.text=LangComm.getString("lang_key_787")
        }
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }
        // A confirmation dialog runs first, then feed() checks permission and opens the portion
        // picker.
        binding.raFeed.clickWithTrigger {
            MyDialog.showRightFeed(this) {
                feed()
            }
        }
        binding.liVip.setOnClickListener {
            MyDialog.showRightDialog(this, VideoQualityDialogListener(this),quality,device?.devModel?:"DISPENSER",disInt)
        }
        // The picked item text is multiplied by 10 before feeding. Example: "3" sends 30. Text
        // that is not an integer throws in toInt, the exception is swallowed, and nothing is sent.
        dialogFeed?.setOnItemClickListener {
            if (AppUtils.checkDeviceStatus(this, device)) {
                try {
                    mViewModel?.feedNowF01(this,it.toInt()*10)
                }catch (_:Exception){}
            }
        }
        // Snapshots need an online device and at least one frame per second reported.
        binding.raPhoto.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                if (mFrameRate > 0) {
                    mViewModel?.snapshotHro(this, binding.monitor)
                }
            }
        }
        // Shown while not recording, so this starts a recording. recordHro switches recording on
        // or off, as stopRecordVideo relies on.
        binding.raVideo.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                mViewModel?.recordHro(this, binding.monitor)
            }
        }
        // Shown only while recording, so this stops it. The timer text is reset before the call.
        binding.raVideo2.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                if (mFrameRate > 0) {
                    binding.tvVideoTime.text="00:00"
                    mViewModel?.recordHro(this, binding.monitor)
                }
            }
        }
        // Listening is stopped before talking. Without microphone permission a snackbar is kept in
        // the snackbar field so the permission callbacks can dismiss it, and the permission is
        // requested.
        binding.raTalk.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                mViewModel?.stopListener(binding.monitor)

                if (PermissionUtil.checkPermission(this, pers)) {
                    setTalk()
                }else{
                    SnackBarUtil2.show(this, binding.raBack,LangComm.getString("lang_key_1063")) {
                        snackbar = it
                    }
                    PermissionUtil.requestPermissionAct(this, pers)
                }
            }
        }
        // Ends any talk session before switching listening. Without permission it only requests
        // it, yet still toggles listening.
        binding.raListen.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this,device)){
                isTalk=false
                if (PermissionUtil.checkPermission(this, pers)) {
                    isTalk=false
                    mViewModel?.talkHro(AudioTalker.UNTALK, binding.monitor)
                    binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
                }else{
                    PermissionUtil.requestPermissionAct(this, pers )
                }
                mViewModel?.listenerHor(binding.monitor)

            }
        }
        // The device model is copied into the details object before it is passed to the settings
        // screen with the uid.
        binding.raSet.clickWithTrigger {
            (mViewModel?.deviceInfo?.value)?.let { deviceInfo ->
                var intent=Intent(this,F01SetActivity::class.java)
                mViewModel?.deviceDetails?.value?.let {
                      it.deviceMode= mViewModel?.deviceInfo?.value?.devModel
                }
                intent.putExtra(F10HomeActivity.DETAILS,mViewModel?.deviceDetails?.value)
                intent.putExtra(F10HomeActivity.UID,deviceInfo.devUid)
                startActivity(intent)
            }
        }
        binding.ivPet.clickWithTrigger {
        }
    }

    /**
     * Only calls recordHro while a recording is running, so that it stops instead of starting one.
     */
    private fun stopRecordVideo() {
        if (binding.monitor.isRecording)
            mViewModel?.recordHro(this, binding.monitor)
    }

    /**
     * Linear search of the shared home list by deviceCode that returns the first match. A null or
     * empty list, or no match, returns null.
     */
    fun getHomeDevice(deviceCode: String): HomeDevice? {
        var datas = deviceVm.homeData.value
        if (datas != null && datas!!.size > 0) {
            val size = datas!!.size
            for (i in 0 until size) {
                val device = datas!!.get(i)
                if (device != null) {
                    if (device!!.deviceCode.equals(deviceCode)) return device
                }
            }
            return null
        }
        return null
    }
    fun feed(){

        // Blocks feeding only for a non-owner whose manual feed permission exists and is not
        // allowed. Owners and devices without that permission entry go straight to the dialog.
        if (mViewModel?.deviceInfo?.value?.isOwner != 1 && mViewModel?.deviceInfo?.value?.devicePermission?.manualFeed != null&&!mViewModel?.deviceInfo?.value?.devicePermission?.manualFeed!!.isAllow) {
            ToastView.centerShow(this,LangComm.getString("lang_key_848"))
            return
        }
        dialogFeed?.show()
    }
    /**
     * Parses two yyyy-MM-dd strings and returns the whole days from str1 to str2 by integer
     * division of the millisecond gap. Example: str2 one day later gives 86,400,000 / 86,400,000 =
     * 1. A parse error is printed and 0 is returned.
     */
    fun getDistanceTime(str1: String?, str2: String?): Int {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val one: Calendar
        var day = 0L
        try {
            one = Calendar.getInstance()
            one.timeZone = TimeZone.getTimeZone("GMT+8:00")

            val date: Date = df.parse(str1)
            one.time = date

            val date2: Date = df.parse(str2)
            val diff = date2.time - date.time
            day = diff / (24 * 60 * 60 * 1000)
            val hour = diff / (60 * 60 * 1000)
            val min = diff / (60 * 1000)
            val s = diff / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day.toInt()
    }

    /**
     * Order matters: callbacks are registered and the camera attached before startShow. Any
     * leftover recording is stopped, then a reconnect check is queued 5 seconds out.
     */
    override fun onStart() {
        super.onStart()
        isShowing = true
        setLoadingVisible(true)
        val camera = mViewModel?.deviceInfo?.value?.getCamera()
        mViewModel?.register()
        camera?.registerFrameCallback(this)
        camera?.registerIOCallback(this)
        camera?.registerExtraCallback(this)
        val monitor = binding.monitor
        monitor.setMaxZoom(3.0f)
        monitor.attachCamera(camera, 0 )
        monitor.setFullScreen()
        monitor.playMode = PlayMode.PLAY_LIVE
        mViewModel?.deviceInfo?.value?.let {
            // Only models F15 and F18 get two-way voice. Every other model is one-way.
            if (it.devModel.equals( "F15") || it.devModel.equals ( "F18")) {
                monitor.setVoiceType(VoiceType.TWO_WAY_VOICE)
            } else {
                monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
            }
            // Reconnects at once when the status is neither 1 nor 2 and the camera session is
            // down.
            if (it.deviceStatus != 1 && it.deviceStatus != 2) {
                if (!(it.getCamera().isSessionConnected)) {
                    if (camera != null) {
                        camera.reconnect()
                    }
                }
            }
        }

        monitor.registerOnMonitorVideoQualityCallback(this)
        monitor.registerAVChannelRecordStatus(this)
        monitor.startShow()
        monitor.stopRecord()
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
    }

    /**
     * Bound to the looper of the thread that builds the activity. It handles only OPT_RECONNECT
     * and reconnects when the status is still neither 1 nor 2. It does not reschedule itself.
     */
    private val mHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                (mViewModel?.deviceInfo?.value)?.let {
                    if (it.deviceStatus != 1 && it.deviceStatus != 2) {
                        val camera = it.camera
                        if (camera != null) {
                            camera.reconnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes device details on each resume, then calls onStart again. The setup therefore also
     * runs right after the system's own onStart.
     */
    override fun onResume() {
        super.onResume()
        mViewModel?.setGetData(false)
        device?.let {
            if (!TextUtils.isEmpty(it.deviceCode))
                mViewModel?.getDeviceDetails(this, it.deviceCode)
        }
        onStart()
    }

    /**
     * The recording is stopped before the monitor is stopped and torn down, so the record status
     * callback is still registered when it ends.
     */
    override fun onPause() {
        super.onPause()
        isShowing = false
        stopRecordVideo()
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        monitorDestroy()
    }

    /**
     * Clears isShowing and queued messages first, so no late reconnect or stream restart runs
     * after teardown.
     */
    private fun monitorDestroy() {
        isShowing = false
        mHandler.removeCallbacksAndMessages(null)
        val camera = mViewModel?.deviceInfo?.value?.camera
        if (camera != null) {
            camera.unregisterFrameCallback(this)
            camera.unregisterExtraCallback(this)
            camera.unregisterIOCallback(this)
        }
        mViewModel?.unregister()
        binding.monitor.unRegisterAVChannelRecordStatus()
        binding.monitor.unRegisterOnMonitorVideoQualityCallback()
        binding.monitor.onDestroy()
    }

    /**
     * The seconds count is shown as mm:ss. Example: 75 gives "01:15". The start and stop record
     * buttons swap visibility on the status. A stopped recording with a file path is passed to the
     * media scanner so it appears in media apps.
     */
    override fun onAVChannelRecordStatus(status: RecordStatus, file: String?, time: Int) {
        binding.tvVideoTime.text=String.format("%02d:%02d", time / 60 , time % 60)
        binding.raVideo.visibility=if (status!=RecordStatus.RECORDING) View.VISIBLE else View.GONE
        binding.raVideo2.visibility=if (status==RecordStatus.RECORDING) View.VISIBLE else View.GONE
        if (status == RecordStatus.RECORD_STOP) {
            if (!file.isNullOrEmpty()) {
                AppLog.Loge("onAVChannelRecordStatus: file=" + file)
                lifecycleScope.launch {
                    MediaScannerConnection.scanFile(this@F01HomeAct, arrayOf(file), null, null)
                }

            }
        }
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameData(
        camera: Camera?,
        avChannel: Int,
        bmp: Bitmap?,
        time: Long
    ) {
    }

    /**
     * A frame rate of 0 is treated as no video, and the loader stays visible until frames arrive.
     */
    override fun receiveFrameInfo(
        camera: Camera?,
        avChannel: Int,
        bitRate: Long,
        frameRate: Int,
        onlineNm: Int,
        frameCount: Int,
        incompleteFrameCount: Int
    ) {
        mFrameRate = frameRate
        setLoadingVisible(frameRate==0)
    }

    override fun receiveExtraInfo(
        camera: Camera?,
        avChannel: Int,
        eventType: Int,
        recvFrame: Int,
        dispFrame: Int
    ) {
        if (eventType == 16) {
            binding.monitor.monitorVideoQuality
        }
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        // IO message type 811 cancels the pending reconnect check.
        if (avIOCtrlMsgType == 811) {
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    /**
     * FHD is kept only when disInt is 0 or more. Otherwise the quality drops to HD or SSD,
     * depending on HD_WARING_STATUS, and is applied to the monitor. The progress dialog is then
     * left open and the method returns early. The progress dialog is only dismissed at the end of
     * a later callback for a quality this screen accepts.
     */
    override fun onMonitorVideoQuality(quality: VideoQuality) {
        this.quality = quality
        AppLog.e("高清吗---- "+quality)
        when (quality) {
            VideoQuality.FHD -> {
                if (disInt>=0){
                    if (Constant.HD_WARING_STATUS){
                        binding.tvSetVideo.text=LangComm.getString("lang_key_1139")
                    }else{
                        binding.tvSetVideo.text=LangComm.getString("lang_key_785")
                    }
                    binding.hdImg.visibility=View.VISIBLE
                    binding.tvSetVideo.setTextColor(resources.getColor(R.color.c_FFC300))
                }else{
                    if (Constant.HD_WARING_STATUS){
                        this.quality=VideoQuality.HD
                        binding.tvSetVideo.text=LangComm.getString("lang_key_785")
                    }else{
                        this.quality=VideoQuality.SSD
                        binding.tvSetVideo.text=LangComm.getString("lang_key_787")
                    }
                    binding.monitor.setMonitorVideoQuality(this.quality)
                    mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    return
                }

            }
            VideoQuality.HD -> {
                if (Constant.HD_WARING_STATUS){
                    binding.tvSetVideo.text=LangComm.getString("lang_key_785")
                }else{
                    binding.tvSetVideo.text=LangComm.getString("lang_key_786")
                }
                binding.hdImg.visibility=View.GONE
                binding.tvSetVideo.setTextColor(resources.getColor(R.color.white))
            }
            else ->{
                if (Constant.HD_WARING_STATUS){
                    binding.tvSetVideo.text=LangComm.getString("lang_key_785")
                }else{
                    binding.tvSetVideo.text=LangComm.getString("lang_key_787")
                }
                binding.hdImg.visibility=View.GONE
                binding.tvSetVideo.setTextColor(resources.getColor(R.color.white))
            }
        }
        mProgressDialog.dismiss()

    }

    /**
     * A granted permission removes the explanation snackbar shown by the talk button.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }

    /**
     * The settings dialog is shown only when every denied permission is one this screen asked for.
     * Closing it dismisses the snackbar.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val permissionList = pers.toList()
        if (permissionList.containsAll(perms)) {
            PermissionUtil.showPermissionDialog(this) {
                snackbar?.dismiss()
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<String>,grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 将结果交给 EasyPermissions 处理
        // 只要Activity实现了 EasyPermissions.PermissionCallbacks (或Fragment)
        // 这句代码就会自动回调 onPermissionsGranted / onPermissionsDenied
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * The loader and its backing view always share visibility.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible)View.VISIBLE else View.GONE
    }

    /**
     * AutoSize scales layouts as if the screen width were 667dp, matching the landscape layout.
     */
    override fun getSizeInDp(): Float {
        return 667f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
    /**
     * Microphone access is the only permission checked before talking or listening.
     */
    private var pers = arrayOf(
        Manifest.permission.RECORD_AUDIO,
    )
}

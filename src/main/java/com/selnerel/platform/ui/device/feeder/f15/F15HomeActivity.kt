/*
 * Shows a live camera view of one feeder device, chosen by the uid extra, with controls for
 * feeding, snapshots, recording, talk, listening, video quality and settings. initView finds the
 * device in deviceVm.homeData and passes it to the view model, whose LiveData (deviceInfo,
 * deviceDetails, audioStatus) drive the title, battery and icon tints set up in initData. onStart
 * attaches the device camera to the monitor view and registers this activity for the camera's
 * callbacks and the monitor's quality and record-status callbacks; onPause unregisters them and
 * destroys the monitor. A delayed handler message retries the connection after each start,
 * frame-rate reports toggle the loading overlay, and a stopped recording is copied into the shared
 * media store off the main thread.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityF10HomeBinding
import com.selnerel.platform.selfview.DialogChooseVideoMode
import com.selnerel.platform.selfview.DialogFeed
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.StatusBarUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.tutk.IOTC.Camera
import com.tutk.IOTC.camera.VideoQuality
import com.tutk.IOTC.listener.IAVChannelRecordStatus
import com.tutk.IOTC.listener.OnExtraCallback
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.player.AudioTalker
import com.tutk.IOTC.player.MonitorVer
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.RecordStatus
import com.tutk.IOTC.status.VoiceType

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Implements the camera library's frame, IO, extra-info, video-quality and record-status listener
 * interfaces, so that this one instance can be registered with both the camera and the monitor
 * view in onStart.
 */
class F15HomeActivity : BaseActivity<F10DeviceVm, ActivityF10HomeBinding>(), OnFrameCallback,
    MonitorVer.OnMonitorVideoQualityCallback, IAVChannelRecordStatus, OnExtraCallback,
    OnIOCallback {
    companion object {
        /**
         * Extra keys: UID is read in initView and passed on to the plan and settings screens, and
         * DETAILS carries the serialized device details to F10SetActivity.
         */
        val UID = "uid"
        val DETAILS = "details"
    }

    /**
     * Message code for mHandler. It is posted 5000 ms after each onStart, and
     * removeCallbacksAndMessages(null) in onPause drops it if it has not fired yet.
     */
    private val OPT_RECONNECT = 2010
    private var dialog: DialogFeed? = null
    private var dialogFeed: DialogFeedSelect? = null
    private var dialogSetVideo: DialogChooseVideoMode? = null
    /**
     * The single runtime permission that the talk button checks before toggling talk.
     */
    private val pers = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Local talk state flipped by setTalk; it decides whether the next tap sends TALK or UNTALK.
     */
    private var isTalk = false
    private var isRECORD_AUDIO = false
    private var isShowBattery = false
    private var isShowing = false
    var uid: String? = null
    var device: HomeDevice? = null
    private var oldHeight = 0
    /**
     * Starts as SSD to match the label set in initView, and is replaced by whatever the video-mode
     * dialog picks.
     */
    var quality = VideoQuality.SSD
    /**
     * Last frame rate reported by receiveFrameInfo. Snapshot and the start-recording button act
     * only while it is above zero, that is, once frames are arriving.
     */
    private var mFrameRate = 0
    override fun getViewBinding(inflater: LayoutInflater): ActivityF10HomeBinding {
        setNeedPadding(false)
        return ActivityF10HomeBinding.inflate(inflater)
    }

    override fun getViewModel(): F10DeviceVm = ViewModelProvider(this)[F10DeviceVm::class.java]

    override fun initView() {
        setMargin(binding.ra)
        setRegisterEventBus(true)
        binding.tvSetVideo.text =
            LangComm.getString("lang_key_787")
        StatusBarUtil.setNavigationBar(this, 8)
        mViewModel?.mPermissionLauncher?.let {
            lifecycle.addObserver(it)
        }
        uid = intent.extras?.getString(UID)
        if (oldHeight == 0) {
            // Keeps a 16:9 height derived from the screen width, for example 1080 px wide gives
            // 1080 * 9 / 16 = 607 after integer division; it is computed only once because of the
            // zero check.
            oldHeight = resources.displayMetrics.widthPixels * 9 / 16
        }
        // A missing or empty uid extra closes the screen before any dialog or observer is created.
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        var has = false
        // only a single matching device is accepted
        device = deviceVm.homeData.value?.singleOrNull { v ->
            v.devUid == uid
        }.also {
            if (it != null) has = true
        }
        // has stays false both when no entry matches and when two or more entries share the uid,
        // because singleOrNull yields null in either case; the screen then closes.
        if (!has) {
            finish()
            return
        }
        device?.let {
            mViewModel?.setDevice(it)
        }
        StatusBarUtil.setStatusBarTextColor(
            this,
            resources.getColor(R.color.black)
        )
        // The null checks create each bottom-sheet dialog once, so a repeated initView keeps the
        // existing instances and their listeners.
        if (dialog == null)
            dialog = DialogFeed(
                this,
                R.style.BottomSheetDialog
            )
        if (dialogFeed == null) {
            dialogFeed =
                DialogFeedSelect(this, R.style.BottomSheetDialog)
        }
        if (dialogSetVideo == null) {
            dialogSetVideo =
                DialogChooseVideoMode(
                    this,
                    R.style.BottomSheetDialog
                )
        }
        // The feed-select dialog gets a count and a weight that AppUtils derives from the device
        // model.
        device?.let {
            dialogFeed?.setNmu(AppUtils.feedNum(it.devModel))
            dialogFeed?.setWeight(AppUtils.feedWeight(it.devModel))
        }
        // Tints the talk icon blue only when the flag turns true; a false value leaves the current
        // tint unchanged.
        mViewModel?._isRECORD_AUDIO?.observe(this) {
            isRECORD_AUDIO = it
            AppLog.e("说 监听---- $isRECORD_AUDIO")
            if (it) {
                binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            }
        }
    }

    /**
     * Moves the top bar below the status bar: the top margin becomes the status-bar height plus 5,
     * so a height of 72 gives 77.
     */
    private fun setMargin(view: View) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = DensityUtil.getStateBarHeight(this) + 5
        view.layoutParams = layoutParams
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger { finish() }
        binding.raFeed.clickWithTrigger { dialog?.show() }
        // Item index 0 opens the feed records with the device code, 1 goes through feed() and its
        // permission check, and any other index opens F15FeedPlanActivity with the uid and model.
        dialog?.setOnItemClickListener {
            when (it) {
                0 -> {
                    val intent = Intent(this, F10FeedRecordActivity::class.java)
                    intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                    startActivity(intent)
                }

                1 -> {
                    feed()
                }

                else -> {
                    val intent = Intent(this, F15FeedPlanActivity::class.java)
                    intent.putExtra(UID, uid)
                    intent.putExtra("devModel", device?.devModel)
                    startActivity(intent)
                }
            }
        }
        binding.tvSetVideo.clickWithTrigger {
            dialogSetVideo?.show()
        }
        // Index 1 selects SSD, 2 selects HD, and anything else selects FHD. The label is updated
        // first, then the monitor is asked to switch. The monitor's later report comes back
        // through onMonitorVideoQuality.
        dialogSetVideo?.setOnItemClickListener {
            when (it) {
                1 -> {
                    quality = VideoQuality.SSD
                    binding.tvSetVideo.text =
                        LangComm.getString("lang_key_787")
                }

                2 -> {
                    quality = VideoQuality.HD
                    binding.tvSetVideo.text =
                        LangComm.getString("lang_key_786")
                }

                else -> {
                    quality = VideoQuality.FHD
                    binding.tvSetVideo.text =
                        LangComm.getString("lang_key_785")
                }
            }
            binding.monitor.setMonitorVideoQuality(quality)
        }
        // The picked item is parsed as an Int and multiplied by 10, so "3" sends 30 together with
        // "0". A non-numeric item throws NumberFormatException, which the empty catch absorbs, and
        // nothing is sent.
        dialogFeed?.setOnItemClickListener {
            try {
                mViewModel?.feedNow(ac = this@F15HomeActivity, it.toInt() * 10, "0")
            } catch (e: Exception) {
            }
        }
        // A snapshot is taken only when the device status check passes and frames are arriving.
        binding.raPhoto.clickWithTrigger {
            val isCan = AppUtils.checkDeviceStatus(this@F15HomeActivity, device)
            if (isCan && mFrameRate > 0) {
                mViewModel?.snapshotVer(this@F15HomeActivity, binding.monitor)
            }
        }
        // raVideo1 is visible only while recording (see onAVChannelRecordStatus). Tapping it makes
        // the same recordVer call that stopRecordVideo uses on an active recording, and it skips
        // the frame-rate check so a stalled stream can still be stopped.
        binding.raVideo1.clickWithTrigger {
            val isCan = AppUtils.checkDeviceStatus(this@F15HomeActivity, device)
            if (isCan) {
                mViewModel?.recordVer(this@F15HomeActivity, binding.monitor)
            }
        }

        // Resets the elapsed-time label before starting, and starts only once frames are arriving.
        binding.raVideo2.clickWithTrigger {
            binding.tvVideoTime.text = "00:00"
            val isCan = AppUtils.checkDeviceStatus(this@F15HomeActivity, device)
            if (isCan && mFrameRate > 0) {
                mViewModel?.recordVer(this@F15HomeActivity, binding.monitor)
            }
        }
        // Without the audio permission the tap only requests it and leaves the talk state
        // unchanged; the user has to tap again to talk.
        binding.raTalk.clickWithTrigger {
            AppLog.e("shuo11")
            val isCan = AppUtils.checkDeviceStatus(this@F15HomeActivity, device)
            if (isCan)
                if (PermissionUtil.checkPermission(this@F15HomeActivity, pers)) {
                    setTalk()
                } else {
                    PermissionUtil.requestPermissionAct(this@F15HomeActivity, pers)
                }
        }
        binding.raListen.clickWithTrigger {
            val isCan = AppUtils.checkDeviceStatus(this@F15HomeActivity, device)
            if (isCan) {
                mViewModel?.listenerVer(binding.monitor)
            }
        }
        binding.raSet.clickWithTrigger {
            // Nothing happens until deviceInfo holds a value.
            mViewModel?.deviceInfo?.value?.let {
                val intent = Intent(this@F15HomeActivity, F10SetActivity::class.java)
                // Before deviceDetails has loaded, no details are passed and F10SetActivity loads
                // them itself. Otherwise deviceInfo's model is written into them before they are passed on.
                mViewModel?.deviceDetails?.value?.deviceMode =
                    mViewModel?.deviceInfo?.value?.devModel
                intent.putExtra(DETAILS, mViewModel?.deviceDetails?.value as Serializable?)
                intent.putExtra(UID, it.devUid)
                startActivity(intent)
            }
        }
        binding.raPet.clickWithTrigger {
        }
    }

    /**
     * deviceDetails has two observers here: the first drives the battery widgets and the second
     * loads the pet portrait. The homeData observer hands a refreshed device entry to the view
     * model; unlike initView, a missing or duplicated uid leaves the current device in place.
     */
    override fun initData() {
        mViewModel?.deviceInfo?.observe(this) {
            binding.tvTitle.text = it.deviceName
        }
        mViewModel?.deviceDetails?.observe(this) {
            AppLog.e("电量=== " + it.power + "....." + it.chr)
            binding.raBattery.visibility = View.VISIBLE
            isShowBattery = true
            binding.itemBattery.setProgress(it.power)
            binding.itemBatteryRed.setProgress(it.power)
            showPower()
            // A power of 20 or less shows only the red bar, so 20 is red and 21 is normal. A chr
            // of 0 hides the charging icon and any other value shows it.
            if (it.power <= 20) {
                binding.itemBatteryRed.visibility = View.VISIBLE
                binding.itemBattery.visibility = View.GONE
            } else {
                binding.itemBatteryRed.visibility = View.GONE
                binding.itemBattery.visibility = View.VISIBLE
            }
            if (it.chr == 0) {
                binding.batteryIng.visibility = View.GONE
            } else {
                binding.batteryIng.visibility = View.VISIBLE
            }
        }
        mViewModel?.audioStatus?.observe(this) {
            if (it) {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            } else
                binding.ivListen.drawable.setTint(resources.getColor(R.color.white))
        }
        mViewModel?.deviceDetails?.observe(this) {
            it?.pet?.portrait?.let { url ->
                ImageUtil.getCircleImageToIv(
                    this,
                    binding.ivPet,
                    url,
                    R.mipmap.icon_default_pet
                )
            }
        }
        deviceVm.homeData.observe(this) { data ->
            val get = data?.singleOrNull { v ->
                v.devUid == uid
            }
            get?.let {
                mViewModel?.setDevice(it)
            }
        }
    }

    /**
     * Toggles talk. The view model is told TALK or UNTALK on the monitor, and the icon tint
     * follows the new state: blue while talking, white otherwise.
     */
    private fun setTalk() {
        if (!isTalk) {
            isTalk = true
            mViewModel?.talkVer(AudioTalker.TALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
        } else {
            isTalk = false
            mViewModel?.talkVer(AudioTalker.UNTALK, binding.monitor)
            binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
        }
    }

    /**
     * Derives the online battery indicators from the loading overlay. While the overlay is visible
     * (no frames yet), the offline image is shown instead. It is called from the details observer
     * and from setLoadingVisible, so it follows whichever changed last.
     */
    private fun showPower() {
        if (binding.loading.visibility != View.VISIBLE) {
            binding.btOnline2.visibility = View.VISIBLE
            binding.reBatteryOnline.visibility = View.VISIBLE
            binding.imgBatteryOfline.visibility = View.GONE
        } else {
            binding.btOnline2.visibility = View.GONE
            binding.reBatteryOnline.visibility = View.GONE
            binding.imgBatteryOfline.visibility = View.VISIBLE
        }
    }

    /**
     * Non-owners (isOwner other than 1) are stopped with a notice only when a manualFeed
     * permission exists and isAllow is false. A missing deviceInfo, devicePermission or manualFeed
     * falls through to the feed dialog.
     */
    private fun feed() {
        mViewModel?.deviceInfo?.value?.let {
            if (it.isOwner != 1) {
                it.devicePermission?.let { permission ->
                    if (permission.manualFeed != null) {
                        if (!permission.manualFeed.isAllow) {
                            ToastView.centerShow(
                                this,
                                LangComm.getString("lang_key_848")
                            )
                            return
                        }
                    }
                }
            }
        }
        dialogFeed?.show()
    }

    override fun initLanguage() {}

    /**
     * The loading overlay is shown right away and stays until receiveFrameInfo reports a non-zero
     * frame rate. If deviceInfo has no camera yet, no callbacks are registered and attachCamera
     * receives null.
     */
    override fun onStart() {
        super.onStart()
        isShowing = true
        binding.loading.visibility = View.VISIBLE
        val camera = mViewModel?.deviceInfo?.value?.camera
        camera?.registerFrameCallback(this)
        camera?.registerIOCallback(this)
        camera?.registerExtraCallback(this)
        binding.monitor.apply {
            this.setMaxZoom(3F)
            this.attachCamera(camera, 0)
            this.setFullScreen()
            this.setOnClickListener { }
            this.setPlayMode(PlayMode.PLAY_LIVE)
            mViewModel?.deviceInfo?.value?.let {
                // Models F15 and F18 get two-way voice and every other model one-way.
                if (it.devModel.equals("F15") || it.devModel.equals("F18")) {
                    this.voiceType = VoiceType.TWO_WAY_VOICE
                    AppLog.e("是F15")
                } else {
                    this.voiceType = VoiceType.ONE_WAY_VOICE
                }
                // A reconnect is attempted only when deviceStatus is neither 1 nor 2 and the
                // camera session is not already connected.
                if (it.deviceStatus != 1 && it.deviceStatus != 2) {
                    if (!it.camera.isSessionConnected) {
                        camera?.reconnect()
                    }
                }
            }
            this.registerOnMonitorVideoQualityCallback(this@F15HomeActivity)
            this.registerAVChannelRecordStatus(this@F15HomeActivity)
            this.startShow()
            // stopRecord comes after startShow so that each start begins the live view without an
            // active recording on the monitor.
            this.stopRecord()
            AppLog.e("运行=开始show==")
            mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
        }
    }


    /**
     * Asks for fresh device details and then runs onStart again, so the monitor that onPause
     * destroyed is set up again when the activity only paused and did not stop.
     */
    override fun onResume() {
        super.onResume()
        device?.let {
            mViewModel?.getDeviceDetails(this, it.deviceCode)
        }
        onStart()
    }

    /**
     * Recording is stopped while the monitor still exists, so its isRecording is read before
     * teardown. The pending reconnect is then dropped, and only after that are the monitor and
     * callbacks released.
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
     * Calls recordVer only while the monitor reports a recording, because in that state the same
     * call is what ends it.
     */
    private fun stopRecordVideo() {
        if (binding.monitor.isRecording)
            mViewModel?.recordVer(this, binding.monitor)
    }

    private fun monitorDestroy() {
        isShowing = false
        mViewModel?.deviceInfo?.value?.camera?.apply {
            this.unregisterFrameCallback(this@F15HomeActivity)
            this.unregisterExtraCallback(this@F15HomeActivity)
            this.unregisterIOCallback(this@F15HomeActivity)
        }
        binding.monitor.unRegisterAVChannelRecordStatus()
        binding.monitor.unRegisterOnMonitorVideoQualityCallback()
        binding.monitor.onDestroy()
    }

    /**
     * The handler is bound to the looper of the thread that builds the activity; the !! throws if
     * that thread has none.
     */
    var mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            // One retry per onStart. It reconnects under the same deviceStatus condition as
            // onStart but without the session check, always restarts the show, and does not post
            // itself again.
            if (msg.what == OPT_RECONNECT) {
                mViewModel?.deviceInfo?.value?.let {
                    AppLog.e("重连==== " + it.deviceStatus)
                    if (it.deviceStatus != 1 && it.deviceStatus != 2) {
                        val camera = it.camera
                        camera.reconnect()
                    }
                }
                binding.monitor.startShow()
            }
        }
    }

    /**
     * i is elapsed seconds shown as mm:ss, so 125 gives "02:05". Minutes are not capped, so 6000
     * gives "100:00". raVideo2 becomes INVISIBLE rather than GONE, so it keeps its layout space
     * while raVideo1 shows.
     */
    override fun onAVChannelRecordStatus(recordStatus: RecordStatus, s: String?, i: Int) {
        binding.tvVideoTime.text = String.format("%02d:%02d", i / 60, i % 60)
        binding.raVideo1.visibility = if (recordStatus == RecordStatus.RECORDING) View.VISIBLE else View.GONE
        if (recordStatus == RecordStatus.RECORDING) {
            binding.raVideo2.visibility = View.INVISIBLE
        } else {
            binding.raVideo2.visibility = View.VISIBLE
        }
        // Only a finished recording with a non-empty path is saved. The copy runs on the IO
        // dispatcher. A failed copy removes its media entry and, like any other exception, reaches
        // catch, which logs it and shows a notice.
        if (recordStatus == RecordStatus.RECORD_STOP) {
            if (s.isNullOrEmpty()) return
            AppLog.Loge("onAVChannelRecordStatus: file=$s")
            lifecycleScope.launch {
                flow {
                    val file = File(s)
                    val sdk29 = Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q
                    // On Android 10 and later the video is copied into a new media entry under
                    // Movies, the app name and the device uid, and the source is then deleted. On
                    // older versions the existing file is registered by path and scanned, and it
                    // stays where it is.
                    if (sdk29) {
                        val resolver = contentResolver
                        val values = ContentValues().apply {
                            put(MediaStore.Video.Media.DESCRIPTION, file.name)
                            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                            put(
                                MediaStore.MediaColumns.MIME_TYPE, "video/mp4"
                            )
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_MOVIES + "/" + getString(R.string.app_selnerel_name)
                                        + "/" + mViewModel?.deviceInfo?.value?.devUid
                            )
                        }
                        // If insert returns null, nothing is copied, the source is kept and the
                        // flow still emits normally.
                        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        if (uri != null) {
                            runCatching {
                                // Copies in 1024-byte chunks until read returns -1. The source
                                // file is deleted only after every stream has been closed.
                                file.inputStream().use { inputStream ->  // 读取源文件
                                    BufferedInputStream(inputStream).use { bis ->
                                        resolver.openOutputStream(uri).use { os ->  // 输出
                                            val buffer = ByteArray(1024)
                                            BufferedOutputStream(os).use { bos ->
                                                while (true) {
                                                    val bytes = bis.read(buffer)
                                                    if (bytes == -1) {
                                                        break
                                                    }
                                                    bos.write(buffer, 0, bytes)
                                                }
                                            }
                                        }
                                    }
                                }
                                file.delete() // 删除
                            }.onFailure { e ->
                                resolver.delete(uri, null, null)
                                throw e
                            }
                        }

                    } else {
                        val resolver = contentResolver
                        if (resolver != null) {
                            val values = ContentValues().apply {
                                put(
                                    MediaStore.MediaColumns.DATA,
                                    file.absolutePath
                                )
                                put(
                                    MediaStore.MediaColumns.DISPLAY_NAME,
                                    file.name
                                )
                                put(
                                    MediaStore.MediaColumns.MIME_TYPE, "video/*"
                                )
                            }
                            resolver.insert(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                values
                            )
                        }
                        MediaScannerConnection.scanFile(
                            this@F15HomeActivity,
                            arrayOf<String?>(file.absolutePath),
                            null,
                            null
                        )
                    }
                    // The emitted value only completes the flow; collect ignores it. flowOn moves
                    // only the upstream block to IO, so catch and its notice run in the
                    // lifecycleScope context on the main thread.
                    emit(1)
                }.flowOn(Dispatchers.IO)
                    .catch { e ->
                        AppLog.Loge("onAVChannelRecordStatus: error=${e.message}")
                        ToastView.centerShow(this@F15HomeActivity, e.message ?: e.toString())
                    }.collect { }
            }
        }
    }

    /**
     * These frame and IO callbacks are required by the interfaces and take no action here.
     */
    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
    }

    override fun receiveExtraInfo(camera: Camera?, avChannel: Int, eventType: Int, recvFrame: Int, dispFrame: Int) {
        if (eventType == 16) {
            binding.monitor.monitorVideoQuality
        }
    }

    /**
     * Stores the rate and shows the loading overlay exactly when it is zero. For example, 15 fps
     * hides the overlay and, through showPower, shows the online battery indicators.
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
        AppLog.e("黑屏吗------ $frameRate")
        setLoadingVisible(frameRate == 0)
    }

    /**
     * Maps the quality reported by the monitor to a dialog mode: HD and SD become 2, FHD becomes
     * 3, and anything else, SSD included, becomes 1. The label follows the same mapping, so an SD
     * report is shown with the HD text.
     */
    override fun onMonitorVideoQuality(quality: VideoQuality) {
        var videoMode = 1
        when (quality) {
            VideoQuality.HD -> {
                videoMode = 2
                binding.tvSetVideo.text =
                    LangComm.getString("lang_key_786")
            }

            VideoQuality.FHD -> {
                videoMode = 3
                binding.tvSetVideo.text =
                    LangComm.getString("lang_key_785")
            }

            VideoQuality.SD -> {
                videoMode = 2
                binding.tvSetVideo.text =
                    LangComm.getString("lang_key_786")
            }

            else -> {
                videoMode = 1
                binding.tvSetVideo.text =
                    LangComm.getString("lang_key_787")
            }
        }
        dialogSetVideo?.setVideoMode(videoMode)
    }

    /**
     * The overlay and viewBack always switch together. showPower runs afterwards because it reads
     * the overlay's new visibility.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        binding.loading.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (isVisible) View.VISIBLE else View.GONE
        showPower()
    }
}

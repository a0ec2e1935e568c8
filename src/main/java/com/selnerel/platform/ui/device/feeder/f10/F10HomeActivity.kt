/*
 * Runs the live camera screen for one feeder device, found in the shared home device list by the
 * uid passed in the intent. The screen also offers feeding, video quality, snapshot, recording,
 * talk, listen, settings and cloud actions. initView resolves the device and builds the dialogs,
 * and setClick wires the buttons and dialog listeners. initData observes the view model's device
 * info and details, and the home list. onStart registers this activity on the camera and monitor
 * and schedules a reconnect check; onPause and monitorDestroy undo those registrations. Shared
 * fields carry state between these paths: quality, disInt (days left before the video deadline),
 * misOwner, isTalk and mFrameRate.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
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
import com.selnerel.platform.ui.device.feeder.cloud.CloudVideoAct
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.StatusBarUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import com.luck.picture.lib.utils.ToastUtils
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the camera library's frame, quality, record-status, extra and IO listeners plus the
 * permission callbacks. onStart registers it on the camera and monitor, and monitorDestroy
 * unregisters it.
 */
class F10HomeActivity : BaseActivity<F10DeviceVm, ActivityF10HomeBinding>(),
    OnFrameCallback, MonitorVer.OnMonitorVideoQualityCallback, IAVChannelRecordStatus, OnExtraCallback, OnIOCallback,
    EasyPermissions.PermissionCallbacks{

    //是否正在播放视频
    private var isShowing = false

    /**
     * Changed by the quality dialog, then overwritten by onMonitorVideoQuality, which may
     * downgrade it when FHD is not allowed.
     */
    private var quality: VideoQuality = VideoQuality.SSD
    fun getQuality(): VideoQuality = quality
    fun setQuality(quality: VideoQuality) {
        this.quality = quality
    }
    /**
     * Whole days from today to the video deadline, or -1 until details with a videoDeadline
     * arrive. A deadline ten days ahead gives 10 and yesterday's gives -1; FHD is allowed only
     * while it is 0 or more.
     */
    private var disInt = -1

    fun getDisInt(): Int = disInt
    /**
     * Last frame rate from receiveFrameInfo; snapshot and start-recording do nothing while it is
     * 0.
     */
    private var mFrameRate: Int = 0

    /**
     * Uses the looper of the thread building the activity and throws if that thread has none. On
     * OPT_RECONNECT it reconnects the camera unless deviceStatus equals 1.
     */
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                mViewModel?.deviceInfo?.value?.let {
                    if (it.deviceStatus != 1) {
                        it.camera?.reconnect()
                    }
                }
            }
        }
    }

    /**
     * Only a message id; the handler reads it when a message arrives, after construction has
     * finished, so declaring it below the handler works.
     */
    private val OPT_RECONNECT = 2010




    override fun getViewBinding(inflater: LayoutInflater): ActivityF10HomeBinding {
        setNeedPadding(false)
        return ActivityF10HomeBinding.inflate(inflater)
    }
    override fun getViewModel() = ViewModelProvider(this)[F10DeviceVm::class.java]


    var device: HomeDevice? = null

    override fun initView() {
        // Pushes the header down by the status bar height plus 5, because setFullScreen below
        // draws the layout under the status bar.
        setMargin(binding.ra)
        // Must be set before details arrive, since the deviceDetails observer formats the deadline
        // with df!!.
        df = SimpleDateFormat("yyyy-MM-dd")
        if (Constant.HD_WARING_STATUS) {
            binding.tvSetVideo.text = LangComm.getString("lang_key_785")
        } else {
            binding.tvSetVideo.text = LangComm.getString("lang_key_787")
        }

        setRegisterEventBus(true)
        StatusBarUtil.setFullScreen(this,8)
        //权限
        mViewModel?.mPermissionLauncher?.let { permissionLauncher ->
            lifecycle.addObserver(permissionLauncher)
        }
        // Without a uid the device cannot be found, so the screen closes at once.
        uid = intent.extras?.getString(UID)
        if (uid.isNullOrEmpty()){
            finish()
            return
        }

        // singleOrNull also gives null when two devices share the uid, so a duplicate closes the
        // screen as well.
        device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        if (device == null){
            finish()
            return
        }
        device?.let {
            mViewModel?.setDevice(it)
        }

        StatusBarUtil.setStatusBarTextColor(this, resources.getColor(R.color.black))

        // Each dialog is built only once; setClick attaches listeners through ?., so a dialog that
        // does not exist by then gets no listener.
        if (dialog == null) dialog = DialogFeed(this, R.style.BottomSheetDialog)
        if (dialogFeed == null) dialogFeed = DialogFeedSelect(this, R.style.BottomSheetDialog)
        if (dialogSetVideo == null) dialogSetVideo = DialogChooseVideoMode(this, R.style.BottomSheetDialog)

        device?.let { dev->
            dialogFeed?.setNmu(AppUtils.feedNum(dev.devModel))
            dialogFeed?.setWeight(AppUtils.feedWeight(dev.devModel))
        }

        // Only tints the talk icon when true; false leaves it unchanged here.
        mViewModel?._isRECORD_AUDIO?.observe(this) { result ->
            if (result){
                binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            }
        }
    }
    private fun setMargin(v: View) {
        val layout = v.layoutParams as ViewGroup.MarginLayoutParams
        layout.topMargin = DensityUtil.getStateBarHeight(this@F10HomeActivity) + 5
        v.layoutParams = layout
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }
        binding.raFeed.clickWithTrigger { dialog?.show() }    //喂食页面
        // Position 0 opens the feed record, 1 runs feed(), any other value opens the feed plan;
        // nothing happens if checkDeviceStatus rejects the device.
        dialog?.setOnItemClickListener { position ->
            if (AppUtils.checkDeviceStatus(this, device)) {
                when (position) {
                    0 -> {
                        val i = Intent(this@F10HomeActivity, F10FeedRecordActivity::class.java)
                        i.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                        i.putExtra(F10FeedRecordActivity.SET_DEFAULT_HEIGHT, true)
                        startActivity(i)
                    }
                    1 -> feed()
                    else -> {
                        val intent = Intent(this@F10HomeActivity, FeedPlanActivity::class.java)
                        intent.putExtra(UID, uid)
                        startActivity(intent)
                    }
                }
            }
        }
        binding.vipLi.setOnClickListener { dialogSetVideo?.show() }


        dialogSetVideo?.setOnItemClickListener { position ->
            AppLog.e("高清   $position")
            if (AppUtils.checkDeviceStatus(this, device)) {
                when (position) {
                    // Checked first, so 0 or any value outside 1..2 takes the FHD path, 2 selects
                    // HD and 1 falls to SMOOTH.
                    !in 1..2 -> {
                        // A deadline not yet passed switches to FHD; otherwise an owner (misOwner
                        // 1) goes to the purchase page and anyone else gets a toast.
                        if (disInt >= 0) {//专业高清
                            quality = VideoQuality.FHD
                            binding.monitor.setMonitorVideoQuality(quality)
                            // The progress dialog is dismissed by onMonitorVideoQuality once the
                            // monitor reports the new quality.
                            mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                            if (Constant.HD_WARING_STATUS) {
                                binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                            } else {
                                binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                            }
                        } else if (misOwner == 1) {//高清专业
                            //跳转到WebView购买
                            val intent = Intent(this@F10HomeActivity, WebViewOrderNormalActivity::class.java)
                            intent.putExtra("title", LangComm.getString("lang_key_785"))
                            // Looks the device up again in the home list by deviceCode to build
                            // the purchase page.
                            val deviceNow = device?.deviceCode?.let { getHomeDevice(it) }
                            val buyHdStr  = AppUtils.getByeHD(
                                this@F10HomeActivity,deviceNow,DataUtils.getInstance(this@F10HomeActivity).userToke)
                            intent.putExtra("showTitleByNet",true)
                            intent.putExtra("html",buyHdStr)
                            AppLog.Loge("dev 点击购买记录  "+buyHdStr)
                            intent.putExtra("fromWay","hd")
                            intent.putExtra("deviceCode",device?.deviceCode)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(this@F10HomeActivity,LangComm.getString("lang_key_1052"))
                        }
                    }
                    2 -> {
                        quality = VideoQuality.HD
                        binding.hdImg.visibility = View.GONE
                        binding.monitor.setMonitorVideoQuality(quality)
                        mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                        if (Constant.HD_WARING_STATUS) {
                            binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                        } else {
                            binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                        }
                    }
                    else -> {
                        quality = VideoQuality.SMOOTH
                        binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                        binding.hdImg.visibility = View.GONE
                        binding.monitor.setMonitorVideoQuality(quality)
                        mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    }
                }
            }
        }

        dialogFeed?.setOnItemClickListener { cop->
            if (AppUtils.checkDeviceStatus(this, device)){//喂食
                try {
                    // The chosen value is multiplied by 10, so "3" sends 30; any exception from
                    // parsing or the call is caught and ignored.
                    mViewModel?.feedNow(this, cop.toInt()*10,"0")
                } catch (e: Exception) {
                }
            }
        }
        // Requires frames to be arriving, because a snapshot needs a decoded picture on the
        // monitor.
        binding.raPhoto.clickWithTrigger {//拍照
            if (AppUtils.checkDeviceStatus(this, device)){
                if (mFrameRate > 0){
                    mViewModel?.snapshotVer(this,binding.monitor)
                }
            }
        }
        // recordVer toggles recording; this button is visible only while recording (see
        // onAVChannelRecordStatus), so here it stops it without the frame-rate check.
        binding.raVideo1.clickWithTrigger {//录屏（停止录制）
            if (AppUtils.checkDeviceStatus(this, device)){
                mViewModel?.recordVer(this,binding.monitor)
            }
        }
        binding.raVideo2.clickWithTrigger { //录屏（开始录制）
            // Resets the timer text before a start, which onAVChannelRecordStatus then updates.
            binding.tvVideoTime.text = "00:00"
            if (AppUtils.checkDeviceStatus(this, device)){
                if (mFrameRate > 0){
                    mViewModel?.recordVer(this,binding.monitor)
                }
            }
        }

        binding.raTalk.clickWithTrigger {
            if(AppUtils.checkDeviceStatus(this, device)) {
                //点击说话,暂停监听
                if (device != null) {
                    // F15A, F15 and F18 use two-way voice (set in onStart), so only the other
                    // models stop listening before talking.
                    if (!(device!!.devModel.equals("F15A")) && !(device!!.devModel.equals("F15"))&& !(device!!.devModel.equals("F18"))){
                        mViewModel?.stopListenerVer(binding.monitor)
                    }
                }
                //申请麦克风权限
                if (PermissionUtil.checkPermission(this@F10HomeActivity, pers)) {
                    setTalk()
                } else {
                    SnackBarUtil2.show(this@F10HomeActivity, binding.raBack,
                        LangComm.getString("lang_key_1063")) { snackbar = it }
                    PermissionUtil.requestPermissionAct(this, pers)
                }
            }
        }
        binding.raListen.clickWithTrigger {
            if (AppUtils.checkDeviceStatus(this, device)){
                // The one-way models first turn talking off and reset its icon, then listen; F15A,
                // F15 and F18 toggle listening directly.
                device?.let { dev->
                    if (dev.devModel.equals("F15A") || dev.devModel.equals("F15") || dev.devModel.equals("F18")){
                        //F15A、F15、F18
                        mViewModel?.listenerVer(binding.monitor)
                    }else{
                        isTalk = false
                        if (PermissionUtil.checkPermission(this@F10HomeActivity, pers)) {
                            isTalk = false
                            mViewModel?.talkVer(AudioTalker.UNTALK, binding.monitor)
                            binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
                        } else {
                            PermissionUtil.requestPermissionAct(this, pers)
                        }
                        mViewModel?.listenerVer(binding.monitor)
                    }
                }
            }
        }
        binding.raSet.clickWithTrigger {
            // Nothing opens until deviceInfo has a value.
            mViewModel?.deviceInfo?.value?.let {
                val intent = Intent(this, F10SetActivity::class.java)
                // Before deviceDetails has loaded, no details are passed and F10SetActivity loads
                // them itself. Otherwise the model string is copied into them before they are passed on.
                mViewModel?.deviceDetails?.value?.setDeviceMode(mViewModel?.deviceInfo?.value?.devModel)
                intent.putExtra(DETAILS, mViewModel?.deviceDetails?.value)
                intent.putExtra(UID, it.devUid)
                startActivity(intent)
            }
        }
        binding.raPet.clickWithTrigger { }

        binding.raCloud.clickWithTrigger {
            device?.let {
                // The result arrives through mCloudVm.isCreateDev, whose observer in initData
                // opens CloudVideoAct.
                mViewModel?.mCloudVm?.getAccessToken(this@F10HomeActivity, it,true)
            }
        }
    }

    /**
     *  从首页设备列表中按deviceCode查找设备
     */
    private fun getHomeDevice(deviceCode: String): HomeDevice? {
        // Linear scan returning the first match, so duplicates give the first one; a null list, an
        // empty list or no match gives null.
        var deviceNow: HomeDevice? = null
        deviceVm.homeData.value?.let { devs->
            if (devs != null && devs.size > 0){
                for (i in devs.indices){
                    if (devs[i].deviceCode == deviceCode){
                        deviceNow = devs[i]
                        break
                    }
                }
            }
        }
        return deviceNow
    }

    private fun stopRecordVideo() {
        // Guarded because recordVer toggles; calling it while idle would start a recording.
        if (binding.monitor.isRecording) {
            mViewModel?.recordVer(this, binding.monitor)
        }
    }

    /**
     * Toggled by setTalk and cleared when the listen button switches talking off.
     */
    private var isTalk = false
    private var isShowBuy = true

    /**
     * Flips between TALK and UNTALK and tints the talk icon blue or white to match isTalk.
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

    private var df: SimpleDateFormat? = null

    override fun initData() {
        mViewModel?.deviceInfo?.observe(this) {
            binding.tvTitle.text = it.deviceName
            when (it.devModel) {
                "F10", "F10A", "F15A" -> {
                    // The cloud button appears only for F10, F10A and F15A, and only when
                    // CLOUD_STATUS is on and the user is the owner.
                    binding.raCloud.visibility = if ( (Constant.CLOUD_STATUS) && (it.isOwner == 1)) View.VISIBLE else View.GONE
                }
                else -> binding.raCloud.visibility = View.GONE
            }

            // When status is 2 while showing, any pending reconnect is cancelled, playback starts
            // and another check is queued 5 s later; the handler does nothing if status is 1 by
            // then. Any other status reconnects immediately and shows the loading view.
            if (it.deviceStatus == 2 && isShowing) {
                mHandler.removeMessages(OPT_RECONNECT)
                binding.monitor.startShow()
                setLoadingVisible(false)
                mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
            } else if (it.deviceStatus != 2 && isShowing) {
                mHandler.sendEmptyMessage(OPT_RECONNECT)
                setLoadingVisible(true)
            }
        }

        mViewModel?.audioStatus?.observe(this) {
            AppLog.e("dev说话监听-=-- $it")
            if (it) {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            } else{
                binding.ivListen.drawable.setTint(resources.getColor(R.color.white))
            }
        }
        mViewModel?.deviceDetails?.observe(this) {
            // Serializes the details to JSON to see whether a videoDeadline key is present;
            // without one, disInt keeps its previous value.
            if (AppUtils.parseObjToJsonStr(it).contains("videoDeadline")) {
                //视频到期时间，单位毫秒
                val videoDeadline = it.videoDeadline
                // Both values are cut to yyyy-MM-dd strings before comparing, so the time of day
                // is dropped; a deadline later today gives 0 and still allows FHD.
                val ff = df!!.format(Date(videoDeadline))
                val df2 = SimpleDateFormat("yyyy-MM-dd")
                val now = df2.format(Date())
                disInt = getDistanceTime(now, ff)
                setDisInt(disInt)
            }
            AppLog.e("有效期=---- ......$disInt")
            // The dialog gets 1 with the day count while the deadline has not passed, and 2
            // otherwise.
            if (disInt >= 0) {
                dialogSetVideo?.setVideoVIP(1, disInt)
            } else {
                dialogSetVideo?.setVideoVIP(2, disInt)
            }

            if (it != null) {
                val pet = it.pet
                if (pet?.portrait != null) {
                    ImageUtil.getCircleImageToIv(
                        this@F10HomeActivity,
                        binding.ivPet,
                        pet.portrait,
                        R.mipmap.icon_default_pet
                    )
                }
            }
            // Only F15 and F18 show a battery; power 20 or below swaps to the red bar (20 is red,
            // 21 is normal), and a non-zero chr shows the charging icon.
            if (device!!.devModel.equals("F15") || device!!.devModel.equals("F18")) {
                AppLog.e("电量=== " + it.power + "....." + it.chr)
                binding.raBattery.visibility = View.VISIBLE
                binding.itemBattery.progress = it.power
                binding.itemBatteryRed.progress = it.power
                showPower()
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
            device?.let { de->
                misOwner = de.isOwner
            }

        }

        deviceVm.homeData.observe(this){
            // Refreshes the view model with the latest entry for this uid; the device field keeps
            // the object found in initView.
            val deviceNow = it?.singleOrNull { it1 ->
                (it1.devUid == this@F10HomeActivity.uid)
            }
            deviceNow?.let { dev->
                mViewModel?.setDevice(dev)
            }
        }
        mViewModel?.mCloudVm?.isCreateDev?.observe(this){
            if (it){
                val intent = Intent(this, CloudVideoAct::class.java)
                intent.putExtra("deviceCode",device?.deviceCode)
                this@F10HomeActivity.startActivity(intent)
            }
        }
    }

    private fun showPower(){
        // Battery online views show only while the loading overlay is hidden; otherwise the
        // offline icon is shown.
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
     * -1 until details arrive; the quality dialog sends only the value 1 to the purchase page.
     */
    private var misOwner = -1
    fun getMisOwner(): Int = misOwner
    fun setMisOwner(mIsOwner: Int) {
        misOwner = mIsOwner
    }

    private var dialog: DialogFeed? = null
    private var dialogFeed: DialogFeedSelect? = null
    private var dialogSetVideo: DialogChooseVideoMode?=null

    fun setDisInt(disInt: Int) {
        this.disInt = disInt
    }

    //马上喂食
    private fun feed() {
        // A non-owner is blocked only when devicePermission and manualFeed are both present and
        // isAllow is false; the return leaves feed() because let is inline, so the dialog stays
        // closed.
        mViewModel?.deviceInfo?.value?.let { mInfo ->
            if (mInfo.isOwner != 1){
                mInfo.devicePermission?.let { ip ->
                    ip.manualFeed?.let { mf ->
                        if (!mf.isAllow) {
                            ToastView.centerShow(this, LangComm.getString("lang_key_848"))
                            return
                        }
                    }
                }
            }
        }
        dialogFeed?.show()
    }

    //计算两个日期相差的天数
    fun getDistanceTime(str1: String, str2: String): Int {
        var diff: Long
        var day = 0L
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            val cal: Calendar = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("GMT+8:00")
            val one: Date = sdf.parse(str1)
            cal.time = one
            val two: Date = sdf.parse(str2)
            val time1: Long = one.time
            val time2: Long = two.time
            diff = time2 - time1
            day = diff / (24 * 60 * 60 * 1000)
            val hour = diff / (60 * 60 * 1000)
            val min = diff / (60 * 1000)
            val s = diff / 1000
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
        }
        return day.toInt()
    }


    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {
    }

    override fun receiveFrameInfo(camera: Camera?, avChannel: Int, bitRate: Long, frameRate: Int, onlineNm: Int, frameCount: Int, incompleteFrameCount: Int) {
        // A frame rate of 0 shows the loading overlay, and any positive rate hides it.
        mFrameRate = frameRate
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // This message type cancels the pending reconnect check.
        if (avIOCtrlMsgType == 0x032B) {
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun onResume() {
        super.onResume()
        // Details are reloaded on each resume, so the deadline, battery and pet picture follow
        // server changes.
        mViewModel?.setGetData(false)
        device?.let { dev->
            if (!TextUtils.isEmpty(dev.deviceCode)){
                mViewModel?.getDeviceDetails(this, dev.deviceCode)
            }
        }

        onStart()
    }
    override fun onStart() {
        // Camera calls are null-safe, so if deviceInfo has no camera yet nothing is registered and
        // the monitor gets a null camera.
        super.onStart()
        isShowing = true
        setLoadingVisible(true)
        val camera = mViewModel?.deviceInfo?.value?.camera
        mViewModel?.register()
        camera?.registerFrameCallback(this@F10HomeActivity)
        camera?.registerIOCallback(this@F10HomeActivity)
        camera?.registerExtraCallback(this@F10HomeActivity)


        binding.monitor.apply {
            setMaxZoom(3f)
            attachCamera(camera, 0)
            setFullScreen()
            setPlayMode(PlayMode.PLAY_LIVE)
            mViewModel?.deviceInfo?.value?.let {
                if (it.devModel.equals("F15A") || it.devModel.equals("F15")|| it.devModel.equals("F18")){
                    setVoiceType(VoiceType.TWO_WAY_VOICE)
                }else{
                    setVoiceType(VoiceType.ONE_WAY_VOICE)
                }
                // Reconnects at once only when status is neither 1 nor 2 and the session is down;
                // the delayed handler check below covers other cases.
                if (it.deviceStatus != 1 && it.deviceStatus != 2 && camera != null && !camera.isSessionConnected) {
                    camera.reconnect()
                }
            }

            registerOnMonitorVideoQualityCallback(this@F10HomeActivity)
            registerAVChannelRecordStatus(this@F10HomeActivity)
            // Playback starts here only for an online device; otherwise the deviceInfo observer
            // starts it when status becomes 2.
            if (device?.isOnline == true) this.startShow()
            this.stopRecord()
        }

        // Five seconds later the handler reconnects unless status is then 1; a 0x032B IO message
        // or a status-2 update cancels or requeues it.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
    }



    override fun onPause() {
        // Recording is stopped before the monitor is torn down so the current file is closed
        // through recordVer.
        super.onPause()
        isShowing = false
        stopRecordVideo()
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        monitorDestroy()
    }
    /**
     * Undoes onStart: clears pending reconnects and removes every callback registered on the
     * camera and monitor.
     */
    private fun monitorDestroy(){
        isShowing = false
        mHandler.removeCallbacksAndMessages(null)

        mViewModel?.deviceInfo?.value?.camera?.apply {
            this.unregisterFrameCallback(this@F10HomeActivity)
            this.unregisterExtraCallback(this@F10HomeActivity)
            this.unregisterIOCallback(this@F10HomeActivity)
        }
        mViewModel?.unregister()
        binding.monitor.apply {
            unRegisterAVChannelRecordStatus()
            unRegisterOnMonitorVideoQualityCallback()
            onDestroy()
        }
    }


    /**
     * playback is 3 for allowed FHD, 2 for HD or SD and 1 otherwise, and is passed to the dialog.
     * FHD without a valid deadline is downgraded to HD or SSD and returns early, leaving the
     * progress dialog up until the next quality callback.
     */
    override fun onMonitorVideoQuality(status: VideoQuality) {
        quality = status
        var playback = 3
        when (status) {
            VideoQuality.FHD -> {
                if (disInt >= 0) {
                    if (Constant.HD_WARING_STATUS) {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                    } else {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    }
                    binding.tvSetVideo.setTextColor(getColor(R.color.c_FFC300))
                    binding.hdImg.visibility = View.VISIBLE
                } else {
                    playback = 1
                    if (Constant.HD_WARING_STATUS) {
                        quality = VideoQuality.HD
                        binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                    } else {
                        quality = VideoQuality.SSD
                        binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                    }
                    binding.monitor.setMonitorVideoQuality(quality)
                    mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    dialogSetVideo?.setVideoMode(playback)
                    return
                }
            }
            VideoQuality.HD, VideoQuality.SD -> {
                if (Constant.HD_WARING_STATUS) {
                    binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                } else {
                    binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                }
                binding.tvSetVideo.setTextColor(getColor(R.color.white))
                binding.hdImg.visibility = View.GONE
                playback = 2
            }
            else -> {
                if (Constant.HD_WARING_STATUS) {
                    binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                } else {
                    binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                }
                binding.tvSetVideo.setTextColor(getColor(R.color.white))
                binding.hdImg.visibility = View.GONE
                playback = 1
            }
        }
        mProgressDialog.dismiss()
        dialogSetVideo?.setVideoMode(playback)
    }



    override fun onAVChannelRecordStatus(status: RecordStatus, file: String?, time: Int) {
        // Time is in seconds and is shown as mm:ss, so 125 shows "02:05"; minutes are not wrapped,
        // so 3600 shows "60:00".
        binding.tvVideoTime.text = String.format("%02d:%02d", time / 60, time % 60)
        binding.raVideo1.visibility =
            if (status == RecordStatus.RECORDING) View.VISIBLE else View.GONE
        if (status == RecordStatus.RECORDING) {
            binding.raVideo2.visibility = View.INVISIBLE
        } else {
            binding.raVideo2.visibility = View.VISIBLE
        }
        if (status == RecordStatus.RECORD_STOP) {//录屏结束
            if (!file.isNullOrEmpty()){
                AppLog.Loge("onAVChannelRecordStatus: file=$file")
                // The toast with the saved file path is posted through lifecycleScope, so it is
                // dropped if the activity is already destroyed.
                lifecycleScope.launch {
                    ToastView.centerShow(this@F10HomeActivity, file)
                }
            }
        }

    }

    override fun receiveExtraInfo(camera: Camera?, avChannel: Int, eventType: Int, recvFrame: Int, dispFrame: Int) {
        if (eventType == 16) {
            binding.monitor.monitorVideoQuality
        }
    }


    /**
     * The microphone permission that both talk and listen check before switching audio.
     */
    private var pers = arrayOf(Manifest.permission.RECORD_AUDIO)
    var snackbar: Snackbar? = null
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        snackbar?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The dialog appears only when every denied permission is one of pers.
        if (pers.toList().containsAll(perms)) {
            PermissionUtil.showPermissionDialog(this) {
                snackbar?.dismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions, grantResults, this@F10HomeActivity
        )
    }



    /**
     * Read from the intent in initView and passed on to FeedPlanActivity; the home list observer
     * also matches devices on it.
     */
    var uid: String?= null

    //加载界面
    private fun setLoadingVisible(visible: Boolean){
        // Also calls showPower, so the battery views switch between online and offline together
        // with the overlay.
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
        showPower()
    }

    override fun initLanguage() {
    }

    companion object {

        /**
         * Intent extra keys: UID is read in initView and sent to FeedPlanActivity and
         * F10SetActivity, and DETAILS carries the device details to F10SetActivity.
         */
        val UID = "uid"
        val DETAILS = "details"

    }

}

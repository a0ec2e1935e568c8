/*
 * Shows the live screen for one feeder device, whose uid arrives as an intent extra, with the
 * remote video taken from a shared stream room and actions for feeding, snapshots, recording, talk
 * and listen, video mode, cloud video and settings. initView finds the device in the shared
 * home-device list and finishes the screen when it is absent; it also creates the dialogs and
 * binds the room stream. The device-details observer in initData sets disInt and misOwner, and the
 * video-mode dialog handler in setClick reads both later. onResume attaches the room's TextureView
 * and reloads details, onPause detaches the view, and onDestroy stops the stream callbacks, audio
 * and recording.
 */
package com.selnerel.platform.ui.huoshanyun.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RoomBean
import com.selnerel.platform.databinding.ActivityHsyHomeBinding
import com.selnerel.platform.selfview.DialogChooseVideoMode
import com.selnerel.platform.selfview.DialogFeed
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.cloud.CloudVideoAct
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.huoshanyun.hsy.HsyManager
import com.selnerel.platform.ui.huoshanyun.hsy.IStreamStatus
import com.selnerel.platform.ui.huoshanyun.vm.HsyDeviceHomeVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.clickWithTrigger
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
import com.google.android.material.snackbar.Snackbar
import com.luck.picture.lib.utils.ToastUtils
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.type.RemoteVideoState
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import pub.devrel.easypermissions.EasyPermissions

class HsyHomeActivity : BaseActivity<HsyDeviceHomeVm, ActivityHsyHomeBinding>(),
    EasyPermissions.PermissionCallbacks, IStreamStatus {
    /**
     * Created once in initView. Its item index picks the action: 0 opens the feed record list, 1
     * opens the feed amount dialog, and any other index opens the feed plan screen.
     */
    private var feedDialog: DialogFeed? = null

    /**
     * Its item handler in setClick treats 1, 2 and any other index as separate modes. The details
     * observer passes the validity state in through setVideoVIP.
     */
    private var videoModeDialog: DialogChooseVideoMode? = null

    /**
     * Gets a model-specific count and weight in initView. The value the user selects is fed right
     * away.
     */
    private var feedSelectDialog: DialogFeedSelect? = null

    /**
     * Set true in onStart and false in onPause.
     */
    private var isStarted = false

    /**
     * Read from the UID extra. Used to find the device in the home list and passed on to
     * FeedPlanActivity.
     */
    var uid: String? = null
    /**
     * The home-list entry whose devUid matches uid. initView finishes the screen if no entry is
     * found.
     */
    var device: HomeDevice? = null

    /**
     * Day-precision format assigned in initView. The details observer dereferences it with !!, so
     * it must be set before details arrive.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Kept so that both permission callbacks can dismiss the notice shown when talk lacks
     * permission.
     */
    private var snackbar: Snackbar? = null

    /**
     * Belongs to the room bean, not to this layout. A view can have only one parent, so it is
     * added in onResume and removed in onPause and on back.
     */
    private var remoteTextureView: TextureView? = null

    /**
     * The room for HsyManager's current room id. Its uid identifies which remote stream belongs to
     * this screen.
     */
    private var roomBean: RoomBean? =null

    /**
     * Intent extra keys. UID is read in initView and forwarded to FeedPlanActivity and
     * F10SetActivity; DETAILS carries the device details to F10SetActivity.
     */
    companion object{
        val UID="uid"
        val DETAILS="details"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the manager from calling onStreamStatus on this finished activity.
        HsyManager.instance.unRegisterOnStreamStatus(this)
        // Runs only when a room and its uid are known. Inside apply, roomId is the room bean's own
        // field; the calls stop receiving remote audio and publishing local audio.
        roomBean?.apply {
            val uid=roomBean?.uid
            if (uid != null) {
                HsyManager.instance.unsubscribeStreamAudio(uid, roomId)
                HsyManager.instance.unpublishStreamAudio(roomId)
            }
        }
        mViewModel?.stopRecord(this)
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun initLanguage() {

    }

    @SuppressLint("CutPasteId", "ClickableViewAccessibility")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun setClick() {
        //返回
        binding.raBack.clickWithTrigger {
            // Detaches the shared video view so it is not left inside this screen's hierarchy
            // after finish.
            binding.frameRemoteView.removeView(remoteTextureView)
            finish()
        }
        binding.raFeed.clickWithTrigger {
            feedDialog?.show()
        }
        //feed dialog
        feedDialog?.setOnItemClickListener {
            // Every feed action first needs the device status check to pass; if it fails, the
            // click does nothing.
            val checkStatus = AppUtils.checkDeviceStatus(this, device)
            if (checkStatus) {
                when (it) {
                    0 -> {
                        val intent = Intent(this, F10FeedRecordActivity::class.java)
                        intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                        intent.putExtra(F10FeedRecordActivity.SET_DEFAULT_HEIGHT, true)
                        startActivity(intent)
                    }
                    1 -> showFeedSelectDialog()
                    else -> {
                        val intent = Intent(this, FeedPlanActivity::class.java)
                        intent.putExtra(UID, uid)
                        startActivity(intent)
                    }
                }
            }
        }

        //高清/超清选择
        binding.vipLi.setOnClickListener {
            videoModeDialog?.show()
        }
        videoModeDialog?.setOnItemClickListener {
            AppLog.e("高清   $it")

            // Modes 1 and 2 always hide the HD badge and show progress. Mode 2 picks its label
            // from HD_WARING_STATUS.
            if (AppUtils.checkDeviceStatus(this, device)) {
                when (it) {
                    1 -> {
                        binding.tvSetVideo.text = LangComm.getString("lang_key_787")
                        binding.hdImg.visibility = View.GONE
                        mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                    }
                    2 -> {
                        binding.hdImg.visibility = View.GONE
                        mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                        if (Constant.HD_WARING_STATUS) {
                            binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                        } else {
                            binding.tvSetVideo.text = LangComm.getString("lang_key_786")
                        }
                    }

                    else -> {
                        // disInt is the number of days from today to the video deadline. For
                        // example, a deadline two days away gives 2 and enables the mode. The
                        // value stays -1 while details have not loaded and becomes negative once
                        // the deadline has passed.
                        if (disInt >= 0) {
                            mProgressDialog.showProgress(LangComm.getString("lang_key_833"))
                            if (Constant.HD_WARING_STATUS) {
                                binding.tvSetVideo.text = LangComm.getString("lang_key_1139")
                            } else {
                                binding.tvSetVideo.text = LangComm.getString("lang_key_785")
                            }
                        } else {
                            // misOwner is copied from device.isOwner when details arrive. A value
                            // of 1 opens the purchase page; anything else, including the initial
                            // -1, shows a toast.
                            if (misOwner == 1) {
                                val intent =
                                    Intent(this, WebViewOrderNormalActivity::class.java)
                                intent.putExtra("title", LangComm.getString("lang_key_785"))
                                val deviceCode = device?.deviceCode
                                // Looks the device up again by code in the home list. A null code
                                // skips the lookup and passes null to getByeHD.
                                val homeDevice = deviceCode?.let { it1 -> getHomeDevice(it1) }
                                val byeHD = AppUtils.getByeHD(
                                    this,
                                    homeDevice,
                                    DataUtils.getInstance(this).userToke
                                )
                                intent.putExtra("showTitleByNet", true)
                                intent.putExtra("html", byeHD)

                                AppLog.Loge("dev 点击购买记录  $byeHD")

                                intent.putExtra("fromWay", "hd")
                                intent.putExtra("deviceCode", device?.deviceCode)
                                startActivity(intent)
                            } else {
                                ToastUtils.showToast(this, LangComm.getString("lang_key_1052"))
                            }
                        }
                    }
                }
            }
        }

        //投喂
        feedSelectDialog?.setOnItemClickListener {
            val checkStatus = AppUtils.checkDeviceStatus(this, device)
            if (checkStatus) {
                try {
                    // Converts the selected value to an int and multiplies by ten, so "3" sends
                    // 30. A value that is not numeric throws, the exception is caught, and nothing
                    // is fed.
                    mViewModel?.feedNow(this, it.toInt() * 10, "0")
                } catch (e: Exception) {

                }
            }
        }
        //拍照录像
        binding.raPhoto.clickWithTrigger {
            mViewModel?.snapshotVer(this)
        }
        binding.raVideo1.clickWithTrigger {
            // Resets the timer text at once. The recordTime observer hides this button when it
            // receives "-100".
            binding.tvVideoTime.text = "00:00"
            mViewModel?.stopRecord(this)
        }
        binding.raVideo2.clickWithTrigger {
            mViewModel?.recordVer(this)
        }
        binding.raTalk.clickWithTrigger {
            // Talking needs RECORD_AUDIO. Without it, a snackbar is kept in snackbar and the
            // permission is requested; the result reaches onPermissionsGranted or
            // onPermissionsDenied through EasyPermissions.
            if (PermissionUtil.checkPermission(this, permissions)) {
                mViewModel?.talk(this)
            } else {
                SnackBarUtil2.show(this, binding.raBack, LangComm.getString("lang_key_1063")) {
                    snackbar = it
                }
                PermissionUtil.requestPermissionAct(this, permissions)
            }

        }
        binding.raListen.clickWithTrigger {
            mViewModel?.listen(this)
        }
        binding.raSet.clickWithTrigger {
            // Runs only once deviceInfo has a value; before that, the click does nothing.
            mViewModel?.deviceInfo?.value?.run {
                val intent = Intent(this@HsyHomeActivity, F10SetActivity::class.java)
                // The model from deviceInfo is copied onto the details before they are passed on.
                // Before deviceDetails has loaded, none are passed and F10SetActivity loads them
                // itself. Inside run, this is the deviceInfo value, so devUid comes from it.
                mViewModel?.deviceDetails?.value?.deviceMode =mViewModel?.deviceInfo?.value?.devModel
                intent.putExtra(DETAILS, mViewModel?.deviceDetails?.value)
                intent.putExtra(UID, this.devUid)
                startActivity(intent)
            }
        }
        binding.raPet.clickWithTrigger {

        }
        binding.raCloud.clickWithTrigger {
            // Requests a cloud access token for the device. CloudVideoAct opens only when the
            // isCreateDev observer in initData receives true.
            device?.let { it1 -> mViewModel?.mCloudVm?.getAccessToken(this, it1,true) }
        }


    }

    /**
     * Both stay -1 until the device-details observer assigns them, and the video-mode handler
     * reads them.
     */
    var misOwner = -1
    var disInt = -1
    override fun initData() {
        mViewModel?.getRecordTime_2()
        // "-100" is the value that means no recording is running: the timer shows 00:00 and the
        // stop button is hidden. Any other value is shown as the elapsed time.
        mViewModel?.recordTime?.observe(this) {
            if (it == "-100") {
                binding.tvVideoTime.text = "00:00"
                binding.raVideo1.visibility = View.GONE
            } else {
                binding.tvVideoTime.text = it
                binding.raVideo1.visibility = View.VISIBLE
            }
        }

        //设备信息
        mViewModel?.deviceInfo?.observe(this) {
            // The cloud button appears only when cloud is enabled globally, the user's isOwner is
            // 1, and the model is F10, F10A or F15A.
            binding.tvTitle.text = it!!.deviceName
            val modMach= it!!.devModel == "F10" ||it!!.devModel == "F10A" || it!!.devModel == "F15A"
            if (Constant.CLOUD_STATUS && it!!.isOwner==1&&modMach){
                binding.raCloud.visibility = View.VISIBLE
            }else{
                binding.raCloud.visibility = View.GONE
            }

        }
        //说话监听状态
        mViewModel?.listenAudioStatus?.observe(this) {
            AppLog.e("dev说话监听-=-- $it")
            if (it) {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.white))
            }
        }
        //设备详情
        mViewModel?.deviceDetails?.observe(this) { it ->
            val jsonInfo = AppUtils.parseObjToJsonStr(it)
            // Only serialized details that include videoDeadline change disInt. The deadline
            // millis and today are both reduced to day strings, then compared. For example, today
            // to a deadline three days later gives 3, and a deadline yesterday gives -1. When the
            // field is absent, disInt keeps its previous value.
            if (jsonInfo.contains("videoDeadline")) {
                val date = dateFormat!!.format(Date(it!!.videoDeadline))
                val now = Date()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val format = sdf.format(now)
                disInt = getDistanceTime(format, date)
            }
            AppLog.e("有效期=---- ......$disInt")
            // Any day count of zero or more selects state 1 in the dialog, and a negative count
            // selects state 2. The count itself is passed along too.
            if (disInt >= 0) {
                videoModeDialog?.setVideoVIP(1, disInt)
            } else {
                videoModeDialog?.setVideoVIP(2, disInt)
            }

            if (it != null && it.pet != null && it.pet.portrait != null) {
                val icHead = it.pet.portrait
                ImageUtil.getCircleImageToIv(
                    this,
                    binding.ivPet,
                    icHead,
                    R.mipmap.icon_default_pet
                )
            }
            // Ownership comes from the home-list device, not from the details.
            device?.let { misOwner = it.isOwner }
            // Only these battery models update the battery panel. For other models, the panel is
            // left as it is.
            when (device?.devModel) {
                "F15", "F16", "F18", "F19", "F15A" -> {
                    AppLog.e("电量=== " + it!!.power + "....." + it!!.chr)
                    binding.raBattery.visibility = View.VISIBLE
                    binding.itemBattery.setProgress(it!!.power)
                    binding.itemBatteryRed.setProgress(it!!.power)

                    // The online battery views show only while the loading overlay is hidden. The
                    // overlay is toggled in onStreamStatus, but this check runs only when details
                    // arrive.
                    if (binding.loading.visibility != View.VISIBLE) {
                        binding.btOnline2.visibility = View.VISIBLE
                        binding.reBatteryOnline.visibility = View.VISIBLE
                        binding.imgBatteryOfline.visibility = View.GONE
                    } else {
                        binding.btOnline2.visibility = View.GONE
                        binding.reBatteryOnline.visibility = View.GONE
                        binding.imgBatteryOfline.visibility = View.VISIBLE
                    }
                    // At 20 or less the red bar replaces the normal one, so 20 shows red and 21
                    // shows normal.
                    if (it!!.power <= 20) {//低电
                        binding.itemBatteryRed.visibility = View.VISIBLE
                        binding.itemBattery.visibility = View.GONE
                    } else {
                        binding.itemBatteryRed.visibility = View.GONE
                        binding.itemBattery.visibility = View.VISIBLE
                    }
                    //是否在充电中
                    if (it!!.chr == 0) {
                        binding.batteryIng.visibility = View.GONE
                    } else {
                        binding.batteryIng.visibility = View.VISIBLE
                    }
                }

            }


        }

        // On each home-list refresh, the view model gets the single entry matching uid.
        // singleOrNull returns null for no match or for several, and then nothing is set. The
        // device field itself is not updated here.
        deviceVm.homeData.observe(this) { lis ->
            lis?.filter { it.devUid == uid }?.singleOrNull()?.let { mViewModel?.setDevice(it) }
        }
        mViewModel?.mCloudVm?.isCreateDev?.observe(this){
            if (it){
                val intent=Intent(this,CloudVideoAct::class.java)
                intent.putExtra("deviceCode",device?.deviceCode)
                startActivity(intent)
            }
        }
        //对讲状态
        mViewModel?.talkAudioStatus?.observe(this) {
            if (it) {
                binding.ivTalk.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivTalk.drawable.setTint(resources.getColor(R.color.white))
            }
        }
        //说话监听状态
        mViewModel?.listenAudioStatus?.observe(this) {
            if (it) {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivListen.drawable.setTint(resources.getColor(R.color.white))

            }
        }


    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // Pushes the top bar down by the status bar height plus 5 so that it sits below the
        // full-screen status bar.
        val ra=binding.ra
        var params = ra.layoutParams as ViewGroup.MarginLayoutParams
        params?.topMargin = DensityUtil.getStateBarHeight(this) + 5
        ra.setLayoutParams(params)

        dateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (Constant.HD_WARING_STATUS) {
            binding.tvSetVideo.text = LangComm.getString("lang_key_785")
        } else {
            binding.tvSetVideo.text = LangComm.getString("lang_key_787")
        }

        setRegisterEventBus(true)
        StatusBarUtil.setFullScreen(this, 8)
        mViewModel?.mPermissionLauncher?.let { lifecycle.addObserver(it) }
        // The early returns skip all setup after them, so no dialogs are created and no stream is
        // bound.
        uid = intent.extras?.getString(UID)
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        // Taken from the current home-list value. As with the observer, both zero matches and
        // several matches give null.
        device = (deviceVm.homeData.value)?.filter { it.devUid == uid }?.singleOrNull()
        if (device == null) {
            finish()
            return
        }
        mViewModel?.setDevice(device!!)

        val resources = resources.getColor(R.color.black)
        StatusBarUtil.setStatusBarTextColor(this, resources)

        if (feedDialog == null) {
            feedDialog = DialogFeed(this, R.style.BottomSheetDialog)
        }
        if (feedSelectDialog == null) {
            feedSelectDialog = DialogFeedSelect(this, R.style.BottomSheetDialog)
        }
        if (videoModeDialog == null) {
            videoModeDialog = DialogChooseVideoMode(this, R.style.BottomSheetDialog)
        }
        // The feed amount dialog gets the count and weight that match this device model.
        device?.let {
            feedSelectDialog?.setNmu(AppUtils.feedNum(it.devModel))
            feedSelectDialog?.setWeight(AppUtils.feedWeight(it.devModel))
        }
        bindRoomStream();
    }



    /**
     * Registers for stream status and takes the room's TextureView. If there is no room for the
     * current id, remoteTextureView stays null and onResume attaches no video.
     */
    private fun bindRoomStream() {
        HsyManager.instance.registerOnStreamStatus(this);
        roomBean = HsyManager.instance.getRoomBean(HsyManager.instance.getRoomId());
        remoteTextureView=   roomBean?.textureView;
    }

    override fun onPause() {
        super.onPause()
        isStarted=false;
        remoteTextureView?.let {
            binding.frameRemoteView.removeView(it)
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume. It reloads details when the device code is non-empty, and the
        // details observer then refreshes VIP state, pet image and battery.
        mViewModel?.setGetData(false)
        device?.let {
            if (TextUtils.isEmpty(it.deviceCode)) return@let

            mViewModel?.getDeviceDetails(this, it.deviceCode)
        }
        remoteTextureView?.let {
            // Clearing first leaves the frame holding only the shared view. onPause detached it,
            // so it has no parent when added here.
            binding.frameRemoteView.removeAllViews()
            binding.frameRemoteView.addView(it)
        }

    }
    /**
     * Linear scan that returns the first device with a matching code. It returns null when the
     * list is null, empty or has no match.
     */
    fun getHomeDevice(deviceCode: String): HomeDevice? {
        deviceVm.homeData.value?.let {
            if (it.size > 0) {
                for (i in it.indices) {
                    val device = it[i]
                    if (device.deviceCode == deviceCode) {
                        return device
                    }
                }
            }
        }
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityHsyHomeBinding {
        setNeedPadding(false)
        return ActivityHsyHomeBinding.inflate(layoutInflater)
    }


    /**
     * Scoped to this activity, so the same view model survives configuration changes.
     */
    override fun getViewModel(): HsyDeviceHomeVm {
        return ViewModelProvider(this).get(HsyDeviceHomeVm::class.java)
    }


    //获取时间差
    fun getDistanceTime(str1: String?, str2: String?): Int {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        var day = 0
        try {
            val instance = Calendar.getInstance()

            instance.timeZone = TimeZone.getTimeZone("GMT+8:00")

            instance.time = df.parse(str1)

            val date = df.parse(str2)

            val diff = date.time - instance.time.time
            day = (diff / (24 * 60 * 60 * 1000)).toInt()
            val hour = diff / (60 * 60 * 1000)
            val min = diff / (60 * 1000)
            val sec = diff / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day
    }


    private fun showFeedSelectDialog() {
        // Owners can always feed manually. Other users need manualFeed.isAllow, which defaults to
        // true when the permission data or deviceInfo is missing.
        val status = mViewModel?.deviceInfo?.value?.run {
            if (this.isOwner != 1) {
                val devicePermission = this.devicePermission
                if (devicePermission != null && devicePermission.manualFeed != null) {
                    devicePermission.manualFeed.isAllow
                } else {
                    true
                }
            } else {
                true
            }
        } ?: true
        if (status) {
            feedSelectDialog?.show()
        } else {
            ToastView.centerShow(this, LangComm.getString("lang_key_848"))
        }
    }

    private val requestCode = 2010
    private var needsRefresh = true
    /**
     * The only permission that talk checks and requests.
     */
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Shows the permission dialog only when every denied permission is among this screen's
        // own. Closing the dialog dismisses the snackbar.
        if (permissions.toList().containsAll(perms)) {
            PermissionUtil.showPermissionDialog(this) {
                snackbar?.dismiss()
            }
        }
    }

    /**
     * @param streamKey 所描述流的ID
     * @param videoState   远端流视频状态。
     */
    override fun onStreamStatus(streamKey: RemoteStreamKey, videoState: RemoteVideoState) {
        // Reacts only to the stream of the room's uid. A frozen or failed state shows the loading
        // overlay, and any other state hides it.
        if (roomBean != null && streamKey.userId == roomBean?.uid) {
            binding.loading.visibility = if ( videoState == RemoteVideoState.REMOTE_VIDEO_STATE_FROZEN
                || videoState ==  RemoteVideoState.REMOTE_VIDEO_STATE_FAILED) View.VISIBLE else View.GONE
        }
    }

}

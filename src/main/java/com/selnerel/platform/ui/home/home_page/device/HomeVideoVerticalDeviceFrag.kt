/*
 * Shows one feeder device on the home page: a live camera preview, quick-feed controls, plan and
 * record shortcuts, and a battery badge for F15 and F18 models. The view model's LiveData (device
 * info, details, food status, weight) drives the UI through the observers set in initData. Camera
 * frame and IO callbacks feed back into the loading overlay and the reconnect timer. A Handler
 * message schedules reconnect checks, and IO message 811 cancels them. onResume attaches and
 * starts the monitor, onPause stops it, and onDestroy and onDestroyView clear pending messages and
 * unregister the callbacks and EventBus.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.annotation.SuppressLint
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
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.databinding.HomeDeviceLayout2VerticalBinding
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.utils.AppLog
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
 * Implements the camera frame and IO listeners itself, so register and unRegister pass this
 * fragment to the camera.
 */
@SuppressLint("SetTextI18n")
class HomeVideoVerticalDeviceFrag: BaseFragment<F10DeviceVm,HomeDeviceLayout2VerticalBinding>(),
    OnFrameCallback, OnIOCallback {
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceLayout2VerticalBinding {
       return HomeDeviceLayout2VerticalBinding.inflate(inflater,container,false)
    }

    override fun getViewModel(): F10DeviceVm {
        return ViewModelProvider(this)[F10DeviceVm::class.java]
    }

    /**
     * The entry from the shared home list whose deviceCode matches this fragment's; it stays null
     * when no single match exists, and every click handler then does nothing or passes null
     * extras.
     */
    var device: HomeDevice? = null

    /**
     * Order matters: EventBus registration comes first, initFrag then hands the device to the view
     * model, and register runs last so it can find a camera in deviceInfo if one is already there.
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

        binding.tvStatus.text = LangComm.getString("lang_key_335")+ LangComm.getString("lang_key_354")
        binding.tvOutWeight.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    override fun initFrag() {
        // singleOrNull yields null both when no entry matches and when two or more share the code,
        // so duplicates leave the view model without a device.
        val homeList = deviceVm.homeData.value as ArrayList<HomeDevice>?
        device = homeList?.singleOrNull { it.deviceCode == deviceCode }
        if (device != null) {
            mViewModel?.setDevice(device!!)
            mViewModel?.getFoodStatus(device!!.deviceCode)
        }
    }

    override fun setClick() {
            binding.ivFull.clickWithTrigger {
                val intent = Intent(mContext, F10HomeActivity::class.java)
                intent.putExtra(F10HomeActivity.UID,device?.devUid)
                startActivity(intent)
            }

            binding.ivVideo.clickWithTrigger {
                kotlin.runCatching {
                    // A non-numeric weight text throws inside runCatching and the feed is skipped;
                    // e.g. "5" is sent to feedNow as 50.
                    val weight = binding.tvFeedWeight.text.toString().toInt()
                    activity?.let {
                        mViewModel?.feedNow(it,weight*10,"0")
                    }
                }
            }

            binding.feedSub.setOnClickListener {
                mViewModel?.sub()
            }

            binding.feedAdd.setOnClickListener {
                // add needs the model string, so nothing changes while the device or its devModel
                // is null.
                device?.let {
                    it.devModel?.let{
                        mViewModel?.add(it)
                    }
                }
            }

            binding.constraintPlan.clickWithTrigger {
                device?.let {
                    // F15 and F18 use their own plan screen; every other model goes to the generic
                    // plan screen, both keyed by the device UID.
                    if(it.devModel.equals("F15") ||it.devModel.equals("F18")){
                        val intent = Intent(mContext, F15FeedPlanActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID,device?.devUid)
                        startActivity(intent)
                    }else{
                        val intent = Intent(mContext, FeedPlanActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID,device?.devUid)
                        startActivity(intent)
                    }
                }
            }
            binding.constraintRecord.clickWithTrigger {
                val intent = Intent(mContext, F10FeedRecordActivity::class.java)
                // The record screen is keyed by deviceCode under AuthorizeActivity's extra name,
                // not by UID.
                intent.putExtra(AuthorizeActivity.DEVICECODE,device?.deviceCode)
                startActivity(intent)
            }
    }

    override fun initData() {
        binding.itemBatteryCons.visibility = View.GONE
        mViewModel?.deviceInfo?.observe(this){
            it?.let{homeDevice->
                when(homeDevice.deviceStatus){
                    0, 1 -> {
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                        binding.tvStatus.visibility = View.GONE
                        setLoadingVisible(true)
                    }
                    2 -> {
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                        binding.tvStatus.visibility = View.GONE
                        setLoadingVisible(false)
                        binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                        // The stream starts only while the fragment is resumed; any pending check
                        // is replaced by one that fires in 5 s unless IO message 811 cancels it
                        // first.
                        if (isShowing){
                            mHandler.removeMessages(OPT_RECONNECT)
                            binding.monitor.startShow()
                            mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,1000L*5)
                            AppLog.Loge("设备播放：","开始2")
                        }
                    }
                    else -> {
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                        binding.tvStatus.visibility = View.GONE
                        binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                        setLoadingVisible(false)
                        binding.ivStatus.visibility= View.VISIBLE
                        if (isShowing){
                            mHandler.sendEmptyMessage(OPT_RECONNECT)
                        }
                    }
                }
            }
        }

        mViewModel?.deviceDetails?.observe(this){
            setFoodStatus(it)
        }

        mViewModel?.foodStatus?.observe(this) {
            // Status 1 sets the text but hides it, and status 2 shows it; any other status leaves
            // the label unchanged.
            if (it.status == 1) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
                binding.tvFeedStatus.visibility = View.GONE
            }else if(it.status ==2){
                binding.tvFeedStatus.text = LangComm.getString("lang_key_299")
                binding.tvFeedStatus.visibility = View.VISIBLE
            }
        }

        mViewModel?.weight?.observe(this){
            binding.tvFeedWeight.text = it.toString()
        }
    }

    /**
     * Fills the plan count, next feed time and amount from the details, falling back to default
     * texts when there is no upcoming plan.
     */
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        hd?.let {
            it.feedPlanRecordData?.let { fp ->
                binding.tvFeedNumber.text = fp.todayPlanFeedCount.toString()
            }
            it.nearFeederPlan?.let { nfp ->
                if(!TextUtils.isEmpty(nfp.feedTime)){
                    binding.tvTime.text = nfp.feedTime
                }

                binding.tvFeedWell.text = String.format(LangComm.getString("lang_key_304"), nfp.feedCount.toString())
            } ?: kotlin.run {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            }
            device?.apply {
                // Only F15 and F18 get the battery badge; for other models itemBatteryCons stays
                // hidden as set in initData.
                if (devModel.equals("F15") || devModel.equals("F18")) {
                    AppLog.e("model==电池==" + it.power)
                    binding?.itemBatteryCons?.visibility = View.VISIBLE
                    binding?.itemBattery?.progress = it.power
                    binding?.itemBatteryRed?.progress = it.power
                    showPower()
                    // Both bars get the same progress, and only one is visible: power 20 shows the
                    // red bar, 21 shows the normal one.
                    if (it.power <= 20) {
                        binding?.itemBatteryRed?.visibility = View.VISIBLE
                        binding?.itemBattery?.visibility = View.GONE
                    } else {
                        binding?.itemBatteryRed?.visibility = View.GONE
                        binding?.itemBattery?.visibility = View.VISIBLE
                    }

                    // chr of 0 hides the charging icon, and any other value shows it.
                    if (it.chr == 0) {
                        binding?.batteryIng?.visibility = View.GONE
                    } else {
                        binding?.batteryIng?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Reads the loading overlay's visibility, so callers must update the overlay before calling
     * this; while loading is visible the battery shows its offline image.
     */
    private fun showPower() {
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

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {}

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

    }

    @SuppressLint("SetTextI18n", "LogNotTimber")
    override fun receiveFrameInfo(
        camera: Camera?,
        avChannel: Int,
        bitRate: Long,
        frameRate: Int,
        onlineNm: Int,
        frameCount: Int,
        incompleteFrameCount: Int
    ) {
        AppLog.Loge("视频","视频流数据==== $frameRate")
        // A frame rate of 0 is treated as no video and brings the loading overlay back.
        setLoadingVisible(frameRate==0)
    }

    override fun receiveFrameDataTime(time: Long) {

    }

    /**
     * Always hides the status icon, which the offline branch in initData shows again after calling
     * this.
     */
    private fun setLoadingVisible(flag:Boolean){
        binding.loading.visibility = if (flag) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (flag) View.VISIBLE else View.GONE
        binding.ivStatus.visibility = View.GONE
        showPower()
    }

    override fun receiveIOCtrlData(camera: Camera?,avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // 811: video stream started, no reconnect needed
        if (avIOCtrlMsgType == 811){
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    /**
     * What identifies the reconnect message, so it can be queued, cancelled and matched in
     * handleMessage.
     */
    private val OPT_RECONNECT = 2010

    /**
     * Bound to the looper of the thread that builds the fragment, so reconnect checks and the
     * delayed setFullScreen run there.
     */
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        @SuppressLint("LogNotTimber")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                OPT_RECONNECT -> {
                    // Reconnects when device info exists and its status is not 1; the check runs
                    // after the delay, so it uses the status current at that time.
                    if (mViewModel?.deviceInfo?.value != null && mViewModel?.deviceInfo?.value?.deviceStatus != 1){
                        mViewModel?.deviceInfo?.value?.apply {
                            camera?.reconnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * True from setMonitor until onPause; the deviceInfo observer starts the stream or reconnects
     * only while this is set.
     */
    private var isShowing = false

    override fun onResume() {
        super.onResume()
        // The overlay stays until frame info reports a nonzero rate or a device status of 2 hides
        // it.
        setLoadingVisible(true)
        setMonitor()
        this@HomeVideoVerticalDeviceFrag.activity?.let {
            // Details are fetched on each resume, refreshing plan, food and battery through the
            // deviceDetails observer.
            mViewModel?.getDeviceDetails(it,deviceCode)
        }
    }

    override fun onPause() {
        // Cleared before the monitor stops so observers that fire during or after the pause do not
        // restart the stream.
        isShowing = false
        binding.monitor.onStop()
        binding.monitor.onDestroy()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending message and the camera callbacks; stopGetDetails then ends the
        // view model's details requests.
        monitorDestroy()
        mViewModel?.stopGetDetails()
    }

    @SuppressLint("LogNotTimber")
    private fun setMonitor(){
        // Uses the device info held at resume time; if it is still null, no camera is attached and
        // only the delayed steps run.
        val deviceInfo = mViewModel?.deviceInfo?.value
        isShowing = true
        binding.monitor.setMaxZoom(3f)
        val normalCamera = mViewModel?.deviceInfo?.value?.camera
        binding.monitor.attachCamera(normalCamera, 0)
        binding.monitor.setFullScreen()
        binding.monitor.setPlayMode(PlayMode.PLAY_LIVE)
        binding.monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
        deviceInfo?.apply {
            // Reconnects a device that is not online and whose status is neither 0 nor 1.
            if (isOnline!= true && (deviceStatus != 0 && deviceStatus != 1)){
                AppLog.Loge("重连","setMonitor")
                camera?.reconnect()
            }
            if (isOnline) {
                // 开启视频流读取，开后收到 frame 回调
                AppLog.Loge("设备播放：","开始1")
                binding.monitor.startShow()
            }
        }
        // setFullScreen is called again 1 s later, on top of the immediate call.
        mHandler.postDelayed({
            binding.monitor.setFullScreen()
        },1000)
        // Queues the 5 s reconnect check on every resume; receiving IO message 811 removes it.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,1000L*5)
    }

    private fun monitorDestroy(){
        mHandler.removeCallbacksAndMessages(null)
        unRegister()
    }

    private fun register() {
        // Camera callbacks are added only if deviceInfo holds a camera at the time of the call.
        mViewModel?.deviceInfo?.value?.camera?.apply {
            registerFrameCallback(this@HomeVideoVerticalDeviceFrag)
            registerIOCallback(this@HomeVideoVerticalDeviceFrag)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            unregisterFrameCallback(this@HomeVideoVerticalDeviceFrag)
            unregisterIOCallback(this@HomeVideoVerticalDeviceFrag)
        }
        mViewModel?.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears pending messages so no reconnect or full-screen call touches the view after it is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Push messages are handled on the main thread and passed on to the view model unchanged.
        mViewModel?.dealWithPush(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean){
        device?.let {
            // Every device fragment gets this event, so only the one whose device matches the code
            // opens settings, passing the latest details and the UID.
            if(toSet.deviceCode == it.deviceCode) {
                val intent = Intent(mContext, F10SetActivity::class.java)
                intent.putExtra(F10HomeActivity.DETAILS, mViewModel?.deviceDetails?.value)
                intent.putExtra(F10HomeActivity.UID, it.devUid)
                startActivity(intent)
            }
        }
    }
}

/*
 * Shows one feeder device as a card on the home screen, with its status, feed plan, battery and
 * live video. It finds its device by deviceCode in the shared home data and requests food status
 * and details through the view model. LiveData observers in initData then update the views.
 * onResume attaches the device's camera to the monitor view, starts the display and schedules a
 * reconnect after 5 seconds. An IO control reply of type 811 cancels that reconnect, and onPause
 * stops the monitor and clears pending handler work. Frame callbacks switch the loading overlay on
 * or off by frame rate, and EventBus events open the settings page or refresh the data.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.databinding.HomeDeviceF15VerticalBinding
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f15.F15HomeActivity
import com.selnerel.platform.ui.device.feeder.vm.F10DeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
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

class HomeF15DeviceFrag : BaseFragment<F10DeviceVm, HomeDeviceF15VerticalBinding>(),
    OnFrameCallback,
    OnIOCallback {
    //设备信息
    var device: HomeDevice? = null
    /**
     * Message id for the delayed reconnect: sent 5000 ms after onResume, removed when an 811 reply
     * arrives, and cleared with everything else in onPause.
     */
    private val OPT_RECONNECT = 2010
    /**
     * Set true in onResume and cleared only in onDestroyView, so it stays true while the fragment
     * is paused; the handler checks it before restarting the display.
     */
    private var isOnResume = false
    /**
     * True only between onResume and onPause; the deviceStatus 2 branch starts the monitor only
     * while this is set.
     */
    private var isShowing = false
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceF15VerticalBinding {
        return HomeDeviceF15VerticalBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): F10DeviceVm {
        return ViewModelProvider(this)[F10DeviceVm::class.java]
    }

    override fun initView() {
        AppLog.Loge("lgqfragment", "initView $this")
        setRegisterEventBus(true)
        initFrag()

    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        binding.tvStatus.text = LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutWeight.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    override fun initFrag() {
        // singleOrNull gives null when there is no match or more than one, so duplicate device
        // codes leave device null and no requests are made.
        device = deviceVm.homeData.value?.singleOrNull {
            it.deviceCode == deviceCode
        }
        AppLog.e("详情==== " + device?.deviceCode + ">......" + deviceCode)

        // Requests go out only when both device and the hosting activity are available.
        device?.let {
            activity?.let { act ->
                mViewModel?.getFoodStatus(it.deviceCode)
                mViewModel?.getDeviceDetails(act, it.deviceCode)
            }
        }

    }

    override fun setClick() {
        binding.ivFull.clickWithTrigger {
            startActivity(Intent(mContext, F15HomeActivity::class.java).apply {
                putExtra(F15HomeActivity.UID, device?.devUid)
            })
        }
        binding.ivVideo.clickWithTrigger {
            try {
                // The sent amount is the shown value times ten, e.g. "3" sends 30; text that is
                // not an integer throws, the exception is swallowed and nothing is sent.
                val weight = binding.tvFeedWeight.text.toString().toInt() * 10
                activity?.let { act ->
                    mViewModel?.feedNow(act, weight, "0")
                }
            } catch (_: Exception) {

            }
        }
        binding.feedSub.setOnClickListener {
            mViewModel?.sub()
        }

        binding.feedAdd.setOnClickListener {
            // add needs the device model; with a null devModel the tap does nothing, while sub
            // takes no model.
            device?.devModel?.let { it1 -> mViewModel?.add(it1) }
        }
        binding.constraintPlan.clickWithTrigger {
            startActivity(Intent(mContext, F15FeedPlanActivity::class.java).apply {
                putExtra(F15HomeActivity.UID, device?.devUid)
            })
        }
        binding.constraintRecord.clickWithTrigger {
            startActivity(Intent(mContext, F10FeedRecordActivity::class.java).apply {
                // The record page gets the device code under AuthorizeActivity's key, while the
                // other pages get the UID under F15HomeActivity's key.
                putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            })
        }
    }

    override fun initData() {
        // The progress dialog shows the given message while show is true and is dismissed
        // otherwise.
        mViewModel?.isLoading?.observe(this) {
            AppLog.e("显示加载--- " + it.show + "....." + it.msg)
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        deviceVm.homeData.observe(this) { list ->
            if (list?.isNotEmpty() == true) {
                AppLog.e("更新====2 ${list?.size}....." + deviceCode)
                list?.forEach {
                    // Every entry whose code matches is handled, so duplicate entries are each
                    // passed on.
                    if (it.deviceCode == deviceCode) {
                        AppLog.e("详情== " + AppUtils.parseObjToJsonStr(it.feedPlanRecordData))
                        setFoodStatusNow(it)
                    }
                }
            }
        }
        mViewModel?.deviceInfo?.observe(this) { hd ->
            AppLog.e("更新首页11====" + hd.deviceStatus)
            // Status 2 shows the monitor with the first video icon, 0 and 1 show the loading
            // overlay, and any other value hides the monitor and asks the camera to reconnect.
            when (hd.deviceStatus) {
                2 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    binding.ivStatus.isVisible = false
                    binding.tvStatus.isVisible = false
                    binding.monitor.isVisible = true
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                    // The display is started only while the fragment is resumed, so an update
                    // arriving in the background does not start video.
                    if (isShowing) {
                        binding.monitor.startShow()
                    }
                }

                0, 1 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_239")
                    binding.loading.isVisible = true
                    binding.ivStatus.isVisible = false
                    binding.tvStatus.isVisible = false
                }

                else -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                    binding.ivStatus.isVisible = true
                    binding.tvStatus.isVisible = false
                    binding.monitor.isVisible = false
                    binding.loading.isVisible = false
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    // With no camera on the bean, no reconnect is attempted.
                    hd.camera?.reconnect()
                }
            }
            // isShowFeed starts true, so only the first deviceInfo emission passes the bean on
            // here; later emissions skip this step.
            if (isShowFeed) {
                isShowFeed = false
                setFoodStatusNow(hd)
            }

        }

        mViewModel?.foodStatus?.observe(this) {
            // Status 1 selects one text and any other value, including 0, selects the other.
            if (it.status == 1) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
            } else {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_299")
            }
        }
        mViewModel?.weight?.observe(this) {
            binding.tvFeedWeight.text = it.toString()
        }
        mViewModel?.deviceDetails?.observe(this) {
            AppLog.e("详情==== " + AppUtils.parseObjToJsonStr(it))
            setFoodStatus(it)
        }
    }

    /**
     * Fills the feed count, the next planned feed, the battery level and the charging icon from
     * the loaded details; a null feedPlanRecordData leaves the count text unchanged.
     */
    private fun setFoodStatus(hd: DeviceDetailsBean) {
        hd.feedPlanRecordData?.apply {
            AppLog.e("todayPlanFeedCount ===== " + this.todayPlanFeedCount)
            binding.tvFeedNumber.text = this.todayPlanFeedCount.toString()
        }
        hd.nearFeederPlan.apply {
            // Without an upcoming plan, placeholder texts are shown for the time and the feed
            // line.
            if (this == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                AppLog.e("feedTime ===== " + this.feedTime)
                binding.tvTime.text = this.feedTime
                binding.tvFeedWell.text = String.format(
                    LangComm.getString("lang_key_304"), this.feedCount.toString()
                )
            }
        }
        // Both bars get the level, so the check below only has to switch which one is visible.
        binding.itemBattery.setProgress(hd.power)
        binding.itemBatteryRed.setProgress(hd.power)
        showPower()
        // The limit is inclusive: power 20 shows the red bar and power 21 the normal one.
        if (hd.power <= 20) {
            binding.itemBatteryRed.visibility = View.VISIBLE
            binding.itemBattery.visibility = View.GONE
        } else {
            binding.itemBatteryRed.visibility = View.GONE
            binding.itemBattery.visibility = View.VISIBLE
        }
        // chr 0 hides the charging icon and any other value shows it.
        if (hd.chr == 0) {
            binding.batteryIng.visibility = View.GONE
        } else {
            binding.batteryIng.visibility = View.VISIBLE
        }

    }

    /**
     * Ties the battery views to the loading overlay: while loading is visible, the battery views
     * are hidden and the offline image is shown. Both setFoodStatus and receiveFrameInfo call it,
     * so the battery display follows the video state.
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

    private var isShowFeed = true
    private fun setFoodStatus(hd: HomeDevice) {
        AppLog.e("更新首页11==22==" + hd.feedPlanRecordData.todayPlanFeedCount)
        hd.nearFeederPlan.apply {
            if (this == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                AppLog.e("feedTime ===== " + this.feedTime)
                binding.tvTime.text = this.feedTime
                binding.tvFeedWell.text = String.format(
                    LangComm.getString("lang_key_304"), this.feedCount
                )
            }
        }
    }

    private fun setFoodStatusNow(hd: HomeDevice) {
    }

    override fun onResume() {
        super.onResume()
        isShowing = true
        isOnResume = true
        // The background and loading overlay stay up until receiveFrameInfo reports a nonzero
        // frame rate.
        binding.bgImg.isVisible = true
        binding.loading.isVisible = true
        AppLog.e("you图片数据=显示黑== ")
        // If deviceInfo has not been delivered yet, camera is null, no frame callback is
        // registered and the monitor is attached to null.
        val camera = mViewModel?.deviceInfo?.value?.camera
        camera?.registerFrameCallback(this)
        binding.monitor.apply {
            setMaxZoom(3f)
            attachCamera(camera, 0)
            setFullScreen()
            setPlayMode(PlayMode.PLAY_LIVE)
            setVoiceType(VoiceType.TWO_WAY_VOICE)
            // Reconnects only when the device is not online, its status is not 1, and a camera
            // exists.
            if (mViewModel?.deviceInfo?.value?.isOnline != true
                && mViewModel?.deviceInfo?.value?.deviceStatus != 1 && camera != null
            ) {
                camera.reconnect()
            }
            startShow()
        }
        // Full screen is set again after one second, in addition to the call made right away.
        mHandler.postDelayed({
            binding.monitor.setFullScreen()
        }, 1000)
        //5秒不回值重连
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)

        // Food status and details are fetched again on every resume.
        activity?.let { act ->
            device?.let {
                mViewModel?.getFoodStatus(it.deviceCode)
                mViewModel?.getDeviceDetails(act, it.deviceCode)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isShowing = false
        // Removing all callbacks and messages drops both the pending full-screen post and the
        // reconnect message, so neither runs while paused.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        // Also unregisters the frame callback and destroys the monitor; onResume registers and
        // attaches the camera again.
        monitorDestroy()
    }

    private fun monitorDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mViewModel?.deviceInfo?.value?.camera?.unregisterFrameCallback(this)
        binding.monitor.apply {
            unRegisterAVChannelRecordStatus()
            unRegisterOnMonitorVideoQualityCallback()
            onDestroy()
        }
    }

    private val mHandler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the looper of the thread that creates the fragment; the !! throws if that thread
     * has no looper.
     */
    object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                mViewModel?.deviceInfo?.value?.apply {
                    // As in onResume, no reconnect for status 1, and the display is restarted only
                    // when isOnResume is still set.
                    if (deviceStatus != 1) {
                        camera?.reconnect()
                    }
                    if (isOnResume) {
                        binding.monitor.startShow()
                    }
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun receiveFrameInfo(
        camera: Camera?,
        avChannel: Int,
        bitRate: Long,
        frameRate: Int,
        onlineNm: Int,
        frameCount: Int,
        incompleteFrameCount: Int
    ) {
        // A frame rate of 0 brings back the loading overlay and background, and any nonzero rate
        // hides them; showPower then updates the battery views to match.
        if (frameRate == 0) {
            binding.loading.isVisible = true
            binding.bgImg.isVisible = true
        } else {
            binding.loading.isVisible = false
            binding.bgImg.isVisible = false
        }
        showPower()
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {


    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

    }

    override fun receiveFrameDataTime(time: Long) {

    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        //收到设备回复后取消重连
        when (avIOCtrlMsgType) {
            // A reply of type 811 cancels the pending reconnect; all other types are ignored.
            811 -> {
                mHandler.removeMessages(OPT_RECONNECT)
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Events for other device codes, or events that come before device is found, are ignored.
        if (device == null) return
        if (toSet.deviceCode != device!!.deviceCode) return
        AppLog.e("点击。。3  " + device!!.devModel)
        // Before deviceDetails has loaded, no details are passed and F10SetActivity loads them
        // itself. Otherwise the model is copied in before the bean goes to F10SetActivity.
        mViewModel?.deviceDetails?.value?.deviceMode = device!!.devModel
        startActivity(
            Intent(mContext, F10SetActivity::class.java).apply {
                // If details have not loaded, this extra is null.
                putExtra(F15HomeActivity.DETAILS, mViewModel?.deviceDetails?.value)
                putExtra(F15HomeActivity.UID, device!!.devUid)
            }
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isOnResume = false
        AppLog.Loge("fragment", "onDestroyView")
        // unregister is called only when this fragment is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Only this message type refreshes food status and details, and only when device is
        // non-null.
        if (msg.msgType == 2349) {
            AppLog.e("更新喂食。。。。")

            // Same two requests as initFrag and onResume, made only when the activity and device
            // are present.
            activity?.let { act ->
                device?.let {
                    mViewModel?.getFoodStatus(it.deviceCode)
                    mViewModel?.getDeviceDetails(act, it.deviceCode)
                }
            }
        }
    }

}

/*
 * Shows one T03 device on the home page with a live video monitor, a status label, a feed button
 * and a full-screen button. initView measures the monitor, registers for EventBus, picks the
 * device from the shared device list by deviceCode and registers frame and IO callbacks on its
 * camera. initData observes deviceInfo and switches the status text, video icon and loading
 * overlay by deviceStatus, starting video or reconnecting only while the fragment is resumed.
 * onResume attaches the camera to the monitor and queues a 5-second timeout that reconnects an
 * offline camera unless IO message 811 cancels it; onPause clears all handler work and stops the
 * monitor.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.databinding.HomeDeviceT03LayoutBinding
import com.selnerel.platform.ui.device.type_t.T03HomeAct
import com.selnerel.platform.ui.device.type_t.TypeTSetAct
import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm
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
 * 首页T03设备布局
 */
class HomeT03DeviceFrag() : BaseFragment<DeviceTypeTVm, HomeDeviceT03LayoutBinding>(),
    OnFrameCallback, OnIOCallback {

    var device: HomeDevice? = null

    /**
     * True between onResume and onPause; status updates start video or reconnect only while it is
     * set.
     */
    private var isShowing = false
    /**
     * Holds the monitor height read after its first layout.
     */
    private var oldHeight = 0

    /**
     * Message code of the 5-second reconnect timeout sent through mHandler.
     */
    private val OPT_RECONNECT = 2010

    private fun isLandscape(): Boolean {
        // Returns false when the fragment is detached, because activity is then null.
        return activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceT03LayoutBinding {
        return HomeDeviceT03LayoutBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): DeviceTypeTVm {
        return ViewModelProvider(this).get(DeviceTypeTVm::class.java)
    }

    override fun initView() {
        // post defers the read until the monitor has been laid out, so the height is its measured
        // value rather than 0.
        binding.monitor.post {
            //获取设置过的高度
            oldHeight = binding.monitor.height

        }
        setRegisterEventBus(true)
        // initFrag passes the matched device to setDevice first; register then reads the camera
        // from deviceInfo.
        initFrag()
        register()
    }

    override fun initLanguage() {
        binding.tvDeviceStatus.text = LangComm.getString("lang_key_326")
        // The two localized strings are joined with no separator.
        binding.tvStatus.text =
            LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvFeed.text = LangComm.getString("lang_key_326")
    }

    /**
     * Only a unique match is used: for codes [A, B, A] with deviceCode A, the first A is taken and
     * the second resets device to null. A null or empty list also leaves device null, and
     * setDevice is called only when a device was found.
     */
    override fun initFrag() {
        val deviceList = deviceVm.homeData.value
        //设备列表中仅有一个匹配的设备时才取用
        var count = 0
        device = null

        for (item in deviceList ?: arrayListOf()) {
            if (item.deviceCode == deviceCode) {
                count++
                if (count == 1) {
                    device = item
                } else {
                    device = null
                    break
                }
            }
        }

        device?.also {
            mViewModel?.setDevice(it)
        }
    }

    override fun setClick() {
        binding.caFeed.clickWithTrigger {
            activity?.also {
                // Skipped when the fragment is detached and activity is null.
                mViewModel?.feedNow(it, "T03")
            }
        }
        binding.ivFull.clickWithTrigger {
            val intent = Intent(mContext, T03HomeAct::class.java)
            // If no device matched, "uid" is put with a null value.
            intent.putExtra("uid", device?.devUid)
            startActivity(intent)
        }
    }

    override fun initData() {
        binding.itemBatteryCons.visibility = View.GONE
        mViewModel?.deviceInfo?.observe(this) {
            // Statuses 0 and 1 show the same waiting text with the loading overlay, 2 is handled
            // as online, and any other value as offline.
            when (it.deviceStatus) {
                1 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(true)
                }

                2 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                    // Clears a queued timeout before possibly queuing a new one, so at most one
                    // OPT_RECONNECT is pending.
                    mHandler.removeMessages(OPT_RECONNECT)
                    setLoadingVisible(false)
                    if (isShowing) {
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        //建立5秒超时
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
                    }
                }

                0 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(true)
                }

                else -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    setLoadingVisible(false)
                    binding.ivStatus.visibility = View.VISIBLE
                    if (isShowing) {
                        // While visible, every offline update triggers another reconnect; while
                        // paused, only the labels change.
                        it.camera?.reconnect()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isShowing = true
        // The overlay stays up until receiveFrameInfo reports a non-zero frame rate.
        setLoadingVisible(true)

        // After monitorResume, the 5-second timeout reconnects the camera if it is still offline
        // by then.
        monitorResume()
        //建立5秒超时
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)

    }

    /**
     * Set to true each time monitorResume runs.
     */
    private var isSetMonitor = false

    private fun monitorResume() {
        val monitor = binding.monitor
        val camera = mViewModel?.deviceInfo?.value?.camera
        val device = mViewModel?.deviceInfo?.value
        isSetMonitor = true
        monitor.setMaxZoom(3f)
        // Channel 0 is shown in live mode with one-way voice.
        monitor.attachCamera(camera, 0)
        monitor.setFullScreen()
        monitor.setPlayMode(PlayMode.PLAY_LIVE)
        monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)

        device?.also {
            // Reconnects only when offline and the status is neither 0 nor 1. For example,
            // isOnline false with status 3 reconnects, while status 1 does not.
            if (it.isOnline != true && it.deviceStatus != 1 && it.deviceStatus != 0) {
                it.camera?.reconnect()
            }

            if (it.isOnline) {
                monitor.startShow()
            }
        }
        // The delayed setFullScreen runs on mHandler, so monitorDestroy cancels it if the fragment
        // pauses within the second.
        mHandler.postDelayed({
            monitor.setFullScreen()
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        isShowing = false
        monitorDestroy()
    }

    private fun monitorDestroy() {
        // Drops the pending timeout and the delayed setFullScreen before tearing the monitor down;
        // the next onResume sets it up again.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        binding.monitor.onDestroy()
    }

    /**
     * 超时未收到回应
     */
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        // Runs on the looper of the thread that created the fragment. It reconnects only when
        // isOnline is exactly false, so a missing deviceInfo does nothing.
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                if (mViewModel?.deviceInfo?.value?.isOnline == false) {
                    mViewModel?.deviceInfo?.value?.camera?.reconnect()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initView, releasing the camera callbacks and the view model's
        // registration.
        unRegister()
    }

    private fun register() {
        // If deviceInfo has no value yet, no camera callback is registered, but
        // mViewModel.register still runs.
        mViewModel?.deviceInfo?.value?.camera?.registerFrameCallback(this)
        mViewModel?.deviceInfo?.value?.camera?.registerIOCallback(this)
        mViewModel?.register()
    }

    private fun unRegister() {
        mViewModel?.deviceInfo?.value?.camera?.unregisterFrameCallback(this)
        mViewModel?.deviceInfo?.value?.camera?.unregisterIOCallback(this)
        mViewModel?.unregister()
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {

    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveFrameInfo(
        camera: Camera?,
        avChannel: Int,
        bitRate: Long,
        frameRate: Int,
        onlineNm: Int,
        frameCount: Int,
        incompleteFrameCount: Int
    ) {
        // Shows the overlay while the frame rate is 0 and hides it once frames flow.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // Receiving IO message type 811 cancels the pending reconnect timeout.
        if (avIOCtrlMsgType == 811) {
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Opens the settings screen only when a device matched and the event's deviceCode equals
        // it.
        device?:return
        if (toSet.deviceCode == device!!.deviceCode) {
            val intent = Intent(mContext, TypeTSetAct::class.java)
            intent.putExtra("uid", device?.devUid)
            startActivity(intent)
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
        // ivStatus is hidden in both cases, so only the offline branch, which sets it visible
        // after this call, shows it.
        binding.ivStatus.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.Loge("fragment", "onDestroyView")
        // Checked first because unregistering an object that is not registered is not allowed by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

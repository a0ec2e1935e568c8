/*
 * Shows a live camera preview and feeding controls for the one home device whose deviceCode
 * matches this fragment's. initView resolves that device into HomeF01Vm and registers this
 * fragment as the camera's frame and IO listener. LiveData from the view model then drives the
 * status text, preview, feed weight and plan views. onResume attaches the monitor and asks for
 * details, and onPause tears the monitor down. mHandler fires a reconnect 5 s after the preview
 * starts unless IO message 811 cancels it first. EventBus events open the settings page or refresh
 * the details.
 */
package com.selnerel.platform.ui.home.home_page.device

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
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.HomeDeviceLayout2HorizontalBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f01.F01FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f01.F01HomeAct
import com.selnerel.platform.ui.device.feeder.f01.F01SetActivity
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.home.home_page.vm.HomeF01Vm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.VoiceType

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnFrameCallback and OnIOCallback so that register() can hand this fragment to the
 * camera as its frame and IO listener.
 */
class HomeVideoHorizontalDeviceFrag : BaseFragment<HomeF01Vm, HomeDeviceLayout2HorizontalBinding>(), OnFrameCallback,
    OnIOCallback {

    /**
     * Set in initFrag; stays null when deviceVm.homeData has no entry or several entries with this
     * deviceCode.
     */
    var device: HomeDevice? = null
    /**
     * True only between onResume and onPause; the deviceInfo observer only starts the preview or
     * reconnects while it is true.
     */
    private var isShowing: Boolean = false
    /**
     * The Message.what key used to schedule and cancel the delayed reconnect in mHandler.
     */
    private val OPT_RECONNECT: Int = 2010
    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeDeviceLayout2HorizontalBinding {
        return HomeDeviceLayout2HorizontalBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): HomeF01Vm {
        return ViewModelProvider(this).get(HomeF01Vm::class.java)
    }


    /**
     * register runs after initFrag, so its camera lookup happens after the view model has been
     * given the device.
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
        // The status line is two language strings joined with no separator.
        binding.tvStatus.text = LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutWeight.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    override fun initFrag() {
        // Exactly one match is required. Zero or duplicate matches give null, and then setDevice
        // is never called.
        device = deviceVm.homeData.value?.filter { it.deviceCode == deviceCode }?.let {
            if (it.size == 1) {
                it[0]
            } else {
                null
            }
        }
        device?.let {
            mViewModel?.setDevice(it)
        }
    }

    override fun setClick() {
        binding.ivFull.clickWithTrigger {
            startActivity(Intent(mContext, F01HomeAct::class.java).putExtra(F10HomeActivity.UID, device?.devUid))
        }

        binding.ivVideo.clickWithTrigger {
            try {
                getActivity()?.apply {
                    // The weight text is parsed as an Int and multiplied by 10, so "5" sends 50.
                    // Non-numeric text throws, and the empty catch swallows it, so nothing is
                    // sent.
                    mViewModel?.feedNowF01(this, binding.tvFeedWeight.text.toString().toInt() * 10)
                }
            } catch (e: Exception) {
            }
        }
        binding.feedSub.setOnClickListener {
            mViewModel?.sub()
        }

        // add is only called when devModel is non-null, while sub needs no model.
        binding.feedAdd.setOnClickListener {
            device?.devModel?.apply {
                mViewModel?.add(this)
            }
        }

        binding.constraintPlan.clickWithTrigger {
            device?.let {
                // The plan page only opens for an online device; offline shows a toast, and a null
                // device does nothing.
                if (it.isOnline()) {
                    startActivity(Intent(mContext, F01FeedPlanActivity::class.java).putExtra(F10HomeActivity.UID, device?.devUid))
                } else {
                    ToastView.showNetWrong(getActivity(), LangComm.getString("lang_key_335"))
                }
            }
        }

        binding.constraintRecord.clickWithTrigger {
            startActivity(Intent(mContext, F10FeedRecordActivity::class.java).putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode))
        }
    }

    override fun initData() {
        // The battery row is always hidden in this horizontal layout.
        binding.itemBatteryCons.visibility = View.GONE
        mViewModel?.deviceInfo?.observe(this) {
            it?.apply {
                // Statuses 0 and 1 are handled the same way: connecting text, with the loading
                // overlay covering the video.
                when (deviceStatus) {
                    0 -> {//连接中
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                        binding.tvStatus.visibility = View.GONE
                        //设备连接中 不显示视频
                        setLoadingVisible(true)
                    }
                    1 -> {//连接中

                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                        binding.tvStatus.visibility = View.GONE
                        //设备连接中 不显示视频
                        setLoadingVisible(true)

                    }
                    2 -> {//在线
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                        binding.tvStatus.visibility = View.GONE
                        setLoadingVisible(false)
                        binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                        // While visible, going online cancels any pending reconnect, restarts the
                        // preview and re-arms the 5 s reconnect timer.
                        if (isShowing) {
                            mHandler.removeMessages(OPT_RECONNECT)
                            binding.monitor.startShow()
                            mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
                        }
                        // Each time the status reaches 2, the feed plan and push URL are requested
                        // again.
                        mViewModel?.getFeedPlan()
                        this@HomeVideoHorizontalDeviceFrag.device?.getCamera()?.let {
                            mViewModel?.setPushUrl(it)
                        }
                    }
                    else -> {//断开连接
                        binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                        binding.tvStatus.visibility = View.GONE
                        binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                        setLoadingVisible(false)
                        // Set after setLoadingVisible(false), because that call always hides
                        // ivStatus.
                        binding.ivStatus.visibility = View.VISIBLE
                        // While visible, a disconnect reconnects at once, separately from
                        // mHandler's delayed retry.
                        if (isShowing) {
                            getCamera()?.reconnect()
                        }
                    }
                }
            }
        }

        mViewModel?.deviceDetails?.observe(this) {
            setFoodStatus(it)
        }


        mViewModel?.weight?.observe(this) {
            binding.tvFeedWeight.text = it.toString()

        }

        mViewModel?.upPlan?.observe(this) {
            // A null or empty upPlan value is ignored.
            if (!TextUtils.isEmpty(it)) {
                getActivity()?.apply {
                    mViewModel?.upDatePlan(this, it)
                }
            }

        }
    }

    /**
     * A null bean leaves every view unchanged. The today count is only updated when
     * feedPlanRecordData is present.
     */
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        hd?.apply {
            feedPlanRecordData?.apply {
                binding.tvFeedNumber.text = todayPlanFeedCount.toString()
            }

            // let is used as a null check here: no upcoming plan shows the two default strings.
            nearFeederPlan.let {
                if (it == null) {
                    binding.tvTime.text = LangComm.getString("lang_key_305")
                    binding.tvFeedWell.text = LangComm.getString("lang_key_315")
                }else{
                    // An empty feedTime keeps whatever time text was shown before.
                    if (!TextUtils.isEmpty(it.feedTime)){
                        binding.tvTime.text = it.feedTime
                    }
                    // The language string is a format pattern filled with feedCount.
                    binding.tvFeedWell.text = String.format(LangComm.getString("lang_key_304"), it.feedCount)
                }

            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Set before setMonitor so that observer callbacks fired from here on treat the preview as
        // visible.
        isShowing = true
        setLoadingVisible(true)
        setMonitor()
        getActivity()?.apply {
            mViewModel?.getDeviceDetails(this, deviceCode)
        }
    }

    private fun setMonitor() {
        // The camera comes from the view model's current deviceInfo; it is null when there is no
        // value.
        val camera = mViewModel?.deviceInfo?.let {
            if (mViewModel != null && it != null) {
                it.value?.getCamera()
            } else {
                null
            }
        }
        val hd = mViewModel?.deviceInfo?.value
        binding.monitor.apply {
            setMaxZoom(3.0f)
            attachCamera(camera, 0)
            setFullScreen()
            setPlayMode(PlayMode.PLAY_LIVE)
            setVoiceType(VoiceType.ONE_WAY_VOICE)
        }
        hd?.apply {
            // Reconnects only a device that is neither online nor in connecting status 0 or 1, so
            // a connection already under way is not restarted.
            if (hd.isOnline() != true && !(deviceStatus == 0 || deviceStatus == 1)) {
                if (camera != null) {
                    camera.reconnect()
                }
            }

            if (hd.isOnline()) {
                binding.monitor.startShow()
            }
        }
        // Full screen is applied again after 1 s, besides the immediate call above.
        mHandler.postDelayed({
            binding.monitor.setFullScreen()
        }, 1000)
        // If no IO message 811 arrives within 5 s, mHandler reconnects the camera.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
    }

    override fun onPause() {
        super.onPause()
        isShowing = false
        // monitorDestroy also clears mHandler, dropping the pending full-screen call and the
        // reconnect.
        monitorDestroy()
    }

    private fun monitorDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        binding.monitor.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Handler callbacks are cleared again here, then the camera listeners are removed and
        // stopGetDetails is called.
        mHandler.removeCallbacksAndMessages(null)
        unRegister()
        mViewModel?.stopGetDetails()
    }

    /**
     * 监听
     */
    private fun register() {
        // Listeners are attached only if a camera exists at this moment. Otherwise this fragment
        // receives no frame or IO callbacks.
        mViewModel?.deviceInfo?.value?.getCamera()?.apply {
            registerFrameCallback(this@HomeVideoHorizontalDeviceFrag)
            registerIOCallback(this@HomeVideoHorizontalDeviceFrag)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        // Reads the camera from deviceInfo at destroy time to detach the same listeners.
        mViewModel?.deviceInfo?.value?.getCamera()?.apply {
            unregisterFrameCallback(this@HomeVideoHorizontalDeviceFrag)
            unregisterIOCallback(this@HomeVideoHorizontalDeviceFrag)
        }
        mViewModel?.unregister()
    }

    /**
     * Left empty; the interface requires it, but this fragment does not draw bitmaps itself.
     */
    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameInfo(camera: Camera?, avChannel: Int, bitRate: Long, frameRate: Int, onlineNm: Int, frameCount: Int, incompleteFrameCount: Int) {
        // The loading overlay shows while the frame rate is 0 and hides as soon as frames arrive.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, msgType: Int, data: ByteArray?) {
        // Message type 811 cancels the pending reconnect; every other IO message is ignored.
        if (msgType == 811) {
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    /**
     * Empty, like the other bitmap callback.
     */
    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {
    }

    /**
     * Empty; frame timestamps are not used.
     */
    override fun receiveFrameDataTime(time: Long) {
    }

    /**
     * 跳转设置页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Events for other device codes are ignored. The current details, possibly null, go to the
        // settings page as a Serializable extra.
        device?.apply {
            if (toSet.deviceCode == deviceCode) {
                startActivity(
                    Intent(mContext, F01SetActivity::class.java)
                        .putExtra(F10HomeActivity.DETAILS, mViewModel?.deviceDetails?.value as Serializable?)
                        .putExtra(F10HomeActivity.UID, devUid)
                )
            }
        }
    }

    /**
     * 接收计划更新后的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDetails(get: GetFeedPlan) {
        getActivity()?.apply {
            // Calls stopGetDetails before requesting details again, so that the previous details
            // request stops before the new one starts.
            mViewModel?.stopGetDetails()
            mViewModel?.getDeviceDetails(this, deviceCode)
        }
    }

    /**
     * Loading spinner and backdrop are toggled together.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.viewBack.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // ivStatus is always hidden here, whichever way visible goes.
        binding.ivStatus.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        AppLog.Loge("fragment", "onDestroyView")
        // Unregisters only when registered, since setRegisterEventBus in initView may have
        // registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; the !! throws if that thread
     * has none.
     */
    private val mHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                mViewModel?.deviceInfo?.value?.apply {
                    // Status 1 is skipped, so a device in that connecting state is left alone.
                    if (deviceStatus != 1) {
                        getCamera()?.reconnect()
                    }
                }
            }
        }
    }

}

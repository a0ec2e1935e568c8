/*
 * Shows one device's live camera view next to its feeding controls and daily feeding summary.
 * initFrag finds the device by the code passed in the intent and hands it to the view model.
 * Observers on the view model's live data then drive the status text, the loading overlay and the
 * monitor. onResume attaches the camera to the monitor and queues a reconnect check for five
 * seconds later; a matching IO message cancels that check. onPause stops the monitor. EventBus
 * events either reload the details or close the screen when this device is removed.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceLayout2HorizontalBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f01.F01FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f01.F01HomeAct
import com.selnerel.platform.ui.device.feeder.f01.F01SetActivity
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.home.home_page.vm.HomeF01Vm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.VoiceType
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeVideoHorizontalDeviceAct : BaseActivity<HomeF01Vm, HomeDeviceLayout2HorizontalBinding>(),
    OnFrameCallback, OnIOCallback {
    /**
     * Set once in initFrag from the shared home list. It stays null when the intent has no code or
     * no single entry matches, so the click handlers check it before use.
     */
    var device: HomeDevice?=null
    var deviceCode: String? = null

    private var isShowing: Boolean = false
    /**
     * Message code for the delayed reconnect check. handleMessage matches it, and the observer,
     * setMonitor and receiveIOCtrlData queue or remove it, so all of them must use this one value.
     */
    private val OPT_RECONNECT = 2010

    override fun getViewBinding(inflater: LayoutInflater): HomeDeviceLayout2HorizontalBinding =
        HomeDeviceLayout2HorizontalBinding.inflate(inflater)

    override fun getViewModel(): HomeF01Vm =
        ViewModelProvider(this).get(HomeF01Vm::class.java)

    override fun initView() {
        setRegisterEventBus(true)
        initFrag()
        // register reads the camera from deviceInfo, so it runs after initFrag has passed the
        // device to the view model.
        register()

    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        binding.tvStatus.text = LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutWeight.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    fun initFrag() {
        intent?.let { deviceCode = it.getStringExtra("deviceCode") }
        if (!TextUtils.isEmpty(deviceCode)) {
             // singleOrNull gives null both when nothing matches and when more than one entry
             // shares the code, so duplicate codes leave device null.
             device = deviceVm.homeData.value?.singleOrNull {it.deviceCode == deviceCode}
            if (device != null) {
                mViewModel?.setDevice(device!!)
            }
        }
    }

    /**
     * The handler is bound to the looper of the thread that builds the activity; the !! throws if
     * that thread has no looper.
     */
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                val value = mViewModel?.deviceInfo?.value
                // Reconnects only if the device is still offline and its status is not 1. Status 0
                // still reconnects here, while setMonitor skips both 0 and 1.
                if (value!=null && !value.isOnline && value.deviceStatus != 1) {
                    value.camera?.reconnect()
                }
            }
        }
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }
        binding.ivToSet.clickWithTrigger {
            if (device != null) {
                val setIntent = Intent(this@HomeVideoHorizontalDeviceAct, F01SetActivity::class.java)
                setIntent.putExtra(
                    F10HomeActivity.DETAILS,
                    mViewModel?.deviceDetails?.value as Serializable?
                )
                setIntent.putExtra(F10HomeActivity.UID, device?.devUid)
                startActivity(setIntent)
            }
        }

        binding.ivFull.clickWithTrigger {
            val intent = Intent(this, F01HomeAct::class.java)
            intent.putExtra(F10HomeActivity.UID, device?.devUid)
            startActivity(intent)
        }

        binding.ivVideo.clickWithTrigger {
            try {
                // Example: the text "5" parses to 5, and 50 goes to feedNowF01. Text that is not a
                // whole number throws, the exception is caught, and the click does nothing.
                val weight = binding.tvFeedWeight.text.toString().toInt()
                mViewModel?.feedNowF01(this, weight * 10)
            } catch (e: Exception) {
            }
        }

        binding.feedSub.setOnClickListener {
            mViewModel?.sub()
        }

        binding.feedAdd.setOnClickListener {
            if (device == null) {
                return@setOnClickListener
            }
            if (device?.devModel==null){
                return@setOnClickListener
            }
            mViewModel?.add(device?.devModel!!)
        }

        binding.constraintPlan.clickWithTrigger {
            if (device == null) {
                return@clickWithTrigger
            }
            // Uses the online flag of the device cached in initFrag, not the live deviceInfo
            // value.
            if (device!!.isOnline) {
                val planIntent = Intent(this, F01FeedPlanActivity::class.java)
                planIntent.putExtra(F10HomeActivity.UID, device?.devUid)
                startActivity(planIntent)
            } else {
                ToastView.showNetWrong(this, LangComm.getString("lang_key_335"))
            }
        }

        binding.constraintRecord.clickWithTrigger {
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
    }

    override fun initData() {
        binding.itemBatteryCons.visibility = View.GONE
        mViewModel?.deviceInfo?.observe(this) {
            if (!TextUtils.isEmpty(it?.devName)) binding.tvDevName.text = it?.devName
            // Status 0 or 1 shows the loading overlay. Status 2 hides it, restarts the monitor
            // while resumed, then loads the plan and push URL. null changes nothing. Any other
            // value shows the offline image and asks the camera to reconnect while resumed.
            when (it?.deviceStatus) {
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
                    if (isShowing) {
                        // Removing before re-queuing leaves only one pending reconnect check when
                        // status 2 arrives several times.
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5 * 1000.toLong())
                    }
                    mViewModel?.getFeedPlan()
                    val camera = device?.camera
                    if (camera != null) {
                        mViewModel?.setPushUrl(camera)
                    }
                }

                null -> {
                }

                else -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    setLoadingVisible(false)
                    // Shown after setLoadingVisible, because that call always hides ivStatus;
                    // swapping the two lines would keep the icon hidden.
                    binding.ivStatus.visibility = View.VISIBLE
                    if (isShowing){
                        it?.camera?.reconnect()
                    }
                }
            }
        }
        mViewModel?.deviceDetails?.observe(this) {
            setFoodStatus(it)
        }
        mViewModel?.weight?.observe(this) {
            binding.tvFeedWeight.text = "$it"
        }
        mViewModel?.upPlan?.observe(this) {
            // An empty or null plan string triggers no update.
            if (!TextUtils.isEmpty(it)) {
                //需要修改计划 更新计划
                mViewModel?.upDatePlan(this, it)
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        if (hd == null) {
            return
        }

        // When record data is absent, tvFeedNumber keeps whatever text it had.
        if (hd.feedPlanRecordData != null) {
            binding.tvFeedNumber.text = "${hd.feedPlanRecordData?.todayPlanFeedCount}"
        }

        if (hd.nearFeederPlan == null) {
            binding.tvTime.text = LangComm.getString("lang_key_305")
            binding.tvFeedWell.text = LangComm.getString("lang_key_315")
        } else {
            if (!TextUtils.isEmpty(hd.nearFeederPlan?.feedTime)) {
                binding.tvTime.text = "${hd.nearFeederPlan?.feedTime}"
            }
            // feedCount is put into the localized pattern at runtime. The SuppressLint on this
            // method silences lint for that format string.
            val mealStr = String.format(LangComm.getString("lang_key_304"), hd.nearFeederPlan?.feedCount)
            binding.tvFeedWell.text = mealStr
        }
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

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
        // A frame rate of 0 shows the loading overlay and any other rate hides it, so the overlay
        // follows the stream as frame info arrives.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun onResume() {
        super.onResume()
        // isShowing limits the observer's startShow and reconnect calls to the time between
        // onResume and onPause.
        isShowing = true
        setLoadingVisible(true)
        setMonitor()
        if (deviceCode != null) {
            // Details are fetched again on every resume, including after returning from the
            // settings or plan screens.
            mViewModel?.getDeviceDetails(this, deviceCode!!)
        }

    }

    private fun setMonitor() {
        // Both values are read at resume time. If deviceInfo is still null, the monitor gets a
        // null camera and no show starts here; the status 2 observer branch starts it later.
        val camera = mViewModel?.deviceInfo?.value?.camera
        val device = mViewModel?.deviceInfo?.value
        binding.monitor.setMaxZoom(3F)
        binding.monitor.attachCamera(camera,0)
        binding.monitor.setFullScreen()
        binding.monitor.setPlayMode(PlayMode.PLAY_LIVE)
        binding.monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
        if (device != null) {
            // No reconnect while status is 0 or 1, the values the observer treats as loading.
            if (!device.isOnline && (device.deviceStatus != 0 && device.deviceStatus != 1)) {
                camera?.reconnect()
            }
            if (device.isOnline) {
                binding.monitor.startShow()
            }
        }
        // Sets full screen again after 1000 ms. monitorDestroy removes this runnable if the screen
        // pauses first.
        mHandler.postDelayed(
            {
                binding.monitor.setFullScreen()
            }, 1000
        )
        // The check runs 5000 ms later unless receiveIOCtrlData or a later status 2 update removes
        // it first.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5 * 1000.toLong())
    }

    override fun onPause() {
        super.onPause()
        isShowing=false
        monitorDestroy()
    }

    private fun monitorDestroy() {
        // A null token clears both the delayed full-screen runnable and any queued reconnect
        // message, so neither touches the monitor after it is stopped.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        binding.monitor.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the handler again, since messages queued by the observer after onPause could
        // otherwise reach handleMessage.
        mHandler.removeCallbacksAndMessages(null)
        unRegister()
        mViewModel?.stopGetDetails()
        // Only unregistered if registered, so a registration that never took place does not make
        // unregister fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun register() {
        // Callbacks are registered only if a camera exists at initView time. A camera that appears
        // later is not registered here.
        if (mViewModel?.deviceInfo?.value?.camera != null) {
            mViewModel?.deviceInfo?.value?.camera?.registerFrameCallback(this)
            mViewModel?.deviceInfo?.value?.camera?.registerIOCallback(this)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        // Unregisters whatever camera deviceInfo holds now, which is not necessarily the one
        // registered in register.
        if (mViewModel?.deviceInfo?.value?.camera != null) {
            mViewModel?.deviceInfo?.value?.camera?.unregisterFrameCallback(this)
            mViewModel?.deviceInfo?.value?.camera?.unregisterIOCallback(this)
        }
        mViewModel?.unregister()
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        // stream answered, no reconnect needed
        if (avIOCtrlMsgType == 811) {
            // Only the reconnect check is cancelled; the full-screen runnable stays queued.
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDetails(get: GetFeedPlan) {
        // Stops the running details request before starting a new one, so two requests don't
        // overlap.
        mViewModel?.stopGetDetails()
        if (deviceCode != null) {
            mViewModel?.getDeviceDetails(this, deviceCode!!)
        }
    }

    private fun setLoadingVisible(boolean: Boolean) {
        binding.loading.visibility = if (boolean) View.VISIBLE else View.GONE
        // viewBack follows the loading state: visible while loading and gone otherwise.
        binding.viewBack.visibility = if (!boolean) View.GONE else View.VISIBLE
        binding.ivStatus.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        if (!TextUtils.isEmpty(deviceCode)) {
            // Only the removal event for this screen's device code closes it; events for other
            // devices are ignored.
            if (remove.devCode == deviceCode) {
                finish()
            }
        }
    }

}

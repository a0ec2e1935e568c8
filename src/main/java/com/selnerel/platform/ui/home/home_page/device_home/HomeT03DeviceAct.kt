/*
 * Shows a live video preview and status panel for one T03 device, chosen from the home device list
 * by a code passed in the intent. initView finds the device in deviceVm.homeData, passes it to the
 * view model and registers this activity for frame and IO callbacks on that device's camera.
 * initData observes deviceInfo and sets the labels, the loading overlay and reconnect attempts
 * from deviceStatus. onResume attaches the camera to the monitor and schedules a reconnect check
 * 5000 ms later through mHandler, while onPause clears every pending handler message and tears the
 * monitor down.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceT03LayoutBinding
import com.selnerel.platform.ui.device.type_t.T03HomeAct
import com.selnerel.platform.ui.device.type_t.TypeTSetAct
import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm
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

class HomeT03DeviceAct : BaseActivity<DeviceTypeTVm, HomeDeviceT03LayoutBinding>(), OnFrameCallback,
    OnIOCallback {
    /**
     * Message code for the delayed reconnect check posted to mHandler.
     */
    private val OPT_RECONNECT = 2010
    var device:HomeDevice?=null
    //是否显示在Activity
    private var isShowing = false
    private var deviceCode: String? = null
    private var isSetMonitor = false
    private var oldHeight = 0
    override fun getViewBinding(
        layoutInflater: LayoutInflater
    ): HomeDeviceT03LayoutBinding {
        return HomeDeviceT03LayoutBinding.inflate(layoutInflater)
    }

    /**
     * Bound to the looper of the thread that creates the activity; a pending check reconnects only
     * if the device is still offline when it fires.
     */
    private val mHandler: Handler =object : Handler(Looper.myLooper()!!){
        override fun handleMessage(msg: Message) {
            if (msg.what==OPT_RECONNECT){
                val deviceInfo = mViewModel?.deviceInfo?.value
                // Status 1 is left alone here, matching the 0/1 branch in initData, which only
                // shows loading.
                if (deviceInfo!=null&&!deviceInfo.isOnline&&deviceInfo.deviceStatus!=1){
                    deviceInfo.camera?.reconnect()
                }
            }

        }
    }
    override fun getViewModel(): DeviceTypeTVm {
        return ViewModelProvider(this)[DeviceTypeTVm::class.java]

    }

    override fun initView() {
        setRegisterEventBus(true)
        // Height is read in post so the view has been laid out; read directly in initView it would
        // be 0.
        binding.monitor.post(Runnable {
            oldHeight = binding.monitor.height
        })
        //获取设备编号
        val intent = intent
        if (intent!=null){
            deviceCode = intent.getStringExtra("deviceCode")
        }
        if (!TextUtils.isEmpty(deviceCode)){
            // singleOrNull returns null when no entry, or more than one, matches the code, so
            // device stays null and setDevice is never called.
            val deviceList=deviceVm.homeData.value as ArrayList<HomeDevice>?
            device=deviceList?.singleOrNull { it.deviceCode==deviceCode }
        }
        device?.apply {
            this@HomeT03DeviceAct.mViewModel?.setDevice(this)
        }
        // register reads deviceInfo.value, so it must run after setDevice; if no camera is there
        // yet, no frame or IO callbacks get attached.
        register()

    }

    override fun initLanguage() {
        binding.run {
            tvDeviceStatus.text= LangComm.getString("lang_key_326")
            tvStatus.text= LangComm.getString("lang_key_335")+LangComm.getString("lang_key_354")
            tvFeed.text= LangComm.getString("lang_key_326")
        }
    }

    override fun setClick() {
        binding.run {
            raBack.clickWithTrigger {
                finish()
            }
            caFeed.clickWithTrigger {
                mViewModel?.feedNow(this@HomeT03DeviceAct,"T03")
            }
            ivFull.clickWithTrigger {
                val intent = Intent(this@HomeT03DeviceAct, T03HomeAct::class.java)
                // Only the uid is passed on, and it is null when no device was found.
                intent.putExtra("uid", device?.devUid)
                startActivity(intent)
            }
            ivToSet.clickWithTrigger {
                //进入设置页面
                device?.apply {
                    val typeTSetAct = Intent(this@HomeT03DeviceAct, TypeTSetAct::class.java)
                    typeTSetAct.putExtra("uid",devUid)
                    startActivity(typeTSetAct)
                }
            }
        }
    }

    override fun initData() {
        binding.itemBatteryCons.visibility=View.GONE
        //设备状态变化
        mViewModel?.deviceInfo?.observe(this, androidx.lifecycle.Observer {
            val name = it.devName
            if (!TextUtils.isEmpty(name)) {
                binding.tvDevName.text = name
            }
            // 2 shows the live state, 0 and 1 show loading, and any other value shows the offline
            // state; for example, status 3 takes the else branch and reconnects while visible.
            when(it.deviceStatus){
                //在线
                2->{
                    binding.tvDeviceStatus.text=LangComm.getString("lang_key_296")
                    binding.tvStatus.visibility=View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                    mHandler.removeMessages(OPT_RECONNECT)
                    setLoadingVisible(false)
                    // Removing before sending keeps at most one OPT_RECONNECT pending, re-armed
                    // 5000 ms after each status-2 update.
                    if (isShowing){
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,5000)
                    }

                }
                0,1->{
                    binding.tvDeviceStatus.text=LangComm.getString("lang_key_318")
                    binding.tvStatus.visibility=View.GONE
                    setLoadingVisible(true)

                }
                else ->{
                    binding.tvDeviceStatus.text=LangComm.getString("lang_key_297")
                    binding.tvStatus.visibility=View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    setLoadingVisible(false)
                    // Set after setLoadingVisible, which always hides ivStatus; reversing these
                    // lines would keep the icon hidden.
                    binding.ivStatus.visibility=View.VISIBLE
                    if (isShowing){
                        it.camera?.reconnect()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        isShowing=true
        setLoadingVisible(true)
        monitorResume()
        // onPause clears all messages, so each resume leaves a single pending check.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,5000)
    }
    private fun monitorResume() {
        val camera = mViewModel?.deviceInfo?.value?.camera
        val deviceInfo = mViewModel?.deviceInfo?.value
        val monitor = binding.monitor
        isSetMonitor = true
        monitor.setMaxZoom(3.0f)
        // The camera may be null if deviceInfo has no value yet.
        monitor.attachCamera(camera, 0)
        monitor.setFullScreen()
        monitor.playMode = PlayMode.PLAY_LIVE
        monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
        deviceInfo?.apply {
            // 离线且不在连接中时重连
            if (!isOnline&&(deviceStatus!=1&&deviceStatus!=0)) {
                camera?.reconnect()
            }
            if (isOnline) {
                monitor.startShow()
            }
        }
        // Full screen is applied again after one second; pausing before then cancels it via
        // removeCallbacksAndMessages.
        mHandler.postDelayed({ monitor.setFullScreen() }, 1000)
    }

    override fun onPause() {
        super.onPause()
        isShowing=false
        monitorDestroy()
    }
    private fun monitorDestroy(){
        // A null token removes every pending message and runnable, covering both the reconnect
        // check and the delayed setFullScreen.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onStop()
        binding.monitor.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initView and reads the camera from deviceInfo.value again to
        // remove the same callbacks.
        unRegister()
    }
    private fun register() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            registerFrameCallback(this@HomeT03DeviceAct)
            registerIOCallback(this@HomeT03DeviceAct)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            unregisterFrameCallback(this@HomeT03DeviceAct)
            unregisterIOCallback(this@HomeT03DeviceAct)
        }
        mViewModel?.unregister()
        // Unregisters only when this activity is registered with the default bus.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun receiveFrameInfo(
        camera: Camera,
        avChannel: Int,
        bitRate: Long,
        frameRate: Int,
        onlineNm: Int,
        frameCount: Int,
        incompleteFrameCount: Int
    ) {
        // Loading stays visible while no frames arrive: frameRate 0 shows the overlay, and any
        // positive rate, such as 15, hides it.
        setLoadingVisible(frameRate==0)
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {

    }

    override fun receiveIOCtrlData(
        camera: Camera,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray
    ) {
        // Message type 811 cancels the pending reconnect check; all other types are ignored.
        if (avIOCtrlMsgType==811){
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {

    }

    override fun receiveFrameDataTime(time: Long) {

    }

    /**
     * Always hides ivStatus, so callers that need it visible must set it afterwards.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility= if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility= if (visible) View.VISIBLE else View.GONE
        binding.ivStatus.visibility= View.GONE
    }
    private val isLandscape: Boolean
        get() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    /**
     * Delivered on the main thread; the screen closes only when the removed code equals the
     * current device's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean){
        if (remove.devCode==device?.deviceCode){
            finish()
        }
    }
}

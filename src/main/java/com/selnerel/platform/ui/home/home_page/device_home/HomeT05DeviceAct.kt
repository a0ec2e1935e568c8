/*
 * Shows a live camera view for one device with feed, head up/down and joystick controls plus a
 * pet-binding entry. initView reads the device code from the intent, finds that device in
 * homeData, hands it to the view model and then registers this activity for the camera's frame and
 * IO callbacks. The view model's deviceInfo LiveData drives the status text, loading overlay and
 * pet label. onResume attaches and starts the monitor and schedules a reconnect check 5 seconds
 * later; onPause stops the monitor and drops every pending handler message. The pending check is
 * cancelled on status 2 or on IO message type 811, and a RemoveDeviceBean event carrying this
 * device code closes the screen.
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
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceT05LayoutBinding
import com.selnerel.platform.selfview.RockerView
import com.selnerel.platform.ui.device.type_t.T03HomeAct
import com.selnerel.platform.ui.device.type_t.TypeTSetAct
import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoAndNotesActivity
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.VoiceType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeT05DeviceAct : BaseActivity<DeviceTypeTVm, HomeDeviceT05LayoutBinding>() ,OnFrameCallback,OnIOCallback{

    var device:HomeDevice?=null
    private var deviceCode = ""
    private var isShowing = false
    private var isSetMonitor = false
    /**
     * Message code for the delayed reconnect check; it is queued by onResume and by a status 2
     * update while the screen is showing, and removed by status 2 updates, IO message 811 and
     * onPause.
     */
    private val OPT_RECONNECT = 2010
    /**
     * Created while the activity is constructed, so myLooper() is the main looper; the !! would
     * throw on a thread without a looper.
     */
    @SuppressLint("SetTextI18n")
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT){
                mViewModel?.deviceInfo?.value?.let {
                    // Reconnects only if the device is still offline and its status is not 1, e.g.
                    // offline with status 3 reconnects while offline with status 1 is left alone.
                    if (!it.isOnline
                        && it.deviceStatus!= 1){
                        it.camera?.reconnect()
                    }
                }
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceT05LayoutBinding {
        return  HomeDeviceT05LayoutBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): DeviceTypeTVm {
        return ViewModelProvider(this)[DeviceTypeTVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        initFrag()
        register()
    }

    override fun initLanguage() {
        binding.tvDeviceStatus.setText(LangComm.getString("lang_key_296"))
        binding.tvStatus.setText(LangComm.getString("lang_key_335")+ LangComm.getString("lang_key_354"))

        binding.tvFeed.setText(LangComm.getString("lang_key_326"))
        binding.tvFull.setText(LangComm.getString("lang_key_847"))
        binding.tvUp.setText(LangComm.getString("lang_key_328"))
        binding.tvDown.setText(LangComm.getString("lang_key_329"))
    }

    @SuppressLint("SetTextI18n")
    fun initFrag() {
        // A missing extra becomes an empty string, which removeDevice treats as having no device.
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        // singleOrNull gives null for no match or for more than one match; device then stays null
        // and the view model is never given a device.
        device = deviceVm.homeData.value?.singleOrNull {
            it.deviceCode == deviceCode
        }
        device?.let {
            mViewModel?.setDevice(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setClick() {
        binding.top.raBack.clickWithTrigger {
            finish()
        }
        // The settings screen opens only once a device has been resolved.
        binding.top.ivToSet.clickWithTrigger {
            device?.let {
                val intent = Intent(this,TypeTSetAct::class.java)
                intent.putExtra("uid",it.devUid)
                startActivity(intent)
            }
        }

        binding.ivFull.clickWithTrigger {
            toFullAct()
        }
        binding.linearFullScreen.clickWithTrigger {
            toFullAct()
        }

        binding.caPet.clickWithTrigger {
            toBindPet()
        }

        binding.linearFeed.clickWithTrigger {
            mViewModel?.feedNow(this,"BREAD")
        }
        // A plain listener, so every tap sends a command; 1 moves the head up and 2 moves it down.
        binding.linearUp.setOnClickListener {
            mViewModel?.setT05UpHead(1)
        }
        binding.linearDown.setOnClickListener {
            mViewModel?.setT05UpHead(2)
        }
        binding.rocker.setOnDistanceLevelListener(object : RockerView.OnDistanceLevelListener{

            override fun onStart() {
            }

            // Releasing the joystick stops movement; onDistanceXY forwards the raw touch point and
            // widget size to the view model.
            override fun onFinish() {
                mViewModel?.stopRocker()
            }

            override fun onDistanceLevel(level: Int) {
            }

            override fun onDistanceXY(pointx: Int, pointy: Int, widget_x: Int, widght_y: Int) {
                mViewModel?.setT05Rocker(pointx,pointy,widget_x,widght_y)
            }

        })
    }
    private fun toFullAct(){
        val intent = Intent(this, T03HomeAct::class.java)
        // devUid is null when no device was resolved, so the extra is then null.
        intent.putExtra("uid",device?.devUid)
        startActivity(intent)
    }
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun initData() {
        binding.itemBatteryCons.visibility = View.GONE
        // First observer of deviceInfo: status 2 clears the loading overlay and restarts the 5 s
        // reconnect timer while showing, 0 and 1 show loading, and any other value shows the
        // status icon and reconnects while showing.
        mViewModel?.deviceInfo?.observe(this) { it ->
            val name = it.devName
            if (!TextUtils.isEmpty(name)) {
                binding.top.tvDevName.text = name
            }
            when (it.deviceStatus) {
                2 -> {
                    binding.tvDeviceStatus.setText(LangComm.getString("lang_key_296"))
                    binding.tvStatus.visibility = View.GONE
                    mHandler.removeMessages(OPT_RECONNECT)
                    setLoadingVisible(false)
                    if (isShowing) {
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,5000)
                    }
                }
                0, 1 -> {
                    binding.tvDeviceStatus.setText(LangComm.getString("lang_key_318"))
                    setLoadingVisible(true)
                    binding.tvStatus.visibility = View.GONE
                }
                else -> {
                    binding.tvDeviceStatus.setText(LangComm.getString("lang_key_297"))
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(false)
                    // Must come after setLoadingVisible(false), which always hides ivStatus.
                    binding.ivStatus.visibility = View.VISIBLE
                    if (isShowing) {
                        it.camera?.reconnect()
                    }
                }
            }
        }
        // Second observer on the same LiveData; it only updates the pet label and runs after the
        // first on each change.
        mViewModel?.deviceInfo?.observe(this) {
            if (it?.pet !=null){
                binding.tvBindPet.text = resources.getString(R.string.home4_text1)
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_222B45))
                binding.tvPetName.visibility = View.VISIBLE
                binding.tvPetName.text = it.pet.name
            }else{
                binding.tvBindPet.text = resources.getString(R.string.feeder_set_text6)
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_B6C8D9))
                binding.tvPetName.visibility = View.GONE
                binding.tvPetName.text = ""
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isShowing = true
        setLoadingVisible(true)
        setMonitor()
        // Checks 5 s later whether the camera came online; mHandler reconnects only if it is still
        // offline.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT,5000)
    }

    private fun setMonitor() {
        // deviceInfo may have no value yet, in which case a null camera is attached and no
        // reconnect or start happens.
        val device = mViewModel?.deviceInfo?.value
        val camera = mViewModel?.deviceInfo?.value?.camera
        val monitor = binding.monitor
        isSetMonitor = true
        //设置最大缩放值
        monitor.setMaxZoom(3.0f)
        //设备依附
        monitor.attachCamera(camera, 0)
        monitor.setFullScreen()
        //设置播放模式
        monitor.setPlayMode(PlayMode.PLAY_LIVE)
        //设置单向语音
        monitor.setVoiceType(VoiceType.ONE_WAY_VOICE)
        if (device != null) {
            // 非在线态，重连
            if (device.isOnline != true && (device.deviceStatus != 1 && device.deviceStatus != 0)) {
                camera?.reconnect()
            }
            if (device.isOnline) {
                //开始画面展示
                monitor.startShow()
            }
        }
        // Posted through mHandler so that monitorDestroy in onPause cancels it if the screen
        // leaves within the second.
        mHandler.postDelayed({
            monitor.setFullScreen()
        },1000)
    }
    override fun onPause() {
        super.onPause()
        isShowing = false
        // The monitor is stopped and destroyed on every pause; setMonitor attaches it again in
        // onResume.
        binding.monitor.onStop()
        monitorDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister()
    }

    private fun monitorDestroy() {
        // A null token removes all callbacks and messages, including the reconnect check and the
        // delayed setFullScreen.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.onDestroy()
    }

    /**
     * Registers only if deviceInfo already holds a camera when called, so it runs after initFrag
     * in initView.
     */
    private fun register() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            registerFrameCallback(this@HomeT05DeviceAct)
            registerIOCallback(this@HomeT05DeviceAct)
        }
        mViewModel?.register()
    }

    /**
     * Unregisters from whatever camera deviceInfo holds at destroy time.
     */
    private fun unRegister() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            unregisterFrameCallback(this@HomeT05DeviceAct)
            unregisterIOCallback(this@HomeT05DeviceAct)
        }
        mViewModel?.unregister()

    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?) {
    }

    override fun receiveFrameData(camera: Camera?, avChannel: Int, bmp: Bitmap?, time: Long) {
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
        // A frame rate of 0 shows the loading overlay; any other rate hides it.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // Type 811 only cancels the pending reconnect check; other types are ignored.
        when (avIOCtrlMsgType) {
            811 -> {
                mHandler.removeMessages(OPT_RECONNECT)
            }
        }
    }

    private fun toBindPet(){
        val petList = mViewModel?.petVm?.mPetInfoList?.value
        // A null or empty pet list opens pet creation with petId set to "add"; otherwise the bind
        // screen gets this device's code.
        if (petList==null){
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        }else if (petList.isEmpty()){
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        }else{
            val intent = Intent(this,BindPetAct::class.java)
            intent.putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode)
            startActivity(intent)
        }
    }
    /**
     * Stores the pet id for the pet info screen to read before opening it.
     */
    private fun toPetHome(petId: String) {
        ShareUtil.sharedPstring("petId", petId)
        startActivity(Intent(this, PetInfoAndNotesActivity::class.java))
    }

    /**
     * Always hides ivStatus, so callers that need it visible set it afterwards.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
        binding.ivStatus.visibility = View.GONE
    }
    /**
     * Delivered on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // Without this check an event whose devCode is also empty would close a screen that never
        // had a device.
        if (TextUtils.isEmpty(deviceCode)){
            return
        }
        if (remove.devCode == deviceCode){
            finish()
        }
    }
}

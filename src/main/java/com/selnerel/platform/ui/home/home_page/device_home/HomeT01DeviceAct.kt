/*
 * Shows one device's live camera picture with joystick, head up/down and feed controls, plus an
 * entry to bind a pet to the device. initView finds the device by the "deviceCode" intent extra,
 * passes it to the view model, loads pet info and registers camera frame and IO callbacks, which
 * onDestroy removes again. initData observes the view model's deviceInfo twice, once for status
 * text, loading overlay and reconnects, once for the pet row. onResume attaches the camera to the
 * monitor view and queues a delayed reconnect check on mHandler, and onPause clears that handler
 * and tears the monitor down.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceT01LayoutBinding
import com.selnerel.platform.selfview.GameJoystickView
import com.selnerel.platform.ui.device.type_t.T03HomeAct
import com.selnerel.platform.ui.device.type_t.TypeTSetAct
import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoAndNotesActivity
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnFrameCallback
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.status.PlayMode
import com.tutk.IOTC.status.VoiceType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both camera callbacks so this same instance can be registered in register and removed
 * in unRegister.
 */
class HomeT01DeviceAct : BaseActivity<DeviceTypeTVm, HomeDeviceT01LayoutBinding>(), OnFrameCallback,
    OnIOCallback {
    /**
     * Stays empty until initFrag reads the intent, and removeDevice ignores every event while it
     * is empty.
     */
    private var deviceCode = ""
    private var isSetMonitor = false
    /**
     * The only message code mHandler handles; it is removed on IO message type 811 and rescheduled
     * on each status-2 update.
     */
    private val OPT_RECONNECT = 2010
    /**
     * True only between onResume and onPause, so the status observer restarts the stream only
     * while the screen is visible.
     */
    private var isShowing = false

    var device: HomeDevice? = null


    // Retries the connection when the device is still offline after a delay
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        // Runs once per queued message and does not requeue itself; it reconnects when the latest
        // deviceInfo is offline and its status is anything but 1, so an offline status of 0 still
        // reconnects.
        override fun handleMessage(msg: Message) {
            if (msg.what == OPT_RECONNECT) {
                val homeDevAndPet = mViewModel?.deviceInfo?.value
                homeDevAndPet?.let {
                    if (!homeDevAndPet.isOnline
                        && homeDevAndPet.deviceStatus != 1
                    ) {
                        homeDevAndPet.camera?.reconnect()
                    }
                }
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): HomeDeviceT01LayoutBinding =
        HomeDeviceT01LayoutBinding.inflate(inflater)

    override fun getViewModel(): DeviceTypeTVm =
        ViewModelProvider(this).get(DeviceTypeTVm::class.java)

    /**
     * register reads the camera from deviceInfo's value at the moment it runs; if there is none
     * yet, no frame or IO callbacks get registered.
     */
    override fun initView() {
        setRegisterEventBus(true)
        initFrag()
        mViewModel?.getPetInfo(this)
        register()
    }

    override fun initLanguage() {
        binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
        binding.tvStatus.text = LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvFull.text = LangComm.getString("lang_key_847")

        binding.tvUp.text = LangComm.getString("lang_key_328")
        binding.tvDown.text = LangComm.getString("lang_key_329")

        binding.tvFeed.text = LangComm.getString("lang_key_326")

    }

    fun initFrag() {
        deviceCode = intent.getStringExtra("deviceCode") ?: ""

        if (!TextUtils.isEmpty(deviceCode)) {
            val list = deviceVm.homeData.value
            // singleOrNull gives null both when nothing matches and when two entries share the
            // code, leaving device null and the view model unset.
            device = list?.singleOrNull { it.deviceCode == deviceCode }
        }
        device?.let {
            mViewModel?.setDevice(it)
        }
    }

    override fun setClick() {
        binding.lay.raBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivToSet.clickWithTrigger {
            // Settings opens only when a device was resolved, passing its devUid under "uid".
            device?.apply {
                val intent = Intent(this@HomeT01DeviceAct, TypeTSetAct::class.java)
                intent.putExtra("uid", this.devUid)
                startActivity(intent)
            }
        }

        binding.ivFull.clickWithTrigger {
            toFullAct()
        }
        binding.linearFullScreen.clickWithTrigger {
            toFullAct()
        }


        binding.game.setOnJoystickMoveListener(object :
            GameJoystickView.OnJoystickMoveListener {
            override fun onValueChanged(angle: Int, power: Int, direction: Int) {
                // Directions -1 to -4 become move codes 0 to 3; any other direction sends nothing,
                // and lifting the finger calls stopT01Move.
                when (direction) {
                    -1 -> mViewModel?.setT01Move(0)
                    -2 -> mViewModel?.setT01Move(1)
                    -3 -> mViewModel?.setT01Move(2)
                    -4 -> mViewModel?.setT01Move(3)
                }
            }

            override fun onTouchUp() {
                mViewModel?.stopT01Move()
            }
        }, 100L)

        binding.caPet.clickWithTrigger {
            toBindPet()
        }
        binding.linearFeed.clickWithTrigger {
            mViewModel?.feedNow(this,"ROBOT")
        }

        // Unlike the other buttons these are not wrapped in clickWithTrigger, so every tap reaches
        // setT01UpHead, with 1 for up and 2 for down.
        binding.linearUp.setOnClickListener {
            mViewModel?.setT01UpHead(1)
        }

        binding.linearDown.setOnClickListener {
            mViewModel?.setT01UpHead(2)
        }
    }

    private fun toFullAct() {
        val intent = Intent(this, T03HomeAct::class.java)
        // When device is null the extra is null too.
        intent.putExtra("uid", device?.devUid)
        startActivity(intent)
    }

    override fun initData() {

        binding.itemBatteryCons.visibility = View.GONE

        mViewModel?.deviceInfo?.observe(this, { device ->
            val devName = device.devName;
            if (!TextUtils.isEmpty(devName)) {
                binding.lay.tvDevName.text = devName
            }
            // Status 0 or 1 shows the loading overlay, 2 hides it and may restart the stream, and
            // any other value shows ivStatus and reconnects at once.
            when (device.deviceStatus) {
                0, 1 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(true)
                }
                2 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(false)

                    // removeMessages first keeps only one check queued; two status-2 updates two
                    // seconds apart leave a single check five seconds after the second.
                    if (isShowing) {
                        mHandler.removeMessages(OPT_RECONNECT)
                        binding.monitor.startShow()
                        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 5000)
                    }
                }
                else -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(false)
                    // Set after setLoadingVisible, because that call always hides ivStatus.
                    binding.ivStatus.visibility = View.VISIBLE
                    // Reconnects on every emission with such a status, not only on the first one.
                    device.camera?.reconnect()
                }
            }
        })


        // A second observer on the same LiveData updates only the pet row, showing the name when a
        // pet is attached and clearing it otherwise.
        mViewModel?.deviceInfo?.observe(this, { device ->
            if (device?.pet != null) {
                binding.tvBindPet
                    .text = LangComm.getString("lang_key_971")
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_222B45))
                binding.tvPetName.visibility = View.VISIBLE
                binding.tvPetName.text = device.pet.name
            } else {
                binding.tvBindPet.text = LangComm.getString("lang_key_357")
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_B6C8D9))
                binding.tvPetName.visibility = View.GONE
                binding.tvPetName.text = ""
            }
        })

    }


    override fun onResume() {
        super.onResume()
        isShowing = true
        monitorResume()

        // Queued after monitorResume, so a device still offline six seconds later gets one more
        // reconnect via handleMessage.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 6000)
    }

    private fun monitorResume() {
        // The overlay stays until receiveFrameInfo reports a nonzero frame rate or the status
        // observer hides it.
        setLoadingVisible(true)
        val deviceVm = mViewModel?.deviceInfo
        val device = deviceVm?.value
        val camera = device?.camera
        binding.monitor.apply {
            isSetMonitor = true
            setMaxZoom(3f)
            // The camera may be null here when deviceInfo has no value yet.
            attachCamera(camera, 0)
            setFullScreen()
            setPlayMode(PlayMode.PLAY_LIVE)
            setVoiceType(VoiceType.ONE_WAY_VOICE)

            device?.apply {
                // Reconnect only when offline, status is neither 0 nor 1 and a camera exists;
                // streaming starts only when already online.
                if (isOnline != true
                    && (deviceStatus != 0 && deviceStatus != 1)
                    && camera != null
                ) {
                    camera.reconnect()
                }
                if (isOnline) {
                    startShow()
                }
            }
            // Posted on mHandler, so monitorDestroy cancels this second setFullScreen if the
            // screen is paused within the first second.
            mHandler.postDelayed({
                setFullScreen()
            }, 1000)
        }

    }

    override fun onPause() {
        // Cleared before teardown so a status-2 update arriving afterwards does not restart the
        // stream.
        isShowing = false
        monitorDestroy()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister()
    }

    private fun monitorDestroy() {
        // A null token drops every pending message and runnable, both the reconnect check and the
        // delayed setFullScreen.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.apply {
            onStop()
            onDestroy()
        }
    }

    private fun register() {
        val deviceVm = mViewModel?.deviceInfo
        val device = deviceVm?.value
        val camera = device?.camera
        camera?.apply {
            registerFrameCallback(this@HomeT01DeviceAct)
            registerIOCallback(this@HomeT01DeviceAct)
        }
        mViewModel?.register()
    }

    private fun unRegister() {
        // Looks up the camera from deviceInfo's value at destroy time, not the instance kept from
        // register.
        val deviceVm = mViewModel?.deviceInfo
        val device = deviceVm?.value
        val camera = device?.camera
        camera?.apply {
            unregisterFrameCallback(this@HomeT01DeviceAct)
            unregisterIOCallback(this@HomeT01DeviceAct)
        }
        mViewModel?.unregister()
    }

    override fun receiveFrameData(camera: Camera, avChannel: Int, bmp: Bitmap) {
    }

    override fun receiveFrameInfo(
        tutkCamera: Camera, avChannel: Int,
        bitRate: Long, frameRate: Int, onlineNm: Int,
        frameCount: Int, incompleteFrameCount: Int
    ) {
        // A frame rate of 0 shows the overlay and any positive rate hides it; either way ivStatus
        // is hidden.
        setLoadingVisible(frameRate == 0)

    }

    override fun receiveFrameData(camera: Camera, avChannel: Int, bmp: Bitmap, timeStamp: Long) {
    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveIOCtrlData(
        tutkCamera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        // The device answered, so the pending reconnect is no longer needed
        if (avIOCtrlMsgType == 811) {
            // Only the queued check is cancelled; the monitor keeps running.
            mHandler.removeMessages(OPT_RECONNECT)
        }
    }

    /**
     * A null or empty pet list stores "add" under "petId" before opening SetPetHeadNameActivity;
     * otherwise BindPetAct gets this device's code.
     */
    private fun toBindPet() {
        val petList = mViewModel?.petVm?.mPetInfoList?.value
        //跳转到创建宠物的页面
        if (petList == null) {
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        } else if (petList.isEmpty()) {
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        } else {
            val intent = Intent(this, BindPetAct::class.java)
            intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
            startActivity(intent)
        }
    }

    private fun toPetHome(petId: String) {
        // The pet id goes through ShareUtil rather than the intent, so it is stored before the
        // activity starts.
        ShareUtil.sharedPstring("petId", petId)
        startActivity(Intent(this, PetInfoAndNotesActivity::class.java))
    }


    private fun setLoadingVisible(show: Boolean) {
        // Loading indicator and backing view always change together, and ivStatus is hidden on
        // every call.
        binding.loading.visibility = if (show) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (show) View.VISIBLE else View.GONE
        binding.ivStatus.visibility = View.GONE

    }

    /**
     * Delivered on the main thread while registered through setRegisterEventBus(true) in initView;
     * the screen closes only when the removed device's code equals deviceCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(result: RemoveDeviceBean) {
        if (TextUtils.isEmpty(deviceCode)) return
        if (result.devCode == deviceCode) {
            finish()
        }
    }


}

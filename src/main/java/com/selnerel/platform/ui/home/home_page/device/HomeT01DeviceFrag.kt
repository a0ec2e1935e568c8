/*
 * Shows one robot device on the home page: a live camera view, its online status, a joystick and
 * buttons that send movement, head and feed commands, and the bound pet's name. The view model's
 * deviceInfo drives the screen: its observers switch the status text and loading overlay and start
 * playback. onResume attaches the camera to the monitor view and onPause tears it down. A delayed
 * OPT_RECONNECT message on mHandler reconnects the camera unless an IO message or a status of 1
 * arrives first. Camera frame and IO callbacks are registered in initView and removed in
 * onDestroy.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.content.Intent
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
import com.selnerel.platform.databinding.HomeDeviceT01LayoutBinding
import com.selnerel.platform.selfview.GameJoystickView
import com.selnerel.platform.ui.device.type_t.T03HomeAct
import com.selnerel.platform.ui.device.type_t.TypeTSetAct
import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoAndNotesActivity
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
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

class HomeT01DeviceFrag : BaseFragment<DeviceTypeTVm, HomeDeviceT01LayoutBinding>(),
    OnFrameCallback,
    OnIOCallback {
    private var isSetMonitor: Boolean = false
    var device: HomeDevice? = null
    /**
     * True between onResume and onPause; the status observer only starts playback and schedules a
     * reconnect while this holds.
     */
    private var isShowing: Boolean = false
    private val OPT_RECONNECT = 2010

    // Delayed camera reconnect, cancelled once the device answers with IO type 811
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                OPT_RECONNECT -> {
                    mViewModel?.deviceInfo?.value?.apply {
                        // A status of 1 ends the check without reconnecting; any other status,
                        // including 2, reconnects the camera when the timer fires.
                        if (deviceStatus == 1) {
                            return
                        }
                        camera?.reconnect()
                    }

                }
            }
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceT01LayoutBinding {
        return HomeDeviceT01LayoutBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): DeviceTypeTVm {
        return ViewModelProvider(this).get(DeviceTypeTVm::class.java)
    }

    /**
     * initFrag runs before getPetInfo and register so the view model has its device first;
     * register reads deviceInfo's current camera, so frame and IO callbacks are attached only if a
     * camera is present at this point.
     */
    override fun initView() {
        AppLog.Loge("DeviceVmFrag : ", this.toString())
        setRegisterEventBus(true)
        initFrag()
        activity?.let { mViewModel?.getPetInfo(it) }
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

    override fun initFrag() {
        // singleOrNull yields null when the list is null or when zero or several entries share
        // this deviceCode; the view model then gets no device and the field stays null, which
        // makes toSetPage ignore every event.
        val device =
            (deviceVm.homeData.value as ArrayList<HomeDevice>?)?.singleOrNull { it.deviceCode == deviceCode }
        this.device = device
        device?.let {
            mViewModel?.setDevice(device ?: return)
        }
    }



    override fun setClick() {
        binding.ivFull.clickWithTrigger {
            toFullAct()
        }
        binding.linearFullScreen.clickWithTrigger {
            toFullAct()
        }
        binding.game.apply {
            setOnJoystickMoveListener(object : GameJoystickView.OnJoystickMoveListener {
                override fun onValueChanged(angle: Int, power: Int, direction: Int) {
                    // Only directions -1 to -4 are handled, mapped to move codes 0 to 3 (for
                    // example -3 sends 2); any other direction sends nothing, and releasing the
                    // stick sends a stop.
                    when (direction) {
                        -1 -> {
                            mViewModel?.setT01Move(0)
                        }

                        -2 -> {
                            mViewModel?.setT01Move(1)
                        }

                        -3 -> {
                            mViewModel?.setT01Move(2)
                        }

                        -4 -> {
                            mViewModel?.setT01Move(3)
                        }
                    }
                }

                override fun onTouchUp() {
                    mViewModel?.stopT01Move()
                }
            }, 100)
        }
        binding.caPet.clickWithTrigger {
            toBindPet()
        }
        binding.linearFeed.clickWithTrigger {
            // Returns without feeding if the fragment is no longer attached to an activity.
            mViewModel?.feedNow((activity ?: return@clickWithTrigger), "ROBOT")
        }
        // Up and down use plain click listeners, unlike the other buttons, and send head codes 1
        // and 2 respectively.
        binding.linearUp.setOnClickListener {
            mViewModel?.setT01UpHead(1)
        }
        binding.linearDown.setOnClickListener {
            mViewModel?.setT01UpHead(2)
        }
    }

    private fun toFullAct() {
        // The uid extra is null when no device matched in initFrag.
        val intent = Intent(mContext, T03HomeAct::class.java)
        intent.putExtra("uid", device?.devUid)
        startActivity(intent)
    }

    override fun initData() {
        binding.itemBatteryCons.visibility = View.GONE
        // Statuses 0 and 1 show the connecting text with the loading overlay. Status 2 clears the
        // overlay and, while the fragment is visible, restarts the show and reschedules the
        // reconnect 5 s later. Any other status shows the status icon and reconnects at once.
        mViewModel?.deviceInfo?.observe(this) { device ->
            when (device.deviceStatus) {
                1, 0 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_318")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(true)
                }

                2 -> {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    binding.tvStatus.visibility = View.GONE
                    setLoadingVisible(false)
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
                    // Must follow setLoadingVisible, which always hides ivStatus.
                    binding.ivStatus.visibility = View.VISIBLE

                    device.camera?.reconnect()

                }
            }
        }
        // A second observer on the same LiveData handles only the pet label, so each deviceInfo
        // update runs both observers.
        mViewModel?.deviceInfo?.observe(this) { device ->
            if (device?.pet != null) {
                binding.tvBindPet.text = LangComm.getString("lang_key_971")
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_222B45))
                binding.tvPetName.visibility = View.VISIBLE
                binding.tvPetName.text = device.pet.name
            } else {
                binding.tvBindPet.text = LangComm.getString("lang_key_357")
                binding.tvBindPet.setTextColor(resources.getColor(R.color.c_B6C8D9))
                binding.tvPetName.visibility = View.GONE
                binding.tvPetName.text = ""
            }
        }


    }

    override fun onResume() {
        super.onResume()
        isShowing = true
        monitorResume()
        // Fallback reconnect after 6 s. It does nothing if the status is 1 by then, and IO type
        // 811 or onPause cancels it.
        mHandler.sendEmptyMessageDelayed(OPT_RECONNECT, 6000)
    }

    private fun monitorResume() {
        setLoadingVisible(true)
        val camera = mViewModel?.deviceInfo?.value?.camera
        val device = mViewModel?.deviceInfo?.value
        binding.monitor.apply {
            isSetMonitor = true
            setMaxZoom(3f)
            attachCamera(camera, 0)
            setFullScreen()
            setPlayMode(PlayMode.PLAY_LIVE)
            setVoiceType(VoiceType.ONE_WAY_VOICE)
            device?.apply {
                // An isOnline of null counts as offline. Statuses 0 and 1 are skipped because the
                // observer treats them as connecting.
                if (isOnline != true && (deviceStatus != 0 && deviceStatus != 1)) {
                    camera?.reconnect()
                }
                if (isOnline == true) {
                    startShow()
                }
            }

        }
        // Reapplies full screen after 1 s; this post shares mHandler, so onPause cancels it too if
        // it has not yet run.
        mHandler.postDelayed({
            binding.monitor.apply {
                setFullScreen()
            }
        }, 1000)

    }

    override fun onPause() {
        // Cleared so status updates while paused neither start playback nor schedule reconnects.
        isShowing = false
        monitorDestroy()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister()
    }

    private fun monitorDestroy() {
        // Passing null removes every pending message and runnable, including the reconnect timers
        // and the delayed full-screen post.
        mHandler.removeCallbacksAndMessages(null)
        binding.monitor.apply {
            onStop()
            onDestroy()
        }
    }

    private fun register() {
        mViewModel?.deviceInfo?.value?.camera?.apply {
            registerFrameCallback(this@HomeT01DeviceFrag)
            registerIOCallback(this@HomeT01DeviceFrag)

        }
        mViewModel?.register()
    }

    private fun unRegister() {
        // Removes the callbacks added in register from the camera deviceInfo holds now, then
        // undoes the view model's own registration.
        mViewModel?.deviceInfo?.value?.camera?.apply {
            unregisterFrameCallback(this@HomeT01DeviceFrag)
            unregisterIOCallback(this@HomeT01DeviceFrag)
        }
        mViewModel?.unregister()
    }

    override fun receiveFrameData(camera: Camera, avChannel: Int, bmp: Bitmap) {

    }

    override fun receiveFrameDataTime(time: Long) {
    }

    override fun receiveFrameData(
        camera: Camera,
        avChannel: Int,
        bmp: Bitmap,
        time: Long
    ) {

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
        // A reported frame rate of 0 shows the loading overlay and any positive rate hides it, so
        // the overlay tracks the stream on every frame-info report.
        setLoadingVisible(frameRate == 0)
    }

    override fun receiveIOCtrlData(
        camera: Camera,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray
    ) {
        // Only message type 811 is acted on; it cancels the pending reconnect and leaves the
        // camera and view untouched.
        when (avIOCtrlMsgType) {
            811 -> {
                mHandler.removeMessages(OPT_RECONNECT)
            }

        }
    }

    private fun toBindPet() {
        // A null list and an empty list are handled alike: "add" is stored as petId and the pet
        // creation page opens. Otherwise the device code is passed to BindPetAct.
        val list = mViewModel?.petVm?.mPetInfoList?.value
        if (list == null) {
            ShareUtil.sharedPstring("petId", "add")
            val intent = Intent(mContext, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        } else if (list.isEmpty()) {
            ShareUtil.sharedPstring("petId", "add")
            val intent = Intent(mContext, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(mContext, BindPetAct::class.java)
            intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
            startActivity(intent)
        }
    }

    /**
     * Stores petId under the same shared key that toBindPet writes, then opens the pet info page.
     */
    private fun toPetHome(petId: String) {
        ShareUtil.sharedPstring("petId", petId)
        val intent = Intent(mContext, PetInfoAndNotesActivity::class.java)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread. Events for other device codes are ignored, so each device
     * fragment opens settings only for its own ToSetBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        val device = device ?: return
        if (toSet.deviceCode != device.deviceCode) {
            return
        }

        val intent = Intent(mContext, TypeTSetAct::class.java)
        intent.putExtra("uid", device.devUid)
        startActivity(intent)

    }

    /**
     * Also always hides ivStatus, so a caller that wants the icon shown must set it after this
     * call.
     */
    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewBack.visibility = if (visible) View.VISIBLE else View.GONE
        binding.ivStatus.visibility = View.GONE
    }

    /**
     * Unregisters from EventBus here, before onDestroy; the isRegistered guard avoids
     * unregistering a subscriber that is not registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}

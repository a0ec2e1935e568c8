/*
 * ViewModel behind a camera device screen: it holds the selected HomeDevice in LiveData, mirrors
 * its settings and battery into observable LiveData, and turns UI actions into calls on a Monitor
 * or MonitorVer player. Snapshot, record, talk and listen actions first check isOnline(); below
 * Android 10 they also wait for storage or microphone permission through mPermissionLauncher.
 * setDevice must run before register(), which subscribes this object to the camera's IO data;
 * receiveIOCtrlData then parses battery, event and push messages. Both orientations share the same
 * _audioStatus, so mute state carries over when the screen switches between Monitor and
 * MonitorVer. unregister() detaches both the IO callback and the status listener.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.camera.camera.iotc.JSmartSwitchTime
import com.camera.camera.iotc.getDeviceGPIOStatus
import com.camera.camera.iotc.getDeviceLoadStatus
import com.camera.camera.iotc.getDeviceMicStatus
import com.camera.camera.iotc.getDeviceSilentRecordStatus
import com.camera.camera.iotc.getSmartSwitchTimeStatus
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.IotCameraMethod
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionResultLauncher
import com.selnerel.platform.utils.SoundUtils
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.player.AudioListener
import com.tutk.IOTC.player.AudioTalker
import com.tutk.IOTC.player.Monitor
import com.tutk.IOTC.player.MonitorVer
import com.tutk.IOTC.status.IrLedStatus
import com.tutk.bean.TDeviceInfo
import com.tutk.bean.TTimeZone
import com.tutk.io.getDeviceInfo
import com.tutk.io.getIrLedStatus
import com.tutk.io.parseEventReport
import com.tutk.io.parsePush

/**
 * Acts as the device's OnIOCallback for raw camera messages and as its OnDeviceStatusListener for
 * connection changes, so one instance is registered on both the Camera and the HomeDevice.
 */
open class DeviceVm : BaseViewModel(), OnIOCallback, OnDeviceStatusListener {
    /**
     * 电量信息
     */
    var mStuBattery: IotCameraMethod.StuSmsBatteryLin? = null

    /**
     * 当前选择设备
     */
    val _deviceInfo = MutableLiveData<HomeDevice>()
    val deviceInfo: LiveData<HomeDevice> = _deviceInfo

    /**
     * 是否是使用语音，状态
     */
    private val _audioStatus = MutableLiveData<Boolean>()
    val audioStatus: LiveData<Boolean> = _audioStatus

    /**
     * GPIO状态
     */
    private val _gpioStatus = MutableLiveData<Boolean>()
    val gpioStatus: LiveData<Boolean> = _gpioStatus

    /**
     * LoadLight灯开关状态
     */
    private val _loadStatus = MutableLiveData<Boolean>()
    val loadStatus: LiveData<Boolean> = _loadStatus

    /**
     * 静音录制状态
     */
    private val _silentRecord = MutableLiveData<Boolean>()
    val silentRecord: LiveData<Boolean> = _silentRecord

    private val _sdCardInfo = MutableLiveData<TDeviceInfo>()
    val sdCardInfo: LiveData<TDeviceInfo> = _sdCardInfo

    private val _timeZone = MutableLiveData<TTimeZone>()
    val timeZone: LiveData<TTimeZone> = _timeZone

    /**
     * 设备电量
     */
    private val _power = MutableLiveData<Int>()
    var power: LiveData<Int> = _power

    /**
     * 设备红外灯状态
     */
    private val _irLedStatus = MutableLiveData<IrLedStatus>()
    val irLedStatus: LiveData<IrLedStatus> = _irLedStatus

    /**
     * Only talkVer writes this, and only sets it to true when talking starts; nothing here sets it
     * back to false.
     */
    val _isRECORD_AUDIO = MutableLiveData<Boolean>()

    /**
     * 智能开关时间
     */
    private val _smartSwitchTime = MutableLiveData<JSmartSwitchTime>()
    val smartSwitchTime: LiveData<JSmartSwitchTime> = _smartSwitchTime


    /**
     * 权限请求
     */
    val mPermissionLauncher by lazy { PermissionResultLauncher() }

    /**
     * Registers this as the device's status listener only when no device is set yet or the new one
     * differs by equals(), so passing the same device again adds no second listener.
     */
    fun setDevice(device: HomeDevice) {
        if (_deviceInfo.value == null) {
            device.addDeviceStatusListener(this)
            _deviceInfo.value = device
        } else if (_deviceInfo.value != device) {
            device.addDeviceStatusListener(this)
            _deviceInfo.value = device
        }
    }

    /**
     * The result is not returned here; _power changes only when a battery message later reaches
     * receiveIOCtrlData.
     */
    fun getBattery() {
        IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(_deviceInfo.value?.camera)
    }

    /**
     * 截屏 橫屏
     */
    fun snapshotHro(ac: Activity, monitor: Monitor) {
        // An offline device returns silently, with no toast or shutter sound.
        if (!isOnline()) {
            return
        }

        val devUid = deviceInfo.value?.devUid
        // The file name is the current time in milliseconds, e.g. 123456789 gives "123456789.jpg",
        // so snapshots taken within the same millisecond would share a name.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // Below Android 10 (API 29) the photo goes into the app's external files dir under
        // snapshot/<uid>, and only after storage permission is granted; if that dir is null, an
        // empty path is passed. From Android 10 on, takePhotoUri gets a relative path such as
        // "Pictures/<app name>/<uid>" instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val arr = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            mPermissionLauncher.launcher(arr, {
                val file = "snapshot/${devUid}"
                val externalFilesDir = ac.getExternalFilesDir(file)
                val path = externalFilesDir?.absolutePath
                monitor.takePhoto(path ?: "", fileName)
            })
        } else {
            val q29 =
                ac.getString(R.string.app_selnerel_name) + "/" + devUid
            val path = Environment.DIRECTORY_PICTURES + "/" + q29
            monitor.takePhotoUri(
                path,
                fileName,
                ac.getString(R.string.app_selnerel_name)
            )

        }
        // The toast and the sound run right after the request and do not wait for permission or
        // for the photo to be written.
        ToastView.centerShow(ac, LangComm.getString("lang_key_1007"))

        SoundUtils.playSounds(1, 0, ac)
    }

    /** 截屏 竖屏*/
    fun snapshotVer(ac: Activity, monitor: MonitorVer) {
        // Works like snapshotHro, but drives the portrait MonitorVer player.
        if (!isOnline()) {
            return
        }

        val devUid = deviceInfo.value?.devUid
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val arr = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            mPermissionLauncher.launcher(arr, {
                val file = "snapshot/${devUid}"
                val externalFilesDir = ac.getExternalFilesDir(file)
                val path = externalFilesDir?.absolutePath
                monitor.takePhoto(path ?: "", fileName)
            })
        } else {
            val q29 = ac.getString(R.string.app_selnerel_name) + "/" + devUid
            val path = Environment.DIRECTORY_PICTURES + "/" + q29
            monitor.takePhotoUri(path, fileName, ac.getString(R.string.app_selnerel_name))
        }
        ToastView.centerShow(ac, LangComm.getString("lang_key_1007"))

        SoundUtils.playSounds(1, 0, ac)
    }

    /**
     *录制 横屏
     * */
    fun recordHro(
        ac: Activity,
        monitor: Monitor,
    ) {
        // Acts as a toggle: when already recording, the tap stops the recording and nothing else
        // happens.
        if (!isOnline()) {
            return
        }
        //正在录制
        if (monitor.isRecording) {
            monitor.stopRecord()
            return
        }

        val devUid = deviceInfo.value?.devUid
        val fileName = System.currentTimeMillis().toString() + ".mp4"
        // Resolved before any permission is requested; if it is null, neither branch starts a
        // recording and no message is shown.
        val externalFilesDir = ac.getExternalFilesDir("record/$devUid")
        //Android 10以下需申请存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            val arr = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // The startRecord completion lambda is empty, so the result of recording is not
            // reported from here.
            mPermissionLauncher.launcher(arr, {
                externalFilesDir?.let {
                    monitor.startRecord("${it.absolutePath}/" + fileName) {
                    }
                }
            })
        } else {
            externalFilesDir?.let {
                monitor.startRecord("${it.absolutePath}/" + fileName) {
                }
            }
        }

    }

    /** 录制 竖屏*/
    fun recordVer(
        ac: Activity,
        monitor: MonitorVer,
    ) {
        // Same toggle and storage flow as recordHro, but for the portrait player.
        if (!isOnline()) {
            return
        }

        //正在录制
        if (monitor.isRecording) {
            monitor.stopRecord()
            return
        }

        val devUid = deviceInfo.value?.devUid
        val fileName = System.currentTimeMillis().toString() + ".mp4"
        val externalFilesDir = ac.getExternalFilesDir("record/$devUid")
        //Android 10以下需申请存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            val arr =
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            mPermissionLauncher.launcher(arr, {
                externalFilesDir?.let {
                    monitor.startRecord("${it.absolutePath}/" + fileName) {
                    }
                }
            })
        } else {
            externalFilesDir?.let {
                monitor.startRecord("${it.absolutePath}/" + fileName) {
                }
            }
        }
    }

    /**双向语音，竖屏 点击监听*/
    fun talkVer(
        talk: AudioTalker,
        monitor: MonitorVer
    ) {
        //冗余在线判断
        if (isOnline()) {
            mPermissionLauncher.launcher(
                arrayOf(Manifest.permission.RECORD_AUDIO), {
                    // The flag is true only for AudioTalker.TALK; any other value is still passed
                    // to the player but leaves _isRECORD_AUDIO untouched.
                    val b = talk == AudioTalker.TALK
                    AppLog.e("说了===== $talk......." + AudioTalker.TALK)
                    monitor.setAudioTalker(talk)
                    if (b) {
                        _isRECORD_AUDIO.value = true
                    }
                }
            )
        }
    }

    /**双向语音，横屏 点击监听*/
    fun talkHro(
        talk: AudioTalker,
        monitor: Monitor
    ) {
        //冗余在线判断
        if (isOnline()) {
            // Unlike talkVer, this does not set _isRECORD_AUDIO.
            mPermissionLauncher.launcher(
                arrayOf(Manifest.permission.RECORD_AUDIO), {
                    monitor.setAudioTalker(talk)
                }
            )
        }
    }

    //****************************************************
    // 【单向视频】监听操作
    //****************************************************
    /**
     * 单向监听，竖屏
     */
    fun listenerVer(monitor: MonitorVer) {
        //冗余在线判断
        if (isOnline()) {
            // The first tap (value null) means unmuted; later taps invert it, e.g. true becomes
            // false and the player gets MUTE.
            if (_audioStatus.value == null) {
                _audioStatus.value = true
            } else {
                _audioStatus.value = !_audioStatus.value!!
            }
            //更新按钮状态
            if (_audioStatus.value == true) {
                /** 播放 */
                monitor.setAudioListener(AudioListener.UNMUTE)
            } else {
                /** 静音 */
                monitor.setAudioListener(AudioListener.MUTE)
            }
        }
    }

    /**
     * 竖屏，停止监听
     */
    fun stopListenerVer(monitor: MonitorVer) {
        // Runs without an online check and only mutes when audio is currently on, so a null or
        // false state makes no call to the player.
        if (_audioStatus.value != null && _audioStatus.value == true) {
            _audioStatus.value = false
            monitor.setAudioListener(AudioListener.MUTE)
        }
    }

    /**
     * 停止监听
     */
    fun stopListener(monitor: Monitor) {
        if (_audioStatus.value != null && _audioStatus.value == true) {
            _audioStatus.value = false
            monitor.setAudioListener(AudioListener.MUTE)
        }
    }

    /**
     * 单向监听，横屏
     */
    fun listenerHor(monitor: Monitor) {
        //冗余在线判断
        if (isOnline()) {
            // Same toggle as listenerVer, on the shared _audioStatus.
            if (_audioStatus.value == null) {
                _audioStatus.value = true
            } else {
                _audioStatus.value = !_audioStatus.value!!
            }
            //更新按钮状态
            if (_audioStatus.value == true) {
                /** 播放 */
                monitor.setAudioListener(AudioListener.UNMUTE)
            } else {
                /** 静音 */
                monitor.setAudioListener(AudioListener.MUTE)
            }
        }
    }

    /**
     * Forces mute regardless of the current value, but only while the device is online.
     */
    fun setListenerHorFalse(monitor: Monitor) {
        if (isOnline()) {
            _audioStatus.value = false
            /** 静音 */
            monitor.setAudioListener(AudioListener.MUTE)
        }
    }


    /**
     * For each setting it sends a query on the device and then copies the value the device object
     * already holds into the LiveData if it is non-null; the reply to the query is not awaited.
     * Each setting is skipped once its LiveData has a value, except load status, which is queried
     * and copied on every call.
     */
    fun loadDeviceSetStatus() {
        val device = _deviceInfo.value
        if (_audioStatus.value == null) {
            // The query extensions are called on a possibly null device, so they take a nullable
            // receiver.
            device.getDeviceMicStatus()
            device?.audioStatus?.let { _audioStatus.value = it }
        }
        if (_gpioStatus.value == null) {
            device.getDeviceGPIOStatus()
            device?.gpioStatus?.let { _gpioStatus.value = it }
        }
        device.getDeviceLoadStatus()
        device?.loadStatus?.let { _loadStatus.value = it }
        if (_silentRecord.value == null) {
           device.getDeviceSilentRecordStatus()
            device?.silentRecord?.let { _silentRecord.value = it }
        }
        // Only sends the query; _sdCardInfo and _irLedStatus are not assigned anywhere in this
        // class.
        if (_sdCardInfo.value == null) {
            (device?.camera).getDeviceInfo()
        }
        if (_irLedStatus.value == null) {
            device?.camera?.getIrLedStatus()
        }
        if (_smartSwitchTime.value == null) {
            getSmartSwitchTime_2()
        }
    }


    /**
     * Only sends the query while online; the value is not copied into _smartSwitchTime here.
     */
    fun getSmartSwitchTime_2() {
        if (isOnline()) {
            _deviceInfo.value?.let {
                it.getSmartSwitchTimeStatus()
            }

        }
    }

    /**
     * Logs name, status and session state, then returns the device's own isOnline(); with no
     * device set it returns false.
     */
    fun isOnline(): Boolean {
        AppLog.Loge(
            "设备状态：首页",
            "isOnline ${_deviceInfo.value?.deviceName} -- ${_deviceInfo.value?.deviceStatus} --${_deviceInfo.value?.camera?.isSessionConnected}"
        )
        return _deviceInfo.value?.isOnline()?:return false
    }


    /**
     * 重连操作
     */
    fun refreshDevice() {
        // Does nothing when no device is set; otherwise asks the device's camera to reconnect.
        _deviceInfo.value?.also {
            AppLog.Loge("连接：重连刷新", "refreshDevice")
            it.camera?.reconnect()
        }
    }

    //------------------------摄像机事件注册回调-------------------------
    /**
     * 注册摄像机
     */
    fun register() {
        // Must follow setDevice; with no device or camera set, no callback is registered.
        _deviceInfo.value?.camera?.registerIOCallback(this)
    }

    /**
     * 取消注册摄像机
     */
    fun unregister() {
        // Removes the IO callback and the status listener that setDevice added to the current
        // device only.
        _deviceInfo.value?.camera?.unregisterIOCallback(this)
        _deviceInfo.value?.removeDeviceStatusListener(this)
    }

    //（监听）NVR/Camera 通讯数据回调
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, msgType: Int, data: ByteArray) {
        // Dispatches on message type; types other than these three are ignored.
        when (msgType) {
            //事件上报数据
            8306 -> {
                // Stops when the event report cannot be parsed; a parsed report is only logged.
                parseEventReport(data) ?: return
                AppLog.Loge("HomeDeviceVm--receiveIOCtrlData", "parseEventReport")
                if (_deviceInfo.value?.devUid == camera?.uid) {
                }
            }//电量
            24624->{
                // 实例化电量对象
                if (null == mStuBattery) {
                    mStuBattery = IotCameraMethod.StuSmsBatteryLin();
                }
                mStuBattery?.remain = -1;
                AppLog.Loge("HomeDeviceVm--receiveIOCtrlData",
                    "电量: ${mStuBattery?.remain}"
                )
                IotCameraMethod.SmsBatteryInfoLin.ParseBatteryInfoLin(
                    mStuBattery,
                    data
                );
               // Stops when remain is null; otherwise values above zero pass through (e.g. 80
               // gives 80) and zero or the -1 left by a failed parse give 0.
               val batt = mStuBattery?.remain ?: return
                _power.value = if(batt>0) batt.toInt() else 0
            }

            //推送地址
            8389 -> {
               // The push address is only logged, and only when parsing returns a value.
               val  url = parsePush(data)
                if (url != null)
                    AppLog.Loge("HomeDeviceVm--receiveIOCtrlData", "push url=$url")
            }
        }
    }

    /**
     * 设备列表，状态监听变化
     */
    override fun onDeviceStatus(deviceInfo: HomeDevice, status: Int) {
        AppLog.Loge("设备状态：","onDeviceStatus ${deviceInfo.deviceName}--${deviceInfo.deviceStatus}-- $status")
        // Reassigns the same object so observers of deviceInfo get a fresh value; setValue must be
        // called on the main thread.
        _deviceInfo.value = _deviceInfo.value

    }

}

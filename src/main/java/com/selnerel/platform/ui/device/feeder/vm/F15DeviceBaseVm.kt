/*
 * Holds one home device, keeps its camera connection and settings in LiveData for the screen, and
 * turns button actions into camera calls for snapshots, recording, talk and listen. A device
 * arrives once through setDeviceF15, which then registers this object for the camera's session,
 * channel and IO callbacks and reconnects. Those callbacks write the connection result into the
 * device's deviceStatus, which isOnline checks before most actions run. loadDeviceSetStatus fills
 * each settings LiveData from the device. onCleared unregisters the callbacks.
 */
package com.selnerel.platform.ui.device.feeder.vm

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
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.PermissionResultLauncher
import com.selnerel.platform.utils.SoundUtils
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.listener.OnSessionChannelCallback
import com.tutk.IOTC.player.AudioListener
import com.tutk.IOTC.player.AudioTalker
import com.tutk.IOTC.player.Monitor
import com.tutk.IOTC.player.MonitorVer
import com.tutk.IOTC.status.IrLedStatus
import com.tutk.bean.TDeviceInfo
import com.tutk.bean.TPushUrl
import com.tutk.io.getDeviceInfo
import com.tutk.io.getDevicePushServiceUrl
import com.tutk.io.getIrLedStatus
import com.tutk.io.parseEventReport
import com.tutk.io.parsePush

/**
 * Serves as the base for feeder device screens and is registered with the camera as both the
 * session/channel listener and the IO listener.
 */
open class F15DeviceBaseVm:BaseViewModel(), OnSessionChannelCallback, OnIOCallback {
    /**
     * Protected and mutable so subclasses can publish the device; observers see deviceStatus
     * changes only when the value is reassigned.
     */
    protected val _deviceInfo = MutableLiveData<HomeDevice>()
    val deviceInfo:LiveData<HomeDevice> = _deviceInfo

    /**
     * Stays null until loaded or toggled; listener and loadDeviceSetStatus both use null to mean
     * not yet known.
     */
    private val _audioStatus = MutableLiveData<Boolean>()
    val audioStatus: LiveData<Boolean> = _audioStatus

    private val _gpioStatus = MutableLiveData<Boolean>()
    val gpioStatus: LiveData<Boolean> = _gpioStatus

    private val _loadStatus = MutableLiveData<Boolean>()
    val loadStatus: LiveData<Boolean> = _loadStatus

    private val _silentRecord = MutableLiveData<Boolean>()
    val silentRecord: LiveData<Boolean> = _silentRecord

    private val _sdCardInfo = MutableLiveData<TDeviceInfo>()
    val sdCardInfo: LiveData<TDeviceInfo> get() = _sdCardInfo

    private val _irLedStatus = MutableLiveData<IrLedStatus>()
    val irLedStatus: LiveData<IrLedStatus> get() = _irLedStatus

    private val _smartSwitchTime = MutableLiveData<JSmartSwitchTime>()
    val smartSwitchTime: LiveData<JSmartSwitchTime> get() = _smartSwitchTime

    /**
     * Created on first use and shared by the snapshot, record and talk paths to ask for runtime
     * permissions before the camera call.
     */
    val mPermissionLauncher: PermissionResultLauncher by lazy {  PermissionResultLauncher() }

    /**
     * Accepts only the first device given, so later calls with any device do nothing. Connecting
     * runs once, right after the value is set.
     */
    fun setDeviceF15(device:HomeDevice){
        if (_deviceInfo.value == null){
                if (_deviceInfo.value == device) return
                _deviceInfo.value = device
            connectDevices()
            AppLog.Loge("F15DeviceBaseVm : ", toString())
        }
    }

    /**
     * Does nothing unless the device is online. The photo is named by the current time in
     * milliseconds, for example 1700000000000.jpg.
     */
    fun snapshotHro(ac:Activity, monitor:Monitor){
        if (!isOnline()) return
        val deviceId:String? = deviceInfo.value?.devUid
        val fileName = "${System.currentTimeMillis()}.jpg"
        // From Android Q on, the photo is written through a media-store relative path such as
        // Pictures/<app name>/<devUid>, with no storage permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// and laster
            val relativePath = Environment.DIRECTORY_PICTURES+"/"+ ac.getString(R.string.app_selnerel_name) + "/" +deviceId
            monitor.takePhotoUri(relativePath, fileName, ac.getString(R.string.app_selnerel_name))
        }else{
            // Below Q, storage permissions are requested and the photo goes to the app's external
            // files dir under snapshot/<devUid>; if that dir is null, an empty path is passed.
            mPermissionLauncher.launcher(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), {
                val path = "snapshot/$deviceId"
                monitor.takePhoto(ac.getExternalFilesDir(path)?.absolutePath?:"", fileName)
            })
        }
        // The shutter sound call follows whichever branch ran, without waiting on the permission
        // callback.
        SoundUtils.playSounds(1, 0,ac)
    }

    /**
     * Same steps as snapshotHro, for a MonitorVer player.
     */
    fun snapshotVer(ac:Activity, monitor:MonitorVer){
        if (!isOnline()) return
        val deviceId:String? = deviceInfo.value?.devUid
        val fileName = "${System.currentTimeMillis()}.jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// and laster
            val relativePath = Environment.DIRECTORY_PICTURES + "/"+ac.getString(R.string.app_selnerel_name) + "/" + deviceId
            monitor.takePhotoUri(relativePath, fileName, ac.getString(R.string.app_selnerel_name))
        }else{
            mPermissionLauncher.launcher(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), {
                val path = "snapshot/$deviceId"
                monitor.takePhoto(ac.getExternalFilesDir(path)?.absolutePath?:"", fileName)
            })
        }
        SoundUtils.playSounds(1, 0,ac)
    }

    /**
     *  录像
     */

    fun record(ac:Activity, monitor: MonitorVer){
        // Acts as a toggle: a running recording is stopped, otherwise a new one starts. Unlike
        // snapshots, there is no online check.
        if (monitor.isRecording){
            monitor.stopRecord()
        } else {
            val deviceId:String? = deviceInfo.value?.devUid
            val path = "record/$deviceId"
            val fileName = "${System.currentTimeMillis()}.mp4"
            val file = ac.getExternalFilesDir(path)
            // On all versions the file goes to the app's external files dir under
            // record/<devUid>/<millis>.mp4; if getExternalFilesDir returns null, no recording
            // starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// and laster
                file?.run {  monitor.startRecord("$absolutePath/$fileName"){} }
            }else{
                mPermissionLauncher.launcher(arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), {
                    file?.run {  monitor.startRecord("$absolutePath/$fileName"){} }
                })
            }
        }
    }

    /**
     * Attaches the talker only when online and only after RECORD_AUDIO is granted.
     */
    fun talk(talk: AudioTalker, monitor: MonitorVer){
        if (isOnline()) {
            mPermissionLauncher.launcher(arrayOf("android.permission.RECORD_AUDIO"), {
                monitor.setAudioTalker(talk)
            })
        }
    }

    /**
     * Flips listening on or off and mutes or unmutes the player to match.
     */
    fun listener(monitor: MonitorVer){
        if (isOnline()){
            // A null value counts as on, so the first call gives false and mutes. After that:
            // false becomes true, and true becomes false.
            _audioStatus.value = _audioStatus.value != null && _audioStatus.value != true
            if (_audioStatus.value==true){
                monitor.setAudioListener(AudioListener.UNMUTE)
                AppLog.e("开始听")
            }else{
                monitor.setAudioListener(AudioListener.MUTE)
                AppLog.e("停止。。。听")
            }
        }
    }


    /**
     * Asks the device for each setting only while its LiveData is still null, so repeated calls do
     * not query again. The value copied in is whatever the device object holds right after the
     * request.
     */
    fun loadDeviceSetStatus() {
        val device = _deviceInfo.value
        // 麦克风状态
        if (_audioStatus.value==null) {
            device.getDeviceMicStatus()
            device?.audioStatus?.let { _audioStatus.value = it }
        }
        // GPIO状态
        if (_gpioStatus.value == null) {
            device.getDeviceGPIOStatus()
            device?.gpioStatus?.let { _gpioStatus.value = it }
        }
        // Load status has no null guard and is asked for and copied on every call.
        device.getDeviceLoadStatus()
        device?.loadStatus?.let { _loadStatus.value = it }
        // 静默录像
        if (_silentRecord.value == null) {
            device.getDeviceSilentRecordStatus()
            device?.silentRecord?.let { _silentRecord.value = it }
        }

        // SDCARD 状态
        if (_sdCardInfo.value == null) getDeviceInfo(device?.camera)

        // IRLED
        if (_irLedStatus.value == null && device != null) device.camera?.let { getIrLedStatus(it) }
        // 获取智能开关
        if (_smartSwitchTime.value == null) requestSmartSwitchTime()
    }

    /**
     * 查询智能开关时间
     */
    fun requestSmartSwitchTime() {
        // Requests the smart switch time only while online. The reply is not stored here.
        if (isOnline()) {
            _deviceInfo.value?.run { this.getSmartSwitchTimeStatus() }
        }
    }

    /**
     * Changes deviceStatus in place without reassigning _deviceInfo, so observers of deviceInfo
     * are not told.
     */
    fun setStatus(status:Int){
        _deviceInfo.value?.deviceStatus = status
    }

    /**
     * Needs both deviceStatus 2 and a connected camera session; a missing device or camera gives
     * false.
     */
    fun isOnline():Boolean {
        return deviceInfo.value?.deviceStatus == 2 && deviceInfo.value?.camera?.isSessionConnected == true
    }

    /**
     * 连接设备
     */

    private fun connectDevices(){
        // Registers before reconnecting so the callbacks are in place for the first session and
        // channel results. The push service URL request follows.
        _deviceInfo.value?.camera?.let { camera ->
            camera.registerSessionChannelCallback(this)
            camera.registerIOCallback(this)
            camera.reconnect()
            AppLog.e("重连33")
            getDevicePushServiceUrl(camera)
        }
    }

    /**
     * Reconnects with the callbacks already registered; the log line runs even if the camera is
     * null.
     */
    fun refreshDevice(){
        _deviceInfo.value?.run {
            camera?.let {
                it.reconnect()
            }
            AppLog.e("重连")
        }
    }

    /**
     * Only unregisters this object's callbacks. The camera connection itself is not closed here.
     */
    fun destroyDevice(){
        _deviceInfo.value?.camera?.apply {
            unregisterSessionChannelCallback(this@F15DeviceBaseVm)
            unregisterIOCallback(this@F15DeviceBaseVm)
            AppLog.e("断开")
        }
    }

    /**
     * Handles message types 8306 and 8389 and returns on all others. Each handled type stops when
     * its parser gives null.
     */
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        val logTag = "HomeF15DeviceBaseVm--receiveIOCtrlData"
        AppLog.Loge(
            "设备io状态"," receiveSessionInfo avChannel=$avChannel" +
                " avIOCtrlMsgType=---$avIOCtrlMsgType uid=${camera?.uid}")
        when (avIOCtrlMsgType) {
            8306 -> {
                parseEventReport(data) ?: return
                AppLog.Loge(logTag, "parseEventReport")
                // When the event's camera uid equals this device's uid, it returns early; nothing
                // further is done in either case.
                if (_deviceInfo.value?.devUid == camera?.uid) return

            }
            8389 -> {
                val url: TPushUrl = parsePush(data) ?: return
                AppLog.Loge(logTag, "push url=$url")
            }
            else -> return
        }
    }

    /**
     * Counts consecutive resultCode 1 reports. It is shared by receiveChannelInfo and
     * receiveSessionInfo, and any other code from either one resets it to 0.
     */
    var rCode = 0

    /**
     * A resultCode of 1 is applied only when the shared count reaches 3; any other code is applied
     * at once. In both cases it is applied only if the reporting camera has this device's uid.
     */
    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) {
        AppLog.Loge("lgqc设备状态"," receiveChannelInfo resultCode=$resultCode   deviceName=${_deviceInfo.value?.deviceName}--account: ${camera?.viewAccount}")
        _deviceInfo.value?.run {
            if (resultCode == 1){
                rCode++
                if (rCode == 3) { // Offline 3次
                    if (this.camera.uid == camera?.uid) {
                        deviceStatus = resultCode
                        // Reassigning the same object makes LiveData notify observers of the
                        // in-place deviceStatus change.
                        _deviceInfo.value = _deviceInfo.value
                        AppLog.e("更新。。。11")
                    }
                }
            }else{  // 有0也有2
                rCode = 0
                if (this.camera.uid == camera?.uid) {
                    deviceStatus = resultCode
                    _deviceInfo.value = _deviceInfo.value
                    AppLog.e("更新。。。11")
                }
            }
        }
    }

    /**
     * Same counting and uid rules as receiveChannelInfo, except that resultCode 2 is ignored here.
     * So only the channel callback can set status 2 and leave the counter untouched for it.
     */
    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {
        AppLog.Loge("lgqs设备状态"," receiveSessionInfo resultCode=$resultCode deviceName=${_deviceInfo.value?.deviceName}  uid=${camera?.uid}")
        if (resultCode== 2) return
        _deviceInfo.value?.run {
            if (resultCode == 1){
                rCode++
                if (rCode == 3) { // Offline 3次
                    if (this.camera.uid == camera?.uid) {
                        deviceStatus = resultCode
                        _deviceInfo.value = _deviceInfo.value
                        AppLog.e("更新。。。222")
                    }
                }
            }else{
                rCode = 0
                if (this.camera.uid == camera?.uid) {
                    deviceStatus = resultCode
                    _deviceInfo.value = _deviceInfo.value
                    AppLog.e("更新。。。222")
                }
            }
        }
    }


    /**
     * Drops the camera callbacks when the ViewModel is cleared, so the camera stops calling into
     * this object.
     */
    override fun onCleared() {
        super.onCleared()
        destroyDevice()
    }

}

/*
 * Reads the feeder's firmware version and runs a firmware upgrade over the camera's IO control
 * channel. Call register first so that device replies reach receiveIOCtrlData, and call unRegister
 * when done. setPush sends a push-server request, and its 8389 reply triggers getVersion. The 817
 * reply then fills version and isNeedUp, which upDateDevice reads to choose between an upgrade
 * dialog and a plain notice. Once an upgrade is started, startUpDate counts progress one second at
 * a time and sets upDateDone when it reaches upDateTime.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class F01DeviceInfoVm : BaseDeviceVm() , OnIOCallback{
    private val _version = MutableLiveData<String>()
    var version: LiveData<String> = _version
    private val _isNeedUp = MutableLiveData<Boolean>()
    var isNeedUp: LiveData<Boolean> = _isNeedUp
    private val _upDateDone = MutableLiveData<Boolean>()
    var upDateDone: LiveData<Boolean> = _upDateDone

    /**
     * Number of one-second ticks counted by startUpDate; nothing here resets it, so a second call
     * continues from the current value.
     */
    var progress = 0
    /**
     * Length of the progress count in ticks; with one tick per second, 300 gives about five
     * minutes.
     */
    private var upDateTime = 300

    /**
     * Replies stop reaching receiveIOCtrlData after this, so call it once the screen no longer
     * needs version or push replies.
     */
    fun unRegister(camera: Camera){
        camera.unregisterIOCallback(this)
    }

    fun register(camera: Camera){
        camera.registerIOCallback(this)
    }

    fun setNeedUp(isNeed: Boolean){
        _isNeedUp.value = isNeed
    }

    /**
     * The upgrade request is sent and startUp is invoked only when the dialog callback runs and
     * checkDeviceStatus returns true; if isNeedUp is true but no version has arrived yet, nothing
     * is shown.
     */
    fun upDateDevice(ac: Activity, camera: Camera, device: HomeDevice,startUp: () -> Unit){
        if(_isNeedUp.value == true){
            _version.value?.let {
                MyDialog.showDevUpdateDialog(ac,
                    it,
                    "",
                    "") {
                    val isTrue = AppUtils.checkDeviceStatus(ac, device)
                    if (isTrue) {
                        // start the firmware upgrade on the device
                        camera.sendIOCtrl(0,
                            8262,
                            IoSendUtils.SMsgAVIoctrlGetUpdateReq.parseContent(1))
                        startUp.invoke()
                    }
                }
            }
        } else {
            // A false or still-unset isNeedUp ends up here and shows a one-button notice.
            MyDialog.showOne(ac,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_622"),
                LangComm.getString("lang_key_59")
                , null)
        }
    }

    // Counts seconds up to upDateTime, then reports the upgrade as done
    fun startUpDate(){
        // The check runs on Main because LiveData.value must be set on the main thread; for
        // example, progress reaches 300 on the 300th tick and sets done, and because 300 <= 300
        // still holds, one more tick runs to 301 before the loop exits.
        viewModelScope.launch(Dispatchers.IO) {
            while (progress <= upDateTime){
                progress ++
                delay(1000L)
                withContext(Dispatchers.Main){
                    if(progress >= upDateTime){
                        _upDateDone.value = true
                    }
                }
            }
        }
    }

    /**
     * The 8389 reply to this request makes receiveIOCtrlData call getVersion, so setPush also
     * refreshes version and isNeedUp.
     */
    fun setPush(camera: Camera){
        camera.sendIOCtrl(0,
            8388,
            IoSendUtils.SMsgAVIoctrlPushserverAddrReq.parseContent(1,
                "push-server.example",
                "service/api/fc",
                8089))
    }

    fun getVersion(camera: Camera){
        camera.sendIOCtrl(0,
            816,
            IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent())
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        // Message types other than these two are ignored.
        when(avIOCtrlMsgType){
            // push server address response: request the device info next
            8389 ->{
                AppLog.Loge("推送地址2：","1")
                camera?.let {
                    getVersion(it)
                }
            }
            // device info response: firmware version and upgrade flag
            817 ->{
                if (data != null){
                    // The version comes from a little-endian int at byte offset 32, and the
                    // upgrade flag from byte 55, so the reply must hold at least 56 bytes.
                    val bytes = Packet.byteArrayToInt_Little(data, 32)
                    val index = data[55]
                    val version = IoSendUtils.getVersion(bytes)
                    _version.value = version
                    // data[55] is a signed Byte, so a raw value of 2 or more, up to 127, means an
                    // upgrade is needed; raw values of 128 and above read as negative and count as
                    // no upgrade.
                    _isNeedUp.value = index >= 2
                    AppLog.Loge("推送地址1：","$version--$index")
                }
            }
        }
    }
}

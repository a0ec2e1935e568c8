/*
 * Asks a camera for its device info over the IO control channel and publishes two results as
 * LiveData: whether an upgrade is needed, and a version string. setCamera must run first, because
 * it registers this object as the camera's IO callback. getVersion_2 then sends request 816, and
 * receiveIOCtrlData handles reply 817. onCleared unregisters the callback so a cleared view model
 * stops receiving camera data.
 */
package com.selnerel.platform.ui.device.type_t.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.IoSendUtils
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback

open class DeviceGetInfoVm : BaseDeviceVm(), OnIOCallback {

    private var camera: Camera? = null

    val UPGRADE_NEED = 2
    private val _isUp = MutableLiveData<Boolean>()
    var isUp: LiveData<Boolean> = _isUp

    private val _version = MutableLiveData<String>()
    var version: LiveData<String> = _version

    /**
     * Unregisters from any previous camera before registering, so replies only come from the
     * camera set last.
     */
    fun setCamera(camera: Camera) {
        this.camera?.unregisterIOCallback(this)
        this.camera = camera
        camera.registerIOCallback(this)
    }

    override fun onCleared() {
        camera?.unregisterIOCallback(this)
        camera = null
        super.onCleared()
    }

    /**
     * Sends nothing while no camera has been set, since camera is still null.
     */
    fun getVersion_2() {
        // 816: device info request
        camera?.sendIOCtrl(
                0,
                816, IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent()
        )
    }

    override fun receiveIOCtrlData(
            camera: Camera?,
            avChannel: Int,
            avIOCtrlMsgType: Int,
            data: ByteArray?
    ) {

        AppLog.Loge("update", data?.let { String(it, Charsets.UTF_8) })
        when (avIOCtrlMsgType) {
            // 817: device info response
            817 -> {
                data?.let {
                    // Compares the byte at offset 55 with UPGRADE_NEED; for example, 3 gives true
                    // and 2 gives false.
                    _isUp.value = (it[55] > UPGRADE_NEED)
                    // Decodes the value at offset 32 using the little-endian helper before it is
                    // turned into a version string.
                    val byteArrayToInt_Little =
                            Packet.byteArrayToInt_Little(it, 32)
                    _version.value = IoSendUtils.getVersion(byteArrayToInt_Little)
                }

            }
        }
    }

}

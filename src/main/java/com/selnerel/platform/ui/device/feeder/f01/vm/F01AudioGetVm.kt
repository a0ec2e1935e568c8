/*
 * Manages a feeder device's sound clips by sending camera I/O control commands and files, and
 * shows or hides a loading indicator around each request. Reads and playback rely on the device
 * info and clip list held by the base view model. Adding a clip uploads a file through the camera,
 * whose progress comes back through the send-file callback. That callback must be registered
 * first, and its stop state triggers a reload of the list.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.SSoundInfo
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AudioUtils
import com.selnerel.platform.utils.IoSendUtils
import com.tutk.IOTC.camera.SendFileStatus
import com.tutk.IOTC.listener.IVSendFileCallback

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class F01AudioGetVm : BaseF01PlanVm(), IVSendFileCallback {


    //获取设备alias信息
    fun getAudio() {
        // Does nothing if there is no device info or camera; the indicator is cleared after a
        // fixed 10 seconds, not by any reply handled here.
        val device = _deviceInfo.value ?: return
        device.camera?.let {
            viewModelScope.launch {
                setLoading(LoadingInfo(isShowLoading = true))
                it.sendIOCtrl(
                    0,
                    8326,
                    IoSendUtils.SMsgAVIoctrlGetSoundAliaseReq.parseContent(0)
                )
                delay(10000L)
                setLoading(LoadingInfo(isShowLoading = false))
            }
        }
    }

    /**
     * Blocks overlapping playback; it is set inside the launched coroutine and cleared once the
     * clip's play time has passed.
     */
    var isPlaying = false
    fun play(position: Int) {
        val device = _deviceInfo.value ?: return
        if (device.isOnline) {
            var ssoundInfo: SSoundInfo? = null
            // The labeled run lets return@breaking end the loop at the first match: position 2
            // picks the third item, while a null list or an out-of-range position leaves null and
            // play returns.
            run breaking@{
                _audios.value?.forEachIndexed { idx, item ->
                    if (idx == position) {
                        ssoundInfo = item
                        return@breaking
                    }
                }
            }
            val soundInfo = ssoundInfo ?: return
            if (isPlaying){
                return
            }

            device.camera?.let {
                viewModelScope.launch {
                    isPlaying = true
                    it.sendIOCtrl(
                        0,
                        8328,
                        IoSendUtils.SMsgAVIoctrlSetSoundAliaseReq.parseContent(
                            2,
                            soundInfo.soundName,
                            soundInfo.soundAliase
                        )
                    )
                    // playTime is in seconds, so 3 waits 3000 ms before another play is accepted.
                    delay(soundInfo.playTime*1000L)
                    isPlaying = false
                }
            }

        }
    }

    //删除音频
    fun delete() {
        val device = _deviceInfo.value ?: return
        val deleteAudioList = _audios.value?.filter { it.isDelete }
        deleteAudioList?.forEach {
            // The indicator is set once per flagged clip; if none are flagged it is never shown,
            // but the list is still reloaded below.
            setLoading(LoadingInfo(isShowLoading = true))
            if (it.isDelete) {
                device.camera?.sendIOCtrl(
                    0,
                    8328,
                    IoSendUtils.SMsgAVIoctrlSetSoundAliaseReq.parseContent(
                        1,
                        it.soundName,
                        it.soundAliase
                    )
                )
            }
        }
        // Gives the device a second to apply the deletes before getAudio re-queries it and runs
        // its own loading cycle.
        viewModelScope.launch {
            delay(1000L)
            getAudio()
        }
    }

    //添加音频
    fun addAudio(ac: Activity, name: String, nRecordTracks: Int, mFilePath: String) {

        // The upload happens only if the device list has an entry whose decoded alias equals
        // FILTER_DEFAULT_RECORDER, and that entry's sound name names the target; otherwise nothing
        // is sent.
        devAuds.value?.firstOrNull {
            AudioUtils.getStringUTF(it.soundAliase) == FILTER_DEFAULT_RECORDER
        }?.let {
            _deviceInfo.value?.let { bean ->
                bean.camera?.let { camera ->
                    setLoading(LoadingInfo(isShowLoading = true))
                    // Seconds since the epoch, passed to sendFile with the file.
                    val time = System.currentTimeMillis() / 1000
                    camera.sendFile(
                        null, 0, AudioUtils.getStringUTF(it.soundName),
                        name, nRecordTracks, mFilePath,
                        time
                    )
                    AppLog.Logd(
                        "SendFileJob:addAudio",
                        "name :${AudioUtils.getStringUTF(it.soundName)}--alias:${name}--文件大小：${nRecordTracks}---文件路径：${mFilePath}--时间：${time}"
                    )
                    // Hides the indicator after 25 seconds even if no stop status arrives.
                    viewModelScope.launch {
                        delay(25000L)
                        setLoading(LoadingInfo(isShowLoading = false))
                    }
                }
            }
        }
    }


    /*
     * 注册/反注册 发送文件回调
     * */

    fun registerSendFile() {
        // Registration and removal both go through the current device's camera, so they should be
        // called while the same device info is set.
        _deviceInfo.value?.camera?.registerIVSendFileCallback(this)
    }

    fun unRegisterSendFile() {
        _deviceInfo.value?.camera?.unRegisterIVSendFileCallback(this)
    }

    //发送文件回调
    override fun onAvChannelSendFileStatus(
        status: SendFileStatus,
        total: Int,
        sendTotal: Int,
        progress: Int
    ) {
        AppLog.Logd(
            "SendFileJob :", "my SendFileStatus  ${status} -- ${progress}"
        )
        // Only the start and stop states are handled; other states and the progress values are
        // only logged.
        when (status) {
            SendFileStatus.RDSENDER_STATE_START -> {
                setLoading(LoadingInfo(isShowLoading = true))
                AppLog.Logd(
                    "SendFileJob :", "my SendFileStatus 开始"
                )
            }

            SendFileStatus.RDSENDER_STATE_STOP -> {
                viewModelScope.launch {
                    // Stops the send on channel 0, waits 2 seconds, hides the indicator, then
                    // reloads the clip list so the new clip appears.
                    _deviceInfo.value?.camera?.stopSendFile(0)
                    delay(2000)
                    setLoading(LoadingInfo(isShowLoading = false))
                    AppLog.Logd("SendFileJob :", "my SendFileStatus 结束")
                    getAudio()
                }
            }

            else -> {

            }
        }
    }
}

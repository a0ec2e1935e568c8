/*
 * Turns user actions into IO-control commands sent over the current device's Camera connection:
 * feeding, continuous movement, head control, joystick positions and robot sound playback. feedNow
 * checks permissions and online state, then picks a send path from the deviceMode string. Movement
 * works in pairs: setT01Move starts a single-thread scheduled executor that resends a move command
 * every 500 ms until stopT01Move shuts it down, with oldDirection and isSend shared between them.
 * Joystick sends are throttled through lastLightPanTime, and stopRocker recentres the stick.
 * isPlayingRobotSound blocks a new sound until a coroutine timer sized to the current sound clears
 * it.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.content.Context

import androidx.lifecycle.viewModelScope

import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.vm.DeviceVm
import com.selnerel.platform.ui.pet.viewmodel.PetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.IotCameraMethod
import com.selnerel.platform.utils.LangComm
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.player.Monitor

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 和DeviceType相关的， 专门处理的逻辑类，里面会有关于不同设备相关的处理方法。
 *
 */
open class DeviceTypeTVm : DeviceVm() {

    /**
     * Executor repeating the current move command, or null when no movement runs; setT01Move
     * replaces it on each new start and stopT01Move shuts it down.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null
    /**
     * Starts at -1 so that the first setT01Move call with any direction 0..3 counts as a change.
     */
    var oldDirection = -1
    /**
     * True while a move schedule runs; with oldDirection it stops repeated calls from restarting
     * the schedule, e.g. a touch handler firing direction 2 many times starts only one schedule.
     */
    var isSend = false
    /**
     * Joystick ranges: positions are scaled into 0..200 horizontally and 0..100 vertically, and
     * the middle values 100 and 50 are what stopRocker sends to recentre.
     */
    private val LIGHT_PAN_TOTLA_DISTAMCE_X = 200
    private val LIGHT_PAN_TOTLA_DISTAMCE_Y = 100
    private val LIGHT_PAN_MIDDDLE_X = 100
    private val LIGHT_PAN_MIDDDLE_Y = 50 //按摇杆的话，中间值是处在范围的正中间，但安装板子是不能填0的，所以中间值不是0，而是50

    /**
     * Shared instance from getInstance; getPetInfo only starts its load and ignores the callback.
     */
    var petVm = PetVm.getInstance()
    fun getPetInfo(ac: Activity) {
        petVm.getPets(ac) {

        }
    }

    /**
     * 立即喂食
     * @param ac
     */
    fun feedNow(ac: Activity, deviceMode: String) {
        // The permission check applies only to non-owners (isOwner not 1); if devicePermission or
        // manualFeed is null, the feed goes ahead.
        var dv = _deviceInfo.value
        if (dv != null) {
            if (dv.isOwner != 1) {
                if (dv.devicePermission != null && dv.devicePermission!!.manualFeed != null) {
                    var mb = dv.devicePermission!!.manualFeed.isAllow()
                    if (!dv.devicePermission!!.manualFeed.isAllow()) {//如果没授权
                        ToastView.centerShow(ac, LangComm.getString("lang_key_848"))
                        return
                    }
                }
            }

            // An offline device stops here with a toast before any mode is handled.
            if(!isOnline()){
                ToastView.centerShow(ac, LangComm.getString("lang_key_335"))
                return
            }
            // rs records whether a command was sent, so the success toast shows only then; an
            // unknown deviceMode sends nothing and shows no toast.
            var rs = false
            var mCamera2 = dv.camera
            if (mCamera2 != null) {
                if (deviceMode == "BREAD") {
                    sendFeedT05(mCamera2)
                    rs = true
                } else if (deviceMode == "ROBOT") {
                    feedT01(ac)
                    rs = true
                } else if (deviceMode == "DISPENSER"
                    || deviceMode == "T03"
                    || deviceMode == "T03A"
                    || deviceMode == "T1020"
                ) {
                    // Returns 1 when the command went out and 0 when the device was offline at
                    // that moment.
                    var si = sendFeedT03(mCamera2)
                    if (si > 0) {
                        rs = true
                    }
                }

                if (rs) {
                    ToastView.centerShow(ac, LangComm.getString("lang_key_330"))
                }
            }
        }
    }


    /**
     * Uses the fast IO path with PTZ command type 2, the same payload feedT01 sends.
     */
    private fun sendFeedT05(mCamera2: Camera) {
        mCamera2.sendFastIOCtrl(
            0,
            Int.MIN_VALUE,
            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0)
        )
    }

    /**
     * Rechecks isOnline itself, so a direct call on an offline device returns 0 and sends nothing.
     */
    private fun sendFeedT03(mCamera2: Camera): Int {
        if (isOnline()) {
            //如果设备在线 走发送喂食
            mCamera2.sendIOCtrl(
                0, 8318,
                parseContentSetFeedJoy()
            )
            return 1
        }
        return 0
    }

    /**
     * Reads _deviceInfo again instead of taking the caller's camera; nothing is sent if it is null
     * or the device is offline.
     */
    private fun feedT01(ac: Activity) {
        var deviceInfo = _deviceInfo.value
        if (deviceInfo != null && isOnline()) {
            deviceInfo!!.camera.sendFastIOCtrl(
                0,
                Int.MIN_VALUE,
                IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0)
            )
        }
    }

    /**
     * Clearing isSend lets the next setT01Move restart even with the same direction; shutdownNow
     * also drops the pending repeat.
     */
    fun stopT01Move() {
        isSend = false
        if (scheduledExecutor != null) {
            scheduledExecutor?.shutdownNow()
            scheduledExecutor = null
        }
    }

    /**
     * Restarts only when the direction changed or no schedule is active.
     */
    fun setT01Move(direction: Int) {
        if (oldDirection != direction || !isSend) {
            updateAddOrSubtract(direction)
            oldDirection = direction
            isSend = true
        }
    }

    /**
     * The previous executor is shut down before a new one is made, so only one move schedule
     * repeats at a time; shutdown lets a send already running finish.
     */
    private fun updateAddOrSubtract(direction: Int) {
        if (scheduledExecutor != null) {
            if (scheduledExecutor != null) {
                scheduledExecutor!!.shutdown()
            }
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        // First run is immediate, then each next run starts 500 ms after the previous one ends;
        // every tick reads the latest _deviceInfo.
        scheduledExecutor?.scheduleWithFixedDelay(
            {
                var deviceInfo = _deviceInfo.value
                if (deviceInfo != null) {
                    var mCamera2 = deviceInfo!!.camera
                    if (mCamera2 != null) {
                        // Directions map inversely onto move codes: 0 to 4, 1 to 3, 2 to 2, 3 to
                        // 1; any other direction schedules a task that sends nothing.
                        when(direction) {
                            0 -> sendMove(4, mCamera2)
                            1 -> sendMove(3, mCamera2)
                            2 ->sendMove(2, mCamera2)
                            3 ->sendMove(1, mCamera2)
                        }
                    }
                }
            },
            0L,
            500L,
            TimeUnit.MILLISECONDS
        )
    }


    /**
     * PTZ command type 3 with the move code and 500, sent on the regular IO path rather than the
     * fast one.
     */
    private fun sendMove(code: Int, mCamera2: Camera) {
        mCamera2.sendIOCtrl(
            0,
            Int.MIN_VALUE,
            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, code, 500)
        )
    }

    //--------------------------------------微型热议 T01-----------------------------------------------
    /*微型热议*/
    fun setT01UpHead(headControl: Int) {
        // Sends PTZ command type 4 with headControl and 2000, only when online and a device is
        // loaded.
        if (isOnline()) {
            var deviceInfo = _deviceInfo.value
            if (deviceInfo != null) {
                var mCamera2 = deviceInfo!!.camera
                if (mCamera2 != null) {
                    mCamera2.sendIOCtrl(
                        0,
                        Int.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, headControl, 2000)
                    )
                }
            }
        }
    }

    //--------------------------------------微型热议 T05-----------------------------------------------
    /*微型热议*/
    fun setT05UpHead(headControl: Int) {
        // Same as setT01UpHead except that the third value is 500.
        if (isOnline()) {
            var deviceInfo = _deviceInfo.value
            if (deviceInfo != null) {
                var mCamera2 = deviceInfo!!.camera
                if (mCamera2 != null) {
                    mCamera2.sendIOCtrl(
                        0,
                        Int.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, headControl, 500)
                    )
                }
            }
        }
    }


    /**
     * Time in milliseconds of the last joystick send, read and updated only by setT05Rocker.
     */
    private var lastLightPanTime: Long = 0 //上一次发送摇杆命令的时间

    /*微型热议-重摇杆*/
    fun setT05Rocker(
        pointX: Int,
        pointY: Int,
        widget_x: Int,
        widget_y: Int
    ) {
        if (isOnline()) {
            AppLog.Loge("ceshi", "发送命令")
            // Integer scaling to a 0..200 by 0..100 range, e.g. pointX 150 in widget_x 300 gives
            // 150*200/300 = 100, sent as is. widget_x or widget_y of 0 throws
            // ArithmeticException.
            val distanceX: Int =
                (pointX * LIGHT_PAN_TOTLA_DISTAMCE_X / widget_x)
            val distanceY =
                (pointY * LIGHT_PAN_TOTLA_DISTAMCE_Y / widget_y)
            // Sends only when more than 10 ms passed since the last send; calls inside that window
            // are dropped, not queued.
            if (System.currentTimeMillis() - lastLightPanTime > 10) { //发送判断
                lastLightPanTime = System.currentTimeMillis()
                var deviceInfo = _deviceInfo.value
                if (deviceInfo != null) {
                    var mCamera2 = deviceInfo!!.camera
                    if (mCamera2 != null) {
                        mCamera2.sendFastIOCtrl(
                            0,
                            Int.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                1,
                                distanceX,
                                distanceY
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears the pending fast-IO commands on channel 0 so that queued joystick positions do not
     * arrive after the stop, then sends the middle position 100, 50 three times; no online check
     * is made here.
     */
    fun stopRocker() {
        var deviceInfo = _deviceInfo.value
        if (deviceInfo != null) {
            var mCamera2 = deviceInfo!!.camera
            if (mCamera2 != null) {
                mCamera2.clearFastIoQueue(0)
                mCamera2.sendFastIOCtrl(
                    0,
                    Int.MIN_VALUE,
                    IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                        1,
                        LIGHT_PAN_MIDDDLE_X,
                        LIGHT_PAN_MIDDDLE_Y
                    )
                )
                mCamera2.sendFastIOCtrl(
                    0,
                    Int.MIN_VALUE,
                    IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                        1,
                        LIGHT_PAN_MIDDDLE_X,
                        LIGHT_PAN_MIDDDLE_Y
                    )
                )
                mCamera2.sendFastIOCtrl(
                    0,
                    Int.MIN_VALUE,
                    IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                        1,
                        LIGHT_PAN_MIDDDLE_X,
                        LIGHT_PAN_MIDDDLE_Y
                    )
                )
            }
        }
    }

    //--------------------------------------微型热议 T05 end---------------------------------
    /**
     * 播放声音 T01
     */
    var isPlayingRobotSound = false
    /**
     * Only sounds 1..8 are sent; other values are logged and ignored. setListenerHorFalse runs on
     * the monitor before the sound check.
     */
    fun setAudioT01(ac: Context, sound: Int, monitor: Monitor) {
        if (!isOnline()) return
        AppLog.Loge("sound:", sound.toString() + "")
        if (sound in 1..8) {
            setListenerHorFalse(monitor)
            var deviceInfo = _deviceInfo.value
            if (deviceInfo != null) {
                var mCamera2 = deviceInfo!!.camera
                if (mCamera2 != null) {
                    // While a sound is playing, a toast is shown instead of sending a second one.
                    if (!isPlayingRobotSound) {
                        mCamera2.sendIOCtrl(
                            0, -2147483644,
                            IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, sound)
                        )
                        // setPlayStatus clears this flag once the chosen sound's duration has
                        // passed.
                        isPlayingRobotSound = true
                        setPlayStatus(sound)
                    } else {
                        ToastView.bottomShow(ac, LangComm.getString("lang_key_849"))
                    }
                }
            }
        }
    }


    /**
     * Picks a wait in milliseconds per sound, e.g. type 7 waits 12870 ms; an unknown type waits 0,
     * so the flag is cleared right away.
     */
    fun setPlayStatus(type: Int) {
        var delTime: Double = 0.0
        when (type) {
            1 -> delTime = 4000.0
            2 -> delTime = 2500.0
            3 -> delTime = 6820.0
            4 -> delTime = 2730.0
            5 -> delTime = 2790.0
            6 -> delTime = 2670.0
            7 -> delTime = 12870.0
            8 -> delTime = 5900.0
        }
        // Runs in viewModelScope, so the reset is cancelled along with the view model.
        viewModelScope.launch {
            delay(delTime.toLong())
            isPlayingRobotSound = false
        }
    }

    /**
     * Builds a 32-byte buffer: bytes 0..1 hold IoSendUtils.getCmdType in little-endian order, byte
     * 2 is 0x05, byte 3 stays zero, bytes 4..17 take the 14-byte content and the rest stay zero.
     */
    private fun parseContentSetFeedJoy(): ByteArray {
        val data = ByteArray(32)
        val bytes1 = parseFeedJoyContent()
        System.arraycopy(
            Packet.shortToByteArray_little(IoSendUtils.getCmdType()),
            0,
            data,
            0,
            2
        )
        data[2] = 0x05
        System.arraycopy(bytes1, 0, data, 4, 14)
        return data
    }

    /**
     * Builds 14 bytes: bytes 0..1 hold the short -1 in little-endian order, byte 2 is 0x0F, byte 3
     * is 0x01 and bytes 4..13 stay zero.
     */
    private fun parseFeedJoyContent(): ByteArray {
        val data = ByteArray(14)
        System.arraycopy(
            Packet.shortToByteArray_little((-1).toShort()),
            0,
            data,
            0,
            2
        )
        data[2] = 0x0F
        data[3] = 0x01
        return data
    }
}

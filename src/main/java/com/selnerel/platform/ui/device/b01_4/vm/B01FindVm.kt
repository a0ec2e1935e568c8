/*
 * Drives a device-finding screen for an anti-drop tag over BLE through BleManager. setData must
 * come first, since the command methods return early while no device is set. Commands go out with
 * sendOrder, and each reply comes back to its own BleSendCallBack, which updates the light and
 * find LiveData. Once registerBle has run, unsolicited device data reaches call(), where a FIND
 * reply with status "0" starts a ten-second loop that keeps findDev true. startScan separately
 * maps RSSI readings for one address to a distance text and a colour.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleReadCallBack
import com.selnerel.platform.universal.ble.BleReadRssiCallBack
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a BleReadCallBack, this view model gets incoming device data in call() only between
 * registerBle and unregisterBle.
 */
class B01FindVm : BaseViewModel(), BleReadCallBack {
    private val mutableSearchText: MutableLiveData<String?> = MutableLiveData()
    var searchText: LiveData<String?> = mutableSearchText
    private val mutableLightOn: MutableLiveData<Boolean> = MutableLiveData()
    var lightOn: LiveData<Boolean> = mutableLightOn
    private val mutableFindDev: MutableLiveData<Boolean> = MutableLiveData()
    var findDev: LiveData<Boolean> = mutableFindDev
    private val mutableLevelRssiColor: MutableLiveData<Int> = MutableLiveData()
    var levelRssiColor: LiveData<Int> = mutableLevelRssiColor

    /**
     * Set only by setData; while null, queryData, openLight, startFindDevice, turnOffLight and
     * ivFind do nothing.
     */
    private var antiDropDetail: AntiDropDetailDto? = null

    fun queryData(ac: Activity) {
        antiDropDetail?.let { device ->
            if (!checkConnected(ac, device.mac)) {
                return
            }
            //发查询指令
            val query = AntiDropBleOrderUtils.queryAntiDrop()
            BleManager.getInstance().sendOrder(
                device.mac,
                query.toByteArray(),
                object : BleSendCallBack {
                    override fun call(data: String) {
                        val lightStatus = AntiDropBleOrderUtils.getLightStatus(data)
                        // The light counts as on for any status except "0", including an
                        // unexpected value, while finding counts only for exactly "1".
                        mutableLightOn.value = lightStatus != "0"
                        val findStatus = AntiDropBleOrderUtils.getFindStatus(data)
                        mutableFindDev.value = findStatus == "1"
                    }
                })
        }

    }

    fun openLight(ac: Activity) {
        if (antiDropDetail == null) {
            return
        }
        // ledMinute is turned into seconds for the command, e.g. 5 minutes gives 300.
        val second = antiDropDetail!!.ledMinute.times(60L)
        val list = ArrayList<String>()
        list.add("255000000")
        val dataBreath = AntiDropBleOrderUtils.openLedAntiDropBreath(
            antiDropDetail!!.userKey,
            second,
            list
        )
        BleManager.getInstance()
            .sendOrder(antiDropDetail!!.mac, dataBreath.toByteArray(), object : BleSendCallBack {
                override fun call(data: String) {
                    setLoading(LoadingInfo(isShow = false))
                    val arrayData = AntiDropBleOrderUtils.getArrayData(data)
                    // Only a LIGHTBREATH reply whose second field is "0" sets lightOn; a shorter
                    // array or any other status leaves it unchanged.
                    if (arrayData.size > 1 && arrayData[0] == "LIGHTBREATH") {
                        if (arrayData[1] == "0") {
                            mutableLightOn.setValue(true)
                        }
                    }
                }
            })
    }

    fun setData(data: AntiDropDetailDto) {
        antiDropDetail = data
    }

    /**
     * Returns the connection state for mac and shows a toast when it is false, so callers only
     * need to check the result.
     */
    private fun checkConnected(ac: Activity?, mac: String?): Boolean {
        var connected: Boolean =
            BleManager.getInstance().isConnected(mac.orEmpty())
        if (!connected) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_336"))
        }
        return connected
    }

    fun startFindDevice(ac: Activity) {
        antiDropDetail?.let {
            if (!checkConnected(ac, it.mac)) {
                return
            }
            // The reply to this command is ignored; findDev is driven instead by the FIND message
            // that arrives through call().
            val dataMes =
                AntiDropBleOrderUtils.findAntiDrop(it.userKey, 10, "255000000")
            BleManager.getInstance()
                .sendOrder(it.mac, dataMes.toByteArray(), object : BleSendCallBack {
                    override fun call(data: String) {
                    }
                })
        }
    }

    fun startScan(ac: Activity, address: String) {
        // The text and colour are reset to the level-0 values before any reading arrives.
        mutableSearchText.value = LangComm.getString("lang_key_652")
        mutableLevelRssiColor.value = ac.resources.getColor(R.color.c_3E84FE)
        BleManager.getInstance().readRemoteRssi(address, object : BleReadRssiCallBack {
            override fun call(mac: String, rssi: Int) {
                // viewModelScope runs on the main dispatcher, so the LiveData values below are set
                // on the main thread.
                viewModelScope.launch {
                    AppLog.Loge("蓝牙信号", "$address -- $mac --  $rssi ")
                    // Readings for any other address are logged but change nothing.
                    if (address == mac) {
                        val signLevel: Int =
                            AppUtils.getAntiDropSignLevel(rssi)
                        val distanceTxt: String =
                            AppUtils.getAntiDropDistanceLevel(signLevel)
                        mutableSearchText.value = distanceTxt
                        applyRssiColor(ac, signLevel)
                    }
                }
            }
        })
    }

    private fun applyRssiColor(ac: Activity, signLevel: Int) {
        // Levels 0 to 3 map to four colours; any other level keeps the previous colour.
        when (signLevel) {
            0 -> {
                mutableLevelRssiColor.value = ac.resources.getColor(R.color.c_3E84FE)
            }
            1 -> {
                mutableLevelRssiColor.value = ac.resources.getColor(R.color.c_52D1AD)
            }
            2 -> {
                mutableLevelRssiColor.value = ac.resources.getColor(R.color.c_FF8D1A)
            }
            3 -> {
                mutableLevelRssiColor.value = ac.resources.getColor(R.color.c_FF3333)
            }
        }
    }

    fun registerBle() {
        BleManager.getInstance().registerReadCallback(this)
    }

    fun stopRead() {
        BleManager.getInstance().remoReadRssi()
    }

    fun unregisterBle() {
        BleManager.getInstance().unregisterReadCallback(this)
    }

    fun turnOffLight() {
        antiDropDetail?.let {
            val dataMes = AntiDropBleOrderUtils.closeLedAntiDrop(it.userKey)
            // The loading indicator shown here is hidden by whatever reply arrives, but lightOn
            // turns false only for a LIGHTOFF reply with status "0".
            setLoading(LoadingInfo(isShow = true))
            BleManager.getInstance()
                .sendOrder(it.mac, dataMes.toByteArray(), object : BleSendCallBack {
                    override fun call(data: String) {
                        val arrayData = AntiDropBleOrderUtils.getArrayData(data)
                        setLoading(LoadingInfo(isShow = false))
                        if (arrayData.size > 1 && arrayData[0] == "LIGHTOFF") {
                            if (arrayData[1] == "0") {
                                mutableLightOn.setValue(false)
                            }
                        }
                    }

                })
        }
    }

    fun ivFind(ac: Activity) {
        antiDropDetail?.let {
            // B01 and B04 use the find command, and other models toggle the LED instead. The
            // toggle reads ledStatus from the DTO, not the lightOn LiveData.
            when (it.devModel) {
                "B01", "B04" -> {
                    // While a find is in progress, another press sends nothing.
                    if (mutableFindDev.value == true) {
                        return
                    }
                    startFindDevice(ac)
                }
                else -> {
                    if (it.ledStatus == "on") {
                        turnOffLight()
                    } else {
                        openLight(ac)
                    }
                }
            }
        }
    }

    // Keeps the "finding" state on for about ten seconds, then turns it off
    private fun startFindLoop() {
        // Each call has its own counter, so a second FIND reply starts a separate loop, and the
        // earlier loop's false can arrive before the later one ends.
        var count = 0
        viewModelScope.launch(Dispatchers.IO) {
            // findDev is set true on passes 0 to 9, one second apart, and set false when count
            // reaches 10, about ten seconds after the start.
            while (true) {
                if (count >= 10) {
                    // LiveData.value may only be set on the main thread, so each update leaves the
                    // IO dispatcher.
                    withContext(Dispatchers.Main) {
                        mutableFindDev.value = false
                    }
                    break
                }
                withContext(Dispatchers.Main) {
                    mutableFindDev.value = true
                }
                delay(1000)
                count++
            }
        }
    }

    override fun call(bleMac: String, data: String) {
        antiDropDetail?.let {
            // Data from any other device is dropped, and only a FIND message with status "0"
            // starts the loop.
            if (it.mac != bleMac) {
                return
            }

            val arrayData = AntiDropBleOrderUtils.getArrayData(data)
            if (arrayData.size > 1 && arrayData[0] == "FIND" &&
                arrayData[1] == "0"
            ) {
                startFindLoop()
            }
        }
    }
}

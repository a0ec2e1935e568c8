/*
 * Runs BLE pairing for a device-adding screen: it starts connection attempts through BleManager,
 * reports each outcome to a caller's callback, and shows progress as a LiveData count. connectBle
 * and startT03a reset delayTime and isStart before restarting the counter. stopCountDown halts the
 * counter, and setDelayTime changes its pace at the next step. sendOrderBind sends a command
 * string as bytes and returns the reply with angle brackets removed.
 */
package com.selnerel.platform.ui.home.add_device.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.utils.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BleConnectVm : BaseViewModel() {

    private var _percent = MutableLiveData<Long>()
    var percent = _percent
    private val stepTime = 1800L
    private var delayTime = stepTime
    private var isStart = true
    private var connectJob: Job? = null

    fun connectBle(address:String , call:(Boolean)->Unit) {
        AppLog.e("连接蓝牙==== ${address}")
        var count = 0
        var isConnect = false
        // Resets the pace to 1800 ms, so a value set earlier by setDelayTime is dropped; at this
        // pace 100 steps take about 180 s.
        delayTime = stepTime
        isStart = true
        startConnect()
        // Try to connect up to three times, waiting between attempts until one succeeds
        viewModelScope.launch {
            // isConnect is set in the callback, so a success reported during the 6000 ms wait ends
            // the loop at the next check; three failed attempts take about 18 s.
            while (count < 3 && !isConnect){
                count++
                withContext(Dispatchers.Main){
                    BleManager.getInstance().connect(address, object : BleConnectCallBack{
                        override fun connectStatus(isSucceed: Boolean) {
                            viewModelScope.launch {
                                isConnect = isSucceed
                                if (isConnect){
                                    // Only a success is held back by 1 s; each failed attempt
                                    // calls call(false) at once.
                                    delay(1000L)
                                }
                                call(isSucceed)
                            }
                        }
                    })
                }
                delay(6000L)
            }
        }

    }

    fun startT03a() {
        delayTime = stepTime
        isStart = true
        startConnect()
    }

    fun connectT03ABle(address:String , call:(Boolean)->Unit) {
        var count = 0
        var isConnect = false
        viewModelScope.launch {
            // Unlike connectBle, this does not restart the progress counter, waits 5000 ms between
            // attempts and calls call directly in the callback.
            while (count < 3 && !isConnect){
                count++
                withContext(Dispatchers.Main){
                    BleManager.getInstance().connect(address, object : BleConnectCallBack{
                        override fun connectStatus(isSucceed: Boolean) {
                            isConnect = isSucceed
                            call(isSucceed)
                        }
                    })
                }
                delay(5000L)
            }
        }

    }

    fun disConnectBle(bleAddress: String) {
        BleManager.getInstance().removeSendCall(bleAddress)
        BleManager.getInstance().disConnectWithMac(bleAddress)
    }

    // Counts the progress up to 100, one step per delayTime, until stopped
    private fun startConnect() {
        _percent.value = 0
        // Cancels any earlier counter, so two loops never advance _percent at once.
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            var i = 0L
            // isStart is checked only between delays, so stopCountDown takes effect after the
            // current wait and leaves the value where it stopped.
            while (isStart && i<100L){
                _percent.value = ++i
                delay(delayTime)
            }
        }
    }

    fun stopCountDown() {
        isStart = false
    }


    fun sendOrderBind(mac: String, strOrder: String , mCall : (String)->Unit) {
        viewModelScope.launch {
            delay(1000)
            BleManager.getInstance().sendOrder(mac,strOrder.toByteArray(), object : BleSendCallBack{
                override fun call(data: String) {
                    // Removes every angle bracket, not just the outer ones: "<a<b>>" becomes "ab".
                    val s = data.replace("<","")
                    val result = s.replace(">","")
                    mCall(result)
                }
            })
        }
    }

    fun setDelayTime(downNum: Long) {
        // The running counter reads delayTime at each step, so the new pace applies from the next
        // delay.
        delayTime = downNum
    }


}

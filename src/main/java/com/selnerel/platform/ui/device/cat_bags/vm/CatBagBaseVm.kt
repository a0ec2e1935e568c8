/*
 * Drives a device's Bluetooth setup: connection retries, a 0-to-100 progress value on a timer,
 * string commands with their replies, and an HTTP call that revokes an owner's permission.
 * connectBle resets the timer state and starts the progress job. That job runs until stopCountDown
 * is called or it reaches 100, and setDelayTime can change its pace while it runs. Bluetooth
 * results go back through callbacks; progress and the revocation result are published as LiveData.
 */
package com.selnerel.platform.ui.device.cat_bags.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class CatBagBaseVm : BaseViewModel() {
    private var isOkBle = false
    private val petInfoVm: GetPetByDeviceCodeVm by lazy {
        GetPetByDeviceCodeVm()
    }
    /**
     * Reading petInfoVm here creates the lazy GetPetByDeviceCodeVm when this view model is built,
     * so pet exposes that object's LiveData.
     */
    var pet: LiveData<PetInfo> = petInfoVm.petInfo
    protected var queryBackBean = MutableLiveData<List<String>>()
    var mQueryBacks = queryBackBean
    /**
     * This copies the Boolean value of isOkBle at construction, so later changes to isOkBle do not
     * show up here.
     */
    var mIsOkBle = isOkBle
    var _isUnEmpower = MutableLiveData<Boolean>()
    var isUnEmpower = _isUnEmpower

    private val _percent = MutableLiveData<Long>()
    var percent = _percent
    /**
     * This is the default progress step in milliseconds; at 1800 ms per step, 100 steps take 180
     * seconds.
     */
    private val stepTime = 1800L
    private var delayTime = 1800L
    private var isStart = true
    private var connectJob: Job? = null


    /**
     * Clearing the flag lets observers see true again only after a new successful revocation.
     */
    fun initBoolean(){
        _isUnEmpower.value = false
    }

    /**
     * 连接蓝牙
     */
    fun connectBle(address: String, call: (boolean: Boolean) -> Unit) {
        AppLog.e("连接蓝牙====" + " " + address)
        // Both counters are captured by the coroutine below, so each call of connectBle has its
        // own retry state.
        var countConnect = 0
        var isConnected = false
        delayTime = stepTime
        isStart = true
        startConnect()

        viewModelScope.launch {
            // A success only stops the loop if it arrives within an attempt's 6-second wait; with
            // no success, three attempts take about 18 seconds.
            while (countConnect < 3 && !isConnected) {
                countConnect += 1

                withContext(Dispatchers.Main) {
                    BleManager.instance.connect(address, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {
                            //稍微延迟
                            viewModelScope.launch {
                                isConnected = isSucceed
                                // After a success, call is delayed by one second; a failure is
                                // reported at once.
                                if (isConnected) delay(1000)
                                call(isSucceed)
                            }

                        }
                    })
                }
                delay(6000)  //6秒超时

            }
        }
    }

    /**
     * 断开
     */
    fun disConnectBle(bleAddress: String) {
        BleManager.instance.disConnectWithMac(bleAddress)
    }

    /**
     * 开始计时，更新连接进度
     */
    private fun startConnect() {
        _percent.value = 0
        // Cancelling the previous job keeps two timers from writing percent at the same time when
        // connectBle runs again.
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            var countDown = 0L

            // delayTime is read on every step, so setDelayTime changes the pace of a running
            // timer; isStart is only checked after the current delay ends.
            while (isStart && countDown < 100) {
                countDown += 1
                _percent.value = countDown
                delay(delayTime)
            }
        }
    }

    /**
     * 停止计时
     */
    fun stopCountDown() {
        isStart = false
    }

    /**
     * 蓝牙绑定以及发送指令
     */
    fun sendOrderBind(mac: String, strOrder: String, mCall: (str: String) -> Unit) {
        AppLog.e("发送蓝牙数据   $strOrder")
        viewModelScope.launch {
            // The command goes out one second after the call, on the view model scope.
            delay(1000)
            BleManager.instance.sendOrder(
                mac, strOrder.toByteArray(),
                object : BleSendCallBack {
                    override fun call(data: String) {
                        // Angle brackets are stripped from the reply, so "<OK>" reaches mCall as
                        // "OK".
                        val mResult = data.replace("<", "").replace(">", "")
                        mCall(mResult)
                    }
                })
        }
    }

    /**
     * 设置计时间隔
     */
    fun setDelayTime(downNum: Long) {
        delayTime = downNum
    }


    /**
     * 取消授权
     */
    fun cancelAuthorize(ac: Activity, devCode: String, account: String) {
        // Nothing is sent unless the dialog reports confirmation.
        MyDialog.cancelOwnerAuthorize(ac) { it ->
            if (it) {
                val httpToken: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
                // The loading indicator is cleared in both the success and the failure branch.
                setLoading(LoadingInfo(null, true))
                RequestParameter().addParam("deviceCode", devCode).addParam("owner", account)
                    .setUrl(HttpApi.OWNER_CANCEL_PERMISSION)
                    .run {
                        HttpClient.instance.postData(this, object : OkHttpCallBck<Any>(httpToken) {
                            override fun onSuccess(data: Any?) {
                                setLoading(LoadingInfo(null, false))
                                _isUnEmpower.value = true
                            }

                            override fun onFail(iStatus: Int, msg: String) {
                                ToastView.ToastDefault(ac, iStatus, msg)
                                setLoading(LoadingInfo(null, false))
                            }
                        })
                    }
            }
        }
    }

    /**
     * 伴生对象 实现单例模式（懒加载）
     */
    companion object {
        /**
         * A single shared instance is created on first access; the lazy initialisation is
         * synchronized across threads.
         */
        val instance: CatBagBaseVm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CatBagBaseVm()
        }
    }
}

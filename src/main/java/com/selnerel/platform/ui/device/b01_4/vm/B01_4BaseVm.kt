/*
 * Backs the screens of one anti-drop device type by sending form POSTs through HttpClient and
 * reporting results in LiveData, plus driving Bluetooth connection, scanning and commands through
 * BleManager. Requests cover details, location history, LED mode, value and timer, the lost-alarm
 * switch, unbinding and cancelling an owner's authorization; most success callbacks set a Boolean
 * flag to true, and initBoolean resets five of them. A Bluetooth connect call resets the shared
 * fields delayTime and isStart and starts a 0–100 progress counter that runs until it reaches 100
 * or stopCountDown is called. Scan results update the signal strength only for the requested
 * address.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BreakPonit
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.NameAndUidBean
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleScanBack
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Each public flag is a second name for the same MutableLiveData object as its underscored field,
 * so a write through either name reaches every observer.
 */
class B01_4BaseVm : BaseViewModel() {
    companion object {
        /**
         * Built on first access under a lock, so threads that read it at the same moment all get
         * the same object.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            B01_4BaseVm()
        }
    }

    private val petInfoVm by lazy { GetPetByDeviceCodeVm() }
    /**
     * Reading petInfoVm here forces the lazy GetPetByDeviceCodeVm to be created while this view
     * model is being constructed, not on first use.
     */
    var pet: LiveData<PetInfo> = petInfoVm.petInfo


    protected var queryBackBean = MutableLiveData<List<String>>()
    /**
     * Same object as queryBackBean; no method in this class writes to it.
     */
    var mQueryBacks: MutableLiveData<List<String>> = queryBackBean

    // 防丢提醒设置
    var _isSucceed = MutableLiveData<Boolean>()
    /**
     * Set true when postB01LostNotice succeeds; a failure leaves the previous value in place.
     */
    var isSucceedNotes: MutableLiveData<Boolean> = _isSucceed

    var _isSucceedMode = MutableLiveData<Boolean>()
    var isSucceedMode: MutableLiveData<Boolean> = _isSucceedMode

    var _isUnBind = MutableLiveData<Boolean>()
    /**
     * Set true when the unbind request ends, whether it succeeded or failed, so it signals
     * completion rather than success.
     */
    var isUnBind: MutableLiveData<Boolean> = _isUnBind

    var _isUnEmpower = MutableLiveData<Boolean>()
    /**
     * Set true only when cancelAuthorize succeeds; initBoolean does not reset it.
     */
    var isUnEmpower: MutableLiveData<Boolean> = _isUnEmpower

    var _isSucceedVALUE = MutableLiveData<Boolean>()
    var isSucceedVALUE: MutableLiveData<Boolean> = _isSucceedVALUE

    var _isSucceedTime = MutableLiveData<Boolean>()
    var isSucceedTime: MutableLiveData<Boolean> = _isSucceedTime

    var _rssi = MutableLiveData<Int>()
    /**
     * Holds the RSSI from the latest scan result whose address equals the scanned deviceKey.
     */
    var mRssi: MutableLiveData<Int> = _rssi

    // 定位历史
    private var _breakpointList = MutableLiveData<List<BreakPonit>>()
    /**
     * Each successful page replaces the whole list: loading page 2 drops the rows of page 1 rather
     * than appending to them.
     */
    var mbreadList: MutableLiveData<List<BreakPonit>> = _breakpointList

    // 设备详情
    private val _b01Details = MutableLiveData<AntiDropDetailDto>()
    /**
     * A successful reply with a null body stores null here.
     */
    val b01Details: LiveData<AntiDropDetailDto> = _b01Details

    // 扫描状态
    private var _scanning = MutableLiveData<Boolean>()
    /**
     * Takes the value returned by startScan, then false when the scan stops.
     */
    var scanning: MutableLiveData<Boolean> = _scanning

    /**
     * Receives the device code whose owner authorization was last cancelled.
     */
    private val _unCancelAuthorize = MutableLiveData<String>()

    // 连接进度
    private val _percent = MutableLiveData<Long>()
    /**
     * Progress from 0 to 100, advanced by one per tick of startConnect.
     */
    var percent: MutableLiveData<Long> = _percent

    /**
     * Default tick length in ms: 100 ticks × 1800 ms = 180 s to reach 100.
     */
    private val stepTime = 1800L
    /**
     * Read again at every tick, so setDelayTime changes the pace of a counter that is already
     * running; each connect call resets it to stepTime.
     */
    private var delayTime = stepTime
    private var isStart = true
    /**
     * Kept so that startConnect can cancel the previous counter and only one runs at a time.
     */
    private var connectJob: Job? = null

    /**
     * Same request as the Activity overload; frag is not used. A failure only logs, so b01Details
     * keeps its previous value.
     */
    fun getB01Details(frag: Fragment, deviceCode: String) {
        val myGsonType = object : TypeToken<BaseBean<AntiDropDetailDto>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.NETD2_ANTIDROP_DETAILS)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<AntiDropDetailDto>(myGsonType) {
            override fun onSuccess(data: AntiDropDetailDto?) {
                _b01Details.value = data
                if (data != null) {
                    AppLog.e("信号：${data.deviceName}")
                }
            }

            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("c5 Details：", msg)
            }
        })
    }

    /**
     * load is called exactly once per call: false with no network or on failure, true on success,
     * even when the list is null.
     */
    fun getThemeList(
        ac: Context, deviceCode: String, pageIndex: Int, pageSize: Int,
        load: (isSucceed: Boolean) -> Unit
    ) {
        // Without a network this reports false through load and returns.
        if (!NetStateUtils.isNetworkAvailable(ac)) { //检测网络
            load.invoke(false)
            return
        }
        val myGsonType = object : TypeToken<BaseBean<List<BreakPonit>>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .addParam("pageIndex", pageIndex.toString())
            .addParam("pageSize", pageSize.toString())
            .setUrl(HttpApi.NETD2_ANTIDROP_GET_LOC_HISTORY)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<List<BreakPonit>>(myGsonType) {
            override fun onSuccess(bean: List<BreakPonit>?) {
                // A null body leaves the previous list unchanged.
                bean?.let {
                    _breakpointList.value = it
                }
                load.invoke(true)
            }

            override fun onFail(iStatus: Int, msg: String) {
                load.invoke(false)
            }
        })
    }

    /**
     *led mode Values
     **/
    fun setLedMode(ac: Activity, deviceCode: String, mode: String, ledStatus: String) {
        // On failure nothing is posted, so observers of isSucceedMode hear nothing.
        val myGsonType = object : TypeToken<BaseBean<Any>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .setUrl(HttpApi.NETD2_ANTIDROP_LED_SETMODE)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<BaseBean<Any>>(myGsonType) {
            override fun onSuccess(bean: BaseBean<Any>?) {
                _isSucceedMode.value = true
            }

            override fun onFail(iStatus: Int, msg: String) {

            }
        })
    }

    /**
     *led values
     **/
    fun setLedVALUE(
        ac: Activity,
        deviceCode: String,
        mode: String,
        ledStatus: String,
        ledValue: String,
    ) {
        // Same pattern as setLedMode, but also sends ledValue and sets isSucceedVALUE.
        val myGsonType = object : TypeToken<BaseBean<Any>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .addParam("ledValue", ledValue)
            .setUrl(HttpApi.NETD2_ANTIDROP_LED_SETVALUE)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<BaseBean<Any>>(myGsonType) {
            override fun onSuccess(bean: BaseBean<Any>?) {
                _isSucceedVALUE.value = true
            }

            override fun onFail(iStatus: Int, msg: String) {

            }
        })
    }

    /**
     *led mode time
     **/
    fun setLedTime(ac: Activity, deviceCode: String, ledMinute: String, onoffClfLight: String) {
        val myGsonType = object : TypeToken<BaseBean<Any>>() {}.type
        val params = RequestParameter()
        // onoffClfLight is sent under the key "onoffLed".
        params.addParam("deviceCode", deviceCode)
            .addParam("ledMinute", ledMinute)
            .addParam("onoffLed", onoffClfLight)
            .setUrl(HttpApi.NETD2_ANTIDROP_LED_CONTROL)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<BaseBean<Any>>(myGsonType) {
            override fun onSuccess(bean: BaseBean<Any>?) {
                _isSucceedTime.value = true

            }

            override fun onFail(iStatus: Int, msg: String) {

            }
        })
    }


    /**
     * LiveData replays its last value to new observers, so resetting these five flags keeps an old
     * true from being delivered again; isUnEmpower and the other LiveData are not touched.
     */
    fun initBoolean() {
        _isUnBind.value = false
        _isSucceedTime.value = false
        _isSucceedVALUE.value = false
        _isSucceed.value = false
        _isSucceedMode.value = false
    }

    // 解绑设备
    fun unBindB01(ac: Activity, deviceCode: String) {
        // The reply is parsed as a bare NameAndUidBean, not wrapped in BaseBean as in the other
        // requests.
        val myGsonType = object : TypeToken<NameAndUidBean>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.NETD2_ANTIDROP_UNBIND)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<NameAndUidBean>(myGsonType) {
            override fun onSuccess(bean: NameAndUidBean?) {
                _isUnBind.value = true
            }

            override fun onFail(iStatus: Int, msg: String) {
                _isUnBind.value = true
            }
        })
    }

    // 获取设备详情
    fun getB01Details(activity: Activity, deviceCode: String) {
        val myGsonType = object : TypeToken<BaseBean<AntiDropDetailDto>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.NETD2_ANTIDROP_DETAILS)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<AntiDropDetailDto>(myGsonType) {
            override fun onSuccess(data: AntiDropDetailDto?) {
                _b01Details.value = data
                if (data != null) {
                    AppLog.e("信号：${data.deviceName}")
                }
            }

            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("c5 Details：", msg)
            }
        })
    }


    // 丢失提醒开关
    fun postB01LostNotice(deviceCode: String, mNotice: String) {
        // The type token wraps BaseBean<Any> in another BaseBean, while the callback is typed
        // BaseBean<Any>.
        val myGsonType = object : TypeToken<BaseBean<BaseBean<Any>>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
            .addParam("status", mNotice)
            .setUrl(HttpApi.NETD2_ANTIDROP_ALARMSTATUS)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<BaseBean<Any>>(myGsonType) {
            override fun onSuccess(data: BaseBean<Any>?) {
                AppLog.e("防丢状态防丢cg")
                // Posts an EBFragment event with code 1560 on the default EventBus before setting
                // the flag.
                EventBus.getDefault().post(EBFragment(1560, ""))
                _isSucceed.value = true
            }

            override fun onFail(iStatus: Int, msg: String) {
                AppLog.e("防丢cgsb")
            }
        })
    }


    /* *********************     蓝牙处理        ********************* */
    // 连接 蓝牙, 最多重试 3 次
    fun connectBle(address: String, call: (isSucceed: Boolean) -> Unit) {
        AppLog.e("连接蓝牙==== $address")
        // count and isConnect are local, so each call has its own retry state while sharing the
        // progress counter.
        var count = 0
        var isConnect = false
        delayTime = stepTime
        isStart = true
        startConnect()
        viewModelScope.launch {
            // At most three attempts, 6 s apart. A success reported before the next check ends the
            // loop, so the worst case spans about 18 s.
            while (count < 3 && !isConnect) {
                count++
                withContext(Dispatchers.Main) {
                    BleManager.instance.connect(address, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {
                            // The callback's result is applied in a new coroutine, so the loop
                            // sees it only after its current 6 s delay ends.
                            viewModelScope.launch {
                                isConnect = isSucceed
                                if (isConnect) {
                                    // On success the caller is told 1 s later; a failure is
                                    // reported at once. Each attempt that reports calls call, so
                                    // the caller can get false more than once.
                                    delay(1000)
                                }
                                call.invoke(isSucceed)
                            }
                        }
                    })
                }
                delay(6000)
            }
        }
    }

    // 连接 蓝牙, 最多重试 3 次
    fun connectBleNoDis(address: String, call: (isSucceed: Boolean) -> Unit) {
        AppLog.e("连接蓝牙==== $address")
        var count = 0
        var isConnect = false
        delayTime = stepTime
        isStart = true
        startConnect()
        viewModelScope.launch {
            while (count < 3 && !isConnect) {
                count++
                withContext(Dispatchers.Main) {
                    BleManager.instance.connectNoDis(address, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {
                            viewModelScope.launch {
                                isConnect = isSucceed
                                if (isConnect) {
                                    delay(1000)
                                }
                                call.invoke(isSucceed)
                            }
                        }
                    })
                }
                delay(6000)
            }
        }
    }

    // 断开 蓝牙
    fun disConnectBle(bleAddress: String) {
        // Passes the address to BleManager.disConnectWithMac and waits for no result.
        BleManager.instance.disConnectWithMac(bleAddress)
    }

    private fun startConnect() {
        // Resetting to 0 before cancelling means observers see the restart even if the old job had
        // a higher value.
        _percent.value = 0L
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            var l = 0L
            // Ends at 100 or once isStart is false. The check comes after each delay, so
            // stopCountDown takes effect after at most one delayTime.
            while (isStart && l < 100) {
                l += 1
                _percent.value = l
                delay(delayTime)
            }
        }
    }

    fun stopCountDown() {
        // Leaves percent at its last value; the next connect call sets isStart back to true.
        isStart = false
    }

    // 发送蓝牙指令
    fun sendOrderBind(mac: String, strOrder: String, mCall: (data: String) -> Unit) {
        AppLog.e("发送蓝牙数据   $strOrder")
        try {
            viewModelScope.launch {
                delay(1000)
                var byteArray = strOrder.toByteArray()
                BleManager.instance.sendOrder(
                    mac,
                    byteArray, object : BleSendCallBack {
                        override fun call(data: String) {
                            // Strips every '<' and '>', so a reply "<OK>" reaches mCall as "OK".
                            mCall.invoke(data.replace("<", "").replace(">", ""))
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDelayTime(downNum: Long) {
        // The value is in ms and applies from the counter's next tick.
        delayTime = downNum
    }

    // 扫描
    fun scanBle(context: Context, deviceKey: String) {
        // Set before startScan so that this scan uses the 8000 ms limit.
        BleManager.instance.setScanTime(8000)
        AppLog.e("搜索==== $deviceKey")
        _scanning.value = BleManager.instance.startScan(context, object : BleScanBack {
            override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                AppLog.e("搜索返回==== $bleAddress.....${rssi}")
                // Exact, case-sensitive string match; other devices found by the scan are only
                // logged.
                if (bleAddress == deviceKey) {
                    _rssi.value = rssi
                }
            }

            override fun scanStop() {
                _scanning.value = false
            }
        })
    }

    // 取消授权
    fun cancelAuthorize(ac: Activity, devCode: String, account: String) {
        // Nothing is sent unless the user confirms the dialog.
        MyDialog.cancelOwnerAuthorize(ac) {
            if (it) {
                val myGsonType = object : TypeToken<BaseBean<Any>>() {}.type
                setLoading(LoadingInfo(showDialog = true))
                val params = RequestParameter()
                params.addParam("deviceCode", devCode)
                    .addParam("owner", account)
                    .setUrl(HttpApi.OWNER_CANCEL_PERMISSION)
                HttpClient.getInstance().postData(
                    params, object : OkHttpCallBck<Any>(
                        myGsonType
                    ) {
                        override fun onSuccess(data: Any?) {
                            // The loading dialog opened before the request is closed on both
                            // success and failure.
                            setLoading(LoadingInfo(showDialog = false))
                            _unCancelAuthorize.value = devCode
                            _isUnEmpower.value = true
                        }

                        override fun onFail(iStatus: Int, msg: String) {
                            // On failure the status and message are shown as a toast, and no flag
                            // is set.
                            ToastView.ToastDefault(ac, iStatus, msg)
                            setLoading(LoadingInfo(showDialog = false))
                        }
                    })
            }
        }
    }


}

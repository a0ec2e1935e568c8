/*
 * Provisions a device onto the user's Wi-Fi through the device's own access point, then registers
 * the device with the server. connect starts three background tasks: a progress counter from 0 to
 * 100, a UDP discovery worker and a broadcast loop. It also registers a connectivity receiver.
 * When receiveSearchData gets a uid, the credentials go out over UDP and the phone rejoins its
 * previous network. The receiver then polls the online status, and after that addDevice sends a
 * stop command, binds the device and uploads the timezone offset. The coroutines, callbacks and
 * receiver share isStart, sendMoiWorkerRunning, mConnectWifiReqV2, devUid, devIp, delayTime and
 * _percent.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.DataBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.WifiRecordBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog.Loge
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.IotCameraMethod
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.UdpDisableSmartLinkUtil
import com.selnerel.platform.utils.UdpSearchReceiveListener
import com.selnerel.platform.utils.UdpWifiUtil
import com.selnerel.platform.utils.UdpfinderV2
import com.selnerel.platform.utils.WifiUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class ApConnectSmartLinkVm :BaseViewModel(),
    UdpSearchReceiveListener {

    /**
     * Reset to false by startConnect and set to true only when the timezone upload succeeds, which
     * is the last step of the chain.
     */
    var isSucceed = false
    /**
     * Created on first use in reconnectLastWifi and reused by later attempts.
     */
    private var wifiApConnection: WifiConnectionPetAp? = null
    /**
     * wifiName and wifiPwd are set only by connect, so connect must run before receiveSearchData
     * or updateTime reads them.
     */
    lateinit var wifiName: String
    lateinit var wifiPwd: String
    var isRemember = false
    /**
     * Set by connect and used by the broadcast loop, receiveSearchData and the success path of
     * checkDevOnline.
     */
    lateinit var mContext: Activity
    /**
     * Set when the phone rejoins its previous network; the receiver clears it on the first
     * qualifying connection, so each rejoin starts at most one online-check chain.
     */
    private var mConnectWifiReqV2 = false
    /**
     * Only register reads and writes this flag, so later connect calls on the same instance do not
     * register the receiver again.
     */
    private var mRegister = false

    /**
     * Progress from 0 to 100, written on Main by the counter. The broadcast loop and the retry in
     * checkDevOnline read it as their stop condition.
     */
    var _percent = MutableLiveData<Long>()
    var percent :LiveData<Long> = _percent

    fun connect(
        ac: Activity,
        wifiName: String,
        wifiPwd: String,
        isRemember: Boolean
    ) {
        this.wifiName = wifiName
        this.wifiPwd = wifiPwd
        mContext = ac
        this.isRemember = isRemember
        startConnect()
        // Kept in worker so stopCountDown can cancel it. A cancellation ends at a delay with
        // CancellationException, which the catch does not handle, so setUdpLife(false) is skipped
        // in that case.
        worker = viewModelScope.launch(Dispatchers.Default){
            try {
                // The client is built once, with this instance as listener and
                // UDP_MODE_GET_DEVUID, the only mode receiveSearchData acts on, and is reused by
                // later connects.
                if (udpClient == null) {
                    udpClient = UdpfinderV2(
                        1, ac, this@ApConnectSmartLinkVm, UDP_MODE_GET_DEVUID
                    )
                }

                sendOrder() // 发现指令
                // Any earlier executor is stopped first; shutdown after execute lets the client
                // task run to its end but accepts no new tasks.
                exec?.shutdownNow()
                exec = Executors.newSingleThreadExecutor()
                exec?.execute(udpClient!!)
                exec?.shutdown()

                // There are 12 waits of 3000 ms, so the worker gives up after about 36 s if
                // isGetUid never turns true.
                for (i in 0..11) {
                    delay(3000)
                    if (udpClient != null && udpClient!!.isGetUid) {
                        break
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Reached after a uid, after the timeout or after an InterruptedException.
            udpClient?.setUdpLife(false)
        }
        register(ac)

    }

    private fun register(ac: Activity) {
        if (!mRegister){
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            // From API 34 the call takes an export flag; older versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ac.registerReceiver(receiverBroadcastWifiSignal, filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                ac.registerReceiver(receiverBroadcastWifiSignal, filter)
            }
            mRegister = true

        }
    }

    /**
     * The platform throws IllegalArgumentException if the receiver is not currently registered.
     */
    fun unRegister(ac: Activity){
        ac.unregisterReceiver(receiverBroadcastWifiSignal)
    }

    private var udpClient: UdpfinderV2? = null

    private var exec: ExecutorService? = null
    private var worker: Job? = null
    private var countJob: Job? = null
    private fun sendOrder() {
        // The flag is set before the launch, so the loop starts in the running state.
        sendMoiWorkerRunning = true
        // If _percent holds null the loop never runs; connect calls startConnect first, which sets
        // it to 0. At one send per 500 ms and the default 1000 ms step, the loop can send about
        // 200 times before the percent reaches 100.
        viewModelScope.launch(Dispatchers.Default){
            // The percent is read on every pass, so the loop ends at 100, when stopCountDown
            // clears isStart, or when receiveSearchData clears sendMoiWorkerRunning.
            _percent.value?.let {
                while (sendMoiWorkerRunning && isStart && (_percent.value ?: it) < 100) {
                    UdpfinderV2.send(DEVUNBROAST_1, mContext)
                    delay(500)
                }
            }
        }

    }
    private var sendMoiWorkerRunning = false
    private var devUid: String? = null
    private var devIp: String? = null

    /**
     * These are the modes passed to UdpfinderV2; receiveSearchData ignores
     * UDP_MODE_SEARTCH_DEVUID_IN_LAN.
     */
    private val UDP_MODE_GET_DEVUID = 114
    private val UDP_MODE_SEARTCH_DEVUID_IN_LAN = 115
    /**
     * The same port is used for the credential packet and for the stop command in addDevice.
     */
    val defaultPort = 9002
    private fun startConnect(){
        // delayTime is reset because a success lowers it to 10. At 1000 ms per step the counter
        // takes about 100 s to reach 100.
        delayTime = 1000L
        isStart = true
        isSucceed = false
        _percent.value = 0L
        // Cancelling the earlier counter keeps two loops from writing _percent at the same time.
        countJob?.cancel()
        countJob = viewModelScope.launch(Dispatchers.Default){
            var count = 0L
            while (isStart&&count <100){
                // LiveData.setValue must run on the main thread, so the increment and the write
                // switch to Main.
                withContext(Dispatchers.Main){
                    count++
                    _percent.value = count
                }
                // delayTime is read on every pass, so a change made by updateTime speeds up the
                // remaining steps. For example, at count 40 the last 60 steps take about 0.6 s.
                delay(delayTime)
            }

        }
    }

    /**
     * Stops the counter, the discovery worker and the broadcast loop. The UDP receive loop keeps
     * running.
     */
    fun stopCountDown(){
        // Both the counter and the broadcast loop check isStart, so each ends on its next pass.
        isStart = false
        worker?.cancel()
    }

    override fun receiveSearchData(devuid: String, devip: String, setmode: Int) {
        Loge("热点连接：","devuid : $devuid devip : $devip setmode : $setmode")
        when(setmode){
            UDP_MODE_SEARTCH_DEVUID_IN_LAN->{
            }
            UDP_MODE_GET_DEVUID->{

                // The uid and ip are kept for the online check and for the stop command; clearing
                // sendMoiWorkerRunning ends the broadcast loop.
                devUid = devuid
                devIp = devip
                sendMoiWorkerRunning = false
                // Uses mContext, wifiName and wifiPwd, which connect must already have set.
                setDevWifiByUdp(mContext,wifiName,wifiPwd)
            }
            else-> {}
        }

    }



    private fun setDevWifiByUdp(context: Context,ssid: String,pwd: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // Waits 1 s after discovery before the credentials are sent.
            delay(1000)
            // These set JVM-wide connect and read timeout properties to 10000 ms for the whole
            // process.
            System.setProperty("sun.net.client.defaultConnectTimeout", "10000")
            System.setProperty("sun.net.client.defaultReadTimeout", "10000")
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val ssidBytes = ssid.toByteArray()
            val pwdBytes = pwd.toByteArray()
            val sendData = IotCameraMethod.SetUdpWifiParseContent(
                169.toShort(),
                ssidBytes, pwdBytes, 0, 10.toByte(),
                99.toByte()
            )
            Loge("热点连接：", "$ssid -- ***---$defaultPort")
            var sucess = UdpWifiUtil.SendWifiSettingByUdp(context, sendData, defaultPort)
            Loge("热点连接：", "发送wifi$sucess")

            // Only a result of 1 moves on to rejoining. Any other value ends this path, while the
            // counter runs on until 100 or stopCountDown.
            if (sucess == 1) {
                reconnectLastWifi(context, ssid)
            }
        }

    }

    private var isStart = true
    internal var delayTime = 1000L
    /**
     * 连接上次wifi
     *
     * @param strWifiSSID
     */
    internal fun reconnectLastWifi(context: Context, strWifiSSID: String) {
        Loge("热点连接：","重新链接，原本的wifi")
        // Set before the rejoin, so the next connected-Wi-Fi broadcast outside the device networks
        // starts the online check.
        mConnectWifiReqV2 = true
        if (wifiApConnection == null) {
            wifiApConnection = WifiConnectionPetAp(context)
        }
        // If connectLastWifi returns false, a toast is shown and mConnectWifiReqV2 stays true, so
        // a later qualifying broadcast can still start the check.
        if (wifiApConnection != null) {
            if (wifiApConnection != null && !wifiApConnection!!.connectLastWifi(
                    context,
                    strWifiSSID
                )
            ) {
                ToastView.bottomShow(context, LangComm.getString("Please_check_the_network_situation"),0)
                return
            }

        }
    }

    /**
     * Runs on each connectivity-change broadcast. It starts the online check once after a rejoin,
     * and it turns Wi-Fi back on whenever Wi-Fi is disabled.
     */
    inner class ReceiverWifiSignalMain : BroadcastReceiver() {
        override fun onReceive(
            context: Context, intent: Intent
        ) {
            val connectivityManager = context.applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!
            if (wifiNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                val connectWifi = WifiUtil.getConnectWifi(context)!!
                // Networks whose name contains "SELNEREL_" or "DNS_" are skipped, so the check
                // starts only once the phone has left the device's network.
                if (!(connectWifi.wifiName .contains("SELNEREL_")||connectWifi.wifiName .contains("DNS_"))) {
                    // The flag is checked and cleared together, so repeated broadcasts after one
                    // rejoin give a single check chain.
                    if (mConnectWifiReqV2) {
                        mConnectWifiReqV2 = false
                        // If no uid has arrived yet, no check starts, yet the flag is already
                        // cleared.
                        devUid?.let { checkDevOnline(mContext,it, isRemember) }
                    }
                }
            }
            val wifiManager = context.applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                val wifiManager1 = context.applicationContext.getSystemService(
                    Context.WIFI_SERVICE
                ) as WifiManager
                wifiManager1.isWifiEnabled = true
            }
        }
    }

    private val receiverBroadcastWifiSignal = ReceiverWifiSignalMain()

    /**
     * Polls the online status every 2 s. A failed request retries only while the percent is below
     * 100, for example at 99 but not at 100. An offline or upgrading reply retries without that
     * limit. A null reply ends the chain.
     */
    fun checkDevOnline(ac: Activity,devUid: String,isRemember:Boolean) {
        Loge("热点连接：","检查设备是否在线")

        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid)
            .setUrl(HttpApi.GET_ONLINESTATUS)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    Loge("热点连接：","在线检查失败："+msg)
                    viewModelScope.launch {
                        delay(2000)
                        _percent.value?.let { if(it<100) checkDevOnline(ac,devUid, isRemember)}
                    }
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    Loge("热点连接：","在线检查成功："+data)
                    viewModelScope.launch {
                        data?.run {
                            if (this.msg.equals("offline")||this.upgrading){
                                delay(2000)
                                checkDevOnline(ac,devUid, isRemember)
                            }else
                                addDevice(mContext,isRemember)
                        }
                    }
                }
            })
    }
    val COMMON_COMMAND_SET_DISSMARTLINK_REQ = 0xa5
    var DEVUNBROAST_1 = 1
    /**
     * Binds only after stopping the device's broadcast. It needs devUid from receiveSearchData and
     * returns at once if devUid is null.
     */
    fun addDevice(ac: Activity,isRemember: Boolean) {
        devUid ?: return
        var strdevalias = ""
        // The alias comes from the uid prefix; any other prefix gives an empty device name.
        if (devUid!!.startsWith("dnf608")) {
            strdevalias = LangComm.getString("lang_key_928")
        } else if (devUid!!.startsWith("dnf609")) {
            strdevalias = LangComm.getString("lang_key_930")
        }
        val account = DataUtils.getInstance(ac).getValue(DataUtils.ACCOUNT, "")
        viewModelScope.launch(Dispatchers.Default) {
            val addStr = BindFeeder4ByScanVm.SMsgCommonSetUidUdp.parseContent(
                COMMON_COMMAND_SET_DISSMARTLINK_REQ.toShort()
            )
            // 重复发送50次关闭SmartLink指令
            for (i in 0..49) {
                UdpDisableSmartLinkUtil.SendSettingByUdp(
                    ac, addStr, defaultPort, devIp
                )
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            devUid?.also {
                Loge("热点连接：","绑定开始")
                // devUid is read again after the loop; if it is null by then, no bind happens.
                bindDevice(ac,it, "123456", strdevalias,isRemember)}
        }
    }

    /**
     * A bind failure is only logged: the counter runs on to 100 and isSucceed stays false.
     */
    private fun bindDevice(ac: Activity,devUid: String,devPwd: String,devAlias: String,isRemember: Boolean) {
        val type = object : TypeToken<BaseBean<DataBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("deviceType", "FEEDER")
            .addParam("devUid", devUid)
            .addParam("password", devPwd)
            .addParam("deviceName", devAlias)
            .addParam("zrtver", "")
            .setUrl(HttpApi.DEV_NEW_BIND)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<DataBean?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    Loge("热点连接：", "绑定失败 $msg")
                }

                override fun onSuccess(data: DataBean?) {
                    Loge("热点连接 ：", "绑定成功 :$data")
                    // The timezone upload happens only when the reply carries a device.
                    if (data != null && data.device != null) {
                        updateTime(ac,devUid, isRemember)
                    }
                }
            })
    }
    fun updateTime(ac: Activity,devId: String,isRemember: Boolean) {
        val localCalendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().id))
        // getOffset includes daylight saving at the current moment. For example, UTC+8 gives
        // 28800000 ms / 1000 = 28800, and UTC−4 gives −14400.
        val secondsFromGMT = TimeZone.getDefault().getOffset(localCalendar.timeInMillis) / 1000
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devId)
            .addParam("tzsec", secondsFromGMT.toString())
            .setUrl(HttpApi.UPDATE_TIMEZONE)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<Any?>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    Loge("热点连接：", "updateTime$msg")
                }

                override fun onSuccess(data: Any?) {
                    Loge("热点连接：", "成功")
                    // Stores one WifiRecordBean as JSON under WIFI_LIST, and only when the user
                    // chose to remember the network.
                    if (isRemember) {
                        val bean = WifiRecordBean()
                        bean.wifiPwd = wifiPwd
                        bean.wifiName = wifiName
                        DataUtils.getInstance(ac).saveValue(DataUtils.WIFI_LIST, Gson().toJson(bean))
                    }
                    EventBus.getDefault().post(RefreshHomeData(devId))
                    isSucceed = true
                    // A 10 ms step makes the counter run to 100 almost at once after success.
                    delayTime = 10
                }
            })
    }

}

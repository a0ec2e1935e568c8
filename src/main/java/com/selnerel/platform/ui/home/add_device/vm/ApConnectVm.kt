/*
 * Runs hotspot-based network setup for a device and the server binding that follows, while
 * publishing a 0–100 progress value that also serves as the overall deadline. initUdp opens a UDP
 * client to the gateway of the currently joined Wi-Fi and starts the progress coroutine. sendData
 * then pushes the home Wi-Fi credentials, server address and token, and waits for a "deviceconfig"
 * reply. getDeviceInfoFromServer or getD07BindData poll the server by token until a device code
 * lands in canBindData, and bindDevice or bindD07 then perform the binding. Retries go on only
 * while percent is set and below 100, and a successful bind shortens the step delay so progress
 * finishes quickly.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BleSetNetBean
import com.selnerel.platform.bean.FeederBindInforBean
import com.selnerel.platform.bean.FindDeviceFromServerBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.WifiBean
import com.selnerel.platform.bean.WifiRecordBean
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.universal.udp.UdpClient
import com.selnerel.platform.universal.udp.UdpClientFactory
import com.selnerel.platform.universal.udp.UdpConnectOptions
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.FeederBleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.WifiUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

public class ApConnectVm : BaseViewModel() {
    /**
     * UDP 相关
     */
    // UdpClient 实例
    private var mUdpClient: UdpClient? = null
    /**
     * Overwritten in initUdp with the gateway address before it is used to build the client
     * options.
     */
    private var SERVER_IP = "192.168.0.1" // UDP 服务器地址
    private val SERVER_PORT = 7000          // UDP 服务器端口
    /**
     * Created lazily in reConnectWifi and kept, so later calls reuse the same helper instance.
     */
    private var wifiAp: WifiConnectionPetAp? = null
    /**
     * Written by the countdown coroutine and reset to 0 in startConnect. The retry helpers and
     * both bind failure handlers read it to decide whether to keep trying. The countdown runs in
     * viewModelScope on the main dispatcher, as setting .value requires.
     */
    private val _percent = MutableLiveData<Long>()
    var percent: MutableLiveData<Long> = _percent

    //  默认一步 1800ms，
    private val stepTime = 1800L
    /**
     * Milliseconds between progress steps: 100 steps at 1800 ms take about 180 s before percent
     * reaches 100. The bind success handlers drop it to 10 ms, so from 40 the remaining 60 steps
     * take about 0.6 s.
     */
    private var delayTime = stepTime
    /**
     * Loop condition of the countdown; stopCountDown clears it and startConnect sets it again.
     */
    private var isStart = true
    /**
     * Kept so that a new startConnect cancels the previous countdown instead of running two loops
     * that both write percent.
     */
    private var countDownJob: Job? = null


    /**
     * 初始化一个socket
     */
    public fun initUdp(ac: Activity) {
        // The client is built only once. Later calls reuse it with the gateway IP found the first
        // time, even if the phone has since joined another network.
        if (mUdpClient == null) {
            SERVER_IP = WifiUtil.getWifiRouteIPAddress(ac) // 获取热点时的网关ip
            //创建UdpConnectOption数据类的实例
            val options = UdpConnectOptions(SERVER_IP, SERVER_PORT)
            // 通过工厂获取UDP实例
            mUdpClient = UdpClientFactory(options).clientInstance
        }
        // init runs on every call, even when the client already existed, and the countdown
        // restarts from 0 each time.
        mUdpClient?.init()
        startConnect()
    }

    /**
     * Sends one configuration packet, then calls receiveData in the same coroutine. As a result,
     * call is invoked on the Dispatchers.IO thread, not the main thread.
     */
    public fun sendData(mData: FeederBindInforBean, wifiName: String, wifiPwd: String?, call: (Boolean) -> Unit) {
        AppLog.Loge("热点连接:", mData.toString())
        viewModelScope.launch(Dispatchers.IO) {
            // 获取 UdpClient 实例并发送消息
            mUdpClient?.run {
                // Without server info nothing is sent and call is never invoked on this path.
                if (mData.server != null) {
                    val configNetFeederData = FeederBleOrderUtils.configNetFeederData(wifiName, wifiPwd, mData.server.url, mData.server.port, mData.token)
                    send(configNetFeederData.toByteArray())
                    // Sets the keep-running flag just before receiving; the countdown loop clears
                    // it again on each step.
                    setKeepRunning(true)
                    this@ApConnectVm.receiveData(mData, call)
                }
            }
        }
    }

    /**
     * Reads one string from the client. call runs only when that string contains "deviceconfig"
     * and the parsed result is 1000. It gets true when the returned token equals the token that
     * was sent, and false otherwise. A null reply or any other reply ends without a callback.
     */
    private fun receiveData(mData: FeederBindInforBean, call: (Boolean) -> Unit) {
        val startReceiveData = mUdpClient?.startReceiveData()
        if (startReceiveData != null) {
            // This strips the leading "SELNEREL<" and the trailing ">" so the rest can be parsed
            // as JSON. Only replies that contain "deviceconfig" are handled.
            val result = startReceiveData.removePrefix("SELNEREL<").removeSuffix(">")
            if (result.contains("deviceconfig")) {
                // Closes the client as soon as a config reply is seen, before its result is
                // checked.
                stopUdp()
                val data = Gson().fromJson(result, BleSetNetBean::class.java)
                AppLog.e("发送WiFi 返回=-= ${AppUtils.parseObjToJsonStr(data)}")
                if (data.result == 1000) {
                    if (data.data.token == mData.token) call(true)
                    else call(false)
                }
            }
        }
    }

    /**
     * connectLastWifi and then connectLastWifiV2 are both called with the same name on the same
     * helper.
     */
    public fun reConnectWifi(ac: Activity, wifiName: String) {
        if (wifiAp == null) wifiAp = WifiConnectionPetAp(ac)
        AppLog.Loge("热点连接：", wifiName)
        wifiAp?.connectLastWifi(ac, wifiName)
        wifiAp?.connectLastWifiV2(ac, wifiName)
    }

    public fun stopUdp() {
        mUdpClient?.close()
    }

    /**
     * Resets percent, the step delay and the running flag before launching. A restart after a
     * successful bind, which set delayTime to 10, therefore runs at the normal pace again.
     */
    private fun startConnect() {
        _percent.value = 0L
        delayTime = stepTime
        isStart = true
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            var currentProgress = 0L
            // Ends when stopCountDown clears isStart or after step 100. The flag is checked only
            // after each delay, so a stop takes effect up to one delayTime later.
            while (isStart && currentProgress < 100) {
                currentProgress++
                _percent.value = currentProgress
                mUdpClient?.setKeepRunning(false)
                delay(delayTime)
            }
        }
    }

    /**
     * Only ends the loop; percent keeps its last value, which the retry helpers still compare
     * against 100.
     */
    public fun stopCountDown() {
        isStart = false
    }

    /**
     * 通过 token 从后台查到的可绑定设备信息
     */
    private val _canBindData = MutableLiveData<FindDeviceFromServerBean>()
    /**
     * Filled by both getDeviceInfoFromServer and getD07BindData, and only with a result whose
     * deviceCode is non-empty.
     */
    var canBindData: MutableLiveData<FindDeviceFromServerBean> = _canBindData
    fun getDeviceInfoFromServer(ac: Activity, token: String, deviceMode: String) {
        val type = object : TypeToken<BaseBean<FindDeviceFromServerBean>>() {}.type
        var devMode = deviceMode
        // An "F01A" device is queried as "F01", and retries pass the mapped mode on.
        if (deviceMode == "F01A") {
            devMode = "F01"
        }
        val fillSpace = RequestParameter()
                .addParam("networkToken", token)
                .addParam("deviceMode", devMode)
                .setUrl(HttpApi.GET_FEEDER_INFORMATION)
        // Each failure, null result or empty deviceCode schedules another query 2 s later through
        // reGet. Polling therefore continues until a code arrives or percent reaches 100.
        HttpClient.getInstance().postData(fillSpace, object : OkHttpCallBck<FindDeviceFromServerBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("热点连接:getDeviceInfoFromServer bind失败1", "$deviceMode -- $msg")
                viewModelScope.launch {
                    delay(2000)
                    reGet(ac, token, devMode)
                }
            }

            override fun onSuccess(data: FindDeviceFromServerBean?) {
                if (data == null) {
                    viewModelScope.launch {
                        delay(2000)
                        reGet(ac, token, devMode)
                    }
                } else if (TextUtils.isEmpty(data?.deviceCode)) {
                    viewModelScope.launch {
                        delay(2000)
                        reGet(ac, token, devMode)
                    }
                } else {
                    AppLog.Loge("bind", data.toString())
                    _canBindData.value = data
                }
            }
        })
    }

    /**
     * Same polling pattern as getDeviceInfoFromServer, but it sends only the token to the D07
     * endpoint. The wait between tries is 3 s and happens inside reGetD07.
     */
    fun getD07BindData(ac: Activity, token: String, deviceMode: String) {
        AppLog.Loge("热点连接:d07_wifi", getConnectWifi(ac))
        val type = object : TypeToken<BaseBean<FindDeviceFromServerBean>>() {}.type
        val fillSpace = RequestParameter().addParam("networkToken", token).setUrl(HttpApi.D07_GET_DEVINFO_BYTOKEN)
        HttpClient.getInstance().postData(fillSpace, object : OkHttpCallBck<FindDeviceFromServerBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("热点连接  bind失败1", "$deviceMode -- $msg")
                reGetD07(ac, token, deviceMode)
            }

            override fun onSuccess(data: FindDeviceFromServerBean?) {
                if (data == null) {
                    AppLog.Loge("热点连接 1", data.toString())
                    reGetD07(ac, token, deviceMode)
                } else if (TextUtils.isEmpty(data?.deviceCode)) {
                    AppLog.Loge("热点连接 2", data.toString())
                    reGetD07(ac, token, deviceMode)
                } else {
                    _canBindData.value = data
                }
            }
        })
    }
    /*
       获取当前连接的wifiName
      */
    fun getConnectWifi(context: Context): String {
        // Takes the SSID from the current connection info. When that is empty, it uses the
        // configured network with the same networkId.
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val mWifiBean = WifiBean()
        val info = wifiManager.connectionInfo
        var ssid: String = ""
        if (!TextUtils.isEmpty(info.ssid)) {
            ssid = info.ssid
            mWifiBean.frequency = info.frequency
            mWifiBean.bssid = info.bssid
            AppLog.Loge("BindFeeder2Vm", "---直接获取ssid:$ssid")
        } else {
            val wifiConfigList = wifiManager.configuredNetworks
            val connectNetworkId = info.networkId
            for (config in wifiConfigList) {
                if (connectNetworkId == config.networkId) { //获取当前连接wifi的ssid
                    ssid = config.SSID
                    mWifiBean.bssid = config.BSSID
                    AppLog.Loge("---间接获取ssid：$ssid")
                }
            }
        }
        // Strips one surrounding double quote on each side, so "\"Home\"" becomes "Home"; an
        // unquoted name is left unchanged.
        if (ssid.startsWith("\"")) ssid = ssid.substring(1)
        if (ssid != null) if (ssid.endsWith("\"")) ssid = ssid.substring(0, ssid.length - 1)
        mWifiBean.wifiName = ssid

        //通过本地保存的wifi记录来确认wifi密码
        val pwd = DataUtils.getInstance(context).getValue(DataUtils.WIFI_LIST, "")
        // The stored value is one JSON WifiRecordBean. Its password is copied only when its name
        // matches exactly, and malformed JSON is ignored. The method still returns only the name.
        if (!TextUtils.isEmpty(pwd)) {
            try {
                val mBean = Gson().fromJson<WifiRecordBean>(pwd, WifiRecordBean::class.java)
                if (mBean.wifiName == ssid) mWifiBean.pwd = mBean.wifiPwd
            } catch (_: Exception) {
            }
        }
        return mWifiBean.wifiName
    }

    /**
     * Re-queries only when percent is set and below 100; the 2 s wait is done by the caller.
     */
    private fun reGet(ac: Activity, token: String, deviceMode: String) {
        if (percent.value != null && percent.value!! < 100) {
            getDeviceInfoFromServer(ac, token, deviceMode)
        }
    }

    /**
     * Waits 3 s, then re-queries only while percent is set and below 100.
     */
    private fun reGetD07(ac: Activity, token: String, deviceMode: String) {
        viewModelScope.launch {
            delay(3000)
            if (percent.value != null && percent.value!! < 100) {
                getD07BindData(ac, token, deviceMode)
            }
        }
    }


    /**
     * Binds a D07 device using its code, the token and a fixed localized name. A failure retries
     * every 1.5 s until percent reaches 100, at which point call(false) is reported.
     */
    fun bindD07(
        ac: Activity, deviceCode: String, wifiName: String, wifiPwd: String?, deviceMode: String,
        token: String, isRemember: Boolean, call: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        var devName = LangComm.getString("lang_key_914") //"摄像机"
        val fillSpace = RequestParameter()
                .addParam("deviceCode", deviceCode)
                .addParam("deviceName", devName)
                .addParam("networkToken", token)
                .setUrl(HttpApi.D07_BIND)
        HttpClient.getInstance().postData(fillSpace, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("bind2", "$deviceMode -- $msg")
                viewModelScope.launch {
                    delay(1500)
                    // Once the activity is destroyed, retrying stops without calling call.
                    if (ac.isDestroyed) return@launch
                    val value = percent.value
                    if (value != null) {
                        if (value < 100) {
                            bindD07(ac, deviceCode, wifiName, wifiPwd, deviceMode, token, isRemember, call)
                        } else {
                            call(false)
                        }
                    }
                }
            }

            override fun onSuccess(data: Any?) {
                // Each save replaces the whole WIFI_LIST value with one record, so only the latest
                // remembered network is kept; getConnectWifi reads it back.
                if (isRemember) {
                    val bean = WifiRecordBean().apply {
                        this.wifiPwd = wifiPwd
                        this.wifiName = wifiName
                    }
                    DataUtils.getInstance(ac).saveValue(DataUtils.WIFI_LIST, Gson().toJson(bean))
                }
                // Posts RefreshHomeData with the bound code before reporting success.
                EventBus.getDefault().post(RefreshHomeData(deviceCode))
                call(true)
                // Speeds up the countdown so percent reaches 100 soon after binding, which also
                // ends any pending retry checks.
                delayTime = 10L
            }
        })
    }

    /**
     * 绑定api
     */
    fun bindDevice(
        ac: Activity, deviceCode: String, wifiName: String, wifiPwd: String?, deviceMode: String,
        token: String, isRemember: Boolean, call: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // Modes not listed here send an empty device name.
        var devName = when (deviceMode) {
            "F01" -> LangComm.getString("lang_key_907")//"自动给食狗"
            "F10" -> LangComm.getString("lang_key_906")//"自动喂食猫"
            "F11" -> LangComm.getString("lang_key_915")
            "F13" -> LangComm.getString("lang_key_917")//"智能猫厕所"
            "F15" -> LangComm.getString("lang_key_918")//"智能狗厕所"
            "F16" -> LangComm.getString("lang_key_919")//F16自动喂食喂水器
            "F18" -> LangComm.getString("lang_key_916")
            "F19" -> LangComm.getString("lang_key_923")//语音自动喂食器
            "F01A" -> LangComm.getString("lang_key_907")//自动给食狗
            "F01B" -> LangComm.getString("lang_key_908")//语音自动给食狗
            "F03A" -> LangComm.getString("lang_key_929") //自动喂食狗
            "F05A" -> LangComm.getString("lang_key_922") //智能饮水机
            "F10A" -> LangComm.getString("lang_key_905") //全景可视自动喂食狗
            "F10C" -> LangComm.getString("lang_key_1066") //智能水动力根雕饮水器
            "F11A" -> LangComm.getString("lang_key_916")
            "F15A" -> LangComm.getString("lang_key_1037")
            else -> ""
        }

        AppLog.Loge("tester", devName)
        val uuid = AppUtils.getUUID(ac)
        val pwd = CommonStringUtils.genRandomNumByUUid(uuid, 10)
        val fillSpace = RequestParameter()
                .addParam("deviceCode", deviceCode)
                .addParam("password", pwd)
                .addParam("deviceName", devName)
                .addParam("networkToken", token)
                .setUrl(HttpApi.FEEDER_BIND)
        HttpClient.getInstance().postData(fillSpace, object : OkHttpCallBck<Any?>(type) {
            // A failure retries at once, with no delay or activity check, while percent is below
            // 100. At 100 it reports call(false), and when percent is null it does nothing.
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("2", "$deviceMode -- $msg")
                val value = percent.value
                if (value != null) {
                    if (value < 100) {
                        bindDevice(ac, deviceCode, wifiName, wifiPwd, deviceMode, token, isRemember, call)
                    } else {
                        call(false)
                    }
                }
            }

            override fun onSuccess(data: Any?) {
                if (isRemember) {
                    val bean = WifiRecordBean().apply {
                        this.wifiPwd = wifiPwd
                        this.wifiName = wifiName
                    }
                    DataUtils.getInstance(ac).saveValue(DataUtils.WIFI_LIST, Gson().toJson(bean))
                }
                EventBus.getDefault().post(RefreshHomeData(deviceCode))
                call(true)
                delayTime = 10L
            }
        })
    }


}

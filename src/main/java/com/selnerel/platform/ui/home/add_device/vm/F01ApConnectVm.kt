/*
 * Adds a device through its own Wi-Fi hotspot and then binds it to the account. checkWifi waits
 * for the phone to join the hotspot and finds the device UID with a LAN search. It then sends the
 * home Wi-Fi credentials over UDP, or through a camera session if UDP fails. When the phone leaves
 * the hotspot, the broadcast receiver finds the device on the LAN, reconnects, and resets its
 * password to strRandomPwd; the connected-state callbacks then raise canBind, and bindDevice
 * registers the UID and password with the server. Meanwhile a coroutine counter drives percent,
 * and stopCountDown releases the receiver and the camera.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DataBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.UdpWifiUtil
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.listener.OnSessionChannelCallback
import com.tutk.IOTC.st_LanSearchInfo
import com.tutk.io.resetPassword

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements both camera callback interfaces, so one instance gets IO-control replies and channel
 * state for the camera it creates; it registers itself in initCamera and unregisters in
 * stopCountDown.
 */
class F01ApConnectVm : BaseViewModel(), OnIOCallback, OnSessionChannelCallback {

    /**
     * Port passed to UdpWifiUtil.SendWifiSettingByUdp in sendWifiByUdp.
     */
    private val UDP_SET_WIFI_PORT = 9003
    /**
     * Built anew on each checkWifi call, set on the device by setNewPwd, applied to the local
     * session on reply 819, and sent to the server by bindDevice, which does nothing while it is
     * null or empty.
     */
    private var strRandomPwd: String? = null
    private var wifiAp: WifiConnectionPetAp? = null
    /**
     * Stays null until a LAN search returns a UID; initCamera, the receiver and bindDevice all
     * skip their work while it is null.
     */
    var mUid: String? = null

    private var camera: Camera? = null
    private var wifiName: String? = null
    private var wifiPwd: String? = null
    /**
     * Set when the password-change reply arrives; the next connected state clears it and raises
     * canBind.
     */
    private var isChangePwd = false
    /**
     * Set by test before a connect; the next connected state clears it and starts the password
     * reset.
     */
    private var setNewPwd = false


    /**
     * Milliseconds per progress tick, so 100 ticks take about 180 s unless setDelayTime shortens
     * them.
     */
    private val stepTime = 1800L
    private var delayTime = stepTime
    /**
     * Cleared by stopCountDown; the counter loop sees it only after its current delay ends.
     */
    private var isStart = true
    private var countJob: Job? = null
    private val _percent = MutableLiveData<Long>()
    var percent: MutableLiveData<Long> = _percent


    private val _canBind = MutableLiveData<Boolean>()
    var canBind: LiveData<Boolean> = _canBind


    private val _bindSuccess = MutableLiveData<Boolean>()
    var bindSuccess: LiveData<Boolean> = _bindSuccess


    private var devMode: String? = null
    /**
     * Each call cancels the earlier counter and restarts at 0. delayTime is read on every pass, so
     * after bindDevice sets it to 10, a bar at 40 fills its last 60 ticks in about 0.6 s.
     */
    private fun startConnect() {
        delayTime = stepTime
        isStart = true
        _percent.setValue(0)
        countJob?.cancel()
        countJob = viewModelScope.launch(Dispatchers.Default) {
            var num: Long = 0
            while (isStart && num < 100) {
                // The increment and the LiveData write run on Main, because the LiveData value
                // setter must be called on the main thread.
                withContext(Dispatchers.Main) {
                    num++
                    _percent.value = num
                }
                delay(delayTime)
            }
        }
    }


    /**
     * camera is disconnected but not cleared, so a later initCamera reuses the same instance.
     */
    fun stopCountDown(ac: Activity) {
        isStart = false
        unRegister(ac)
        camera?.let {
            it.unregisterSessionChannelCallback(this)
            it.unregisterIOCallback( this)
            it.disconnect()
        }
    }

    fun setDelayTime(d: Long) {
        delayTime = d
    }

    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered.
     */
    private var mIsBrocastInited = false
    private val receiver_broadcast_wifisignal: ReceiverWifiSignalMain =
        ReceiverWifiSignalMain()

    private fun registerBro(ac: Activity) {
        if (!mIsBrocastInited) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // From API 34 the call takes an export flag; older versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= 34) {
                ac.registerReceiver(receiver_broadcast_wifisignal, filter, Context.RECEIVER_EXPORTED)
            } else {
                ac.registerReceiver(receiver_broadcast_wifisignal, filter)
            }
            mIsBrocastInited = true
        }
    }

    private fun unRegister(ac: Activity) {
        if (mIsBrocastInited) {
            // unregisterReceiver throws for a receiver that is not registered; the error is
            // ignored and the flag is still cleared.
            try {
                ac.unregisterReceiver(receiver_broadcast_wifisignal)
            } catch (e: java.lang.Exception) {
            }
            mIsBrocastInited = false
        }
    }

    //检查热点,先获取uid,然后发送wifi信息
    fun checkWifi(ac: Activity, wifiName: String, wifiPwd: String, devMode: String) {
        // Kept in fields because the later steps run in coroutines and callbacks that don't get
        // these arguments.
        this.devMode = devMode
        this.wifiName = wifiName
        this.wifiPwd = wifiPwd
        // Cleared first so a true value from an earlier attempt is not shown again.
        _canBind.value = false
        registerBro(ac)
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getUUID(ac), 10)
        // Created once and reused, so connectLastWifi always runs on the same helper.
        if (wifiAp == null) {
            wifiAp = WifiConnectionPetAp(ac)
        }
        AppLog.Loge("热点连接：", "开始")
        startConnect()

        // Checks the SSID once per second, up to 15 times. If the SSID never has a hotspot prefix,
        // nothing more happens, and the progress counter keeps running.
        viewModelScope.launch(Dispatchers.IO) {
            var isGetAp = false
            var number = 0
            while (!isGetAp && number < 15) {
                val wifi = (ac.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                val connectionInfo: WifiInfo = wifi.getConnectionInfo()
                // getSSID returns the name in quotes, which doesn't affect the contains checks.
                val ssid: String = connectionInfo.getSSID()
                number++
                isGetAp = ssid.contains("SELNEREL_") || ssid.contains("DNS_")
                delay(1000)
            }
            if (isGetAp) {
                AppLog.Loge("热点连接：", "isGetAp")
                getDevUid(ac)
            }
        }
    }

    /**
     * Waits 2 s, then searches; if the result is empty, mUid keeps its earlier value and no Wi-Fi
     * data is sent.
     */
    private fun getDevUid(ac: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            val uid = getDevUid2(ac)
            AppLog.Loge("热点连接：", "uid：$uid")
            if (!TextUtils.isEmpty(uid)) {
                mUid = uid
                if (wifiName != null && wifiPwd != null) sendWifiByUdp(ac, wifiName!!, wifiPwd!!)
            }
        }
    }

    /**
     * Runs on the IO coroutine from getDevUid. A result of 0 means the device took the settings,
     * so the phone is sent back to wifiName. Any other result falls back to the camera-session
     * path.
     */
    private fun sendWifiByUdp(ac: Activity, wifiName: String, wifiPwd: String) {
        // These JVM properties are process-wide and stay set after this call.
        System.setProperty("sun.net.client.defaultConnectTimeout", "10000")
        System.setProperty("sun.net.client.defaultReadTimeout", "10000")
        // An empty password sends type 1, and any other password sends 99, the same rule
        // setDevWIfi applies.
        val connType = if (wifiPwd.isEmpty()) 1 else 99
        val pbuf = IoSendUtils.SMsgCommonSetWifiUdp.parseContent(
            wifiName.toByteArray(), wifiPwd.toByteArray(),
            0, connType.toByte(), 99
        )
        // Little-endian bytes of 0x1f, used as the client id in the UDP packet.
        val client_id = Packet.intToByteArray_Little(0x1f)
        val nRet = UdpWifiUtil.SendWifiSettingByUdp(ac, client_id, pbuf, UDP_SET_WIFI_PORT)
        if (nRet == 0) {
            AppLog.Loge("热点连接：", "wifi：修改密码成功")
            //修改成功，连接路由器
            if (wifiAp != null && !wifiAp!!.connectLastWifi(ac, wifiName)) {
                ToastView.bottomShow(ac, LangComm.getString("lang_key_943"), 0)
            }
        } else {
            AppLog.Loge("热点连接：", "wifi：修改密码失败")
            //修改失败，通过ip去链接连接路由器
            initCamera()
            // Queued on Main after initCamera's launch, so the camera exists when this runs.
            viewModelScope.launch(Dispatchers.Main) {
                setDevWIfi(ac, wifiName, wifiPwd, 99)
            }
        }
    }


    /**
     * Does nothing while mUid is null. The camera is built only once per view model with fixed
     * credentials, but the callbacks are registered on each call. reconnect starts the session
     * whose states arrive in receiveChannelInfo.
     */
    private fun initCamera() {
        viewModelScope.launch(Dispatchers.Main) {
            if (mUid != null) {
                if (camera == null) {
                    camera = Camera(mUid!!, "pe8t-8u8", "admin")
                }
                camera?.registerIOCallback(this@F01ApConnectVm)
                camera?.registerSessionChannelCallback( this@F01ApConnectVm)
                camera?.reconnect()
            }
        }
    }


    private var mSendStateSetWifi = false

    /**
     * 通过ip去设置wifi
     */
    private fun setDevWIfi(ac: Activity, wifiName: String, wifiPW: String, authoMode: Int) {
        // Example: authoMode 99 with an empty password gives authoModeByte 1 and scanType 99; any
        // authoMode other than 99 gives scanType 0.
        var authoModeByte = authoMode.toByte()

        mSendStateSetWifi = true
        var scanType = (if (authoMode == 99) 99 else 0).toByte()
        if (wifiPW.length == 0) {
            authoModeByte = 1
        }
        // Nothing is sent if the name is empty or no camera exists.
        if (wifiName.length > 0 && camera != null) {
            // 834: 设置wifi请求
            camera?.sendIOCtrl(
                0,
                834,
                IoSendUtils.SMsgAVIoctrlSetWifiReq.parseContent(
                    wifiName.toByteArray(),
                    wifiPW.toByteArray(), 0, authoModeByte, scanType
                )
            )

        }
    }


    /**
     * Runs up to 3 LAN searches and stops after the first one that returns any entries. If several
     * devices answer, the UID of the last non-null entry is returned; if every search is empty, it
     * returns null.
     */
    private fun getDevUid2(ac: Activity): String? {
        var isSearch = false
        var nRetry = 0
        var uid: String? = null
        while (nRetry < 3 && !isSearch) {
            val arrResp = Camera.SearchLAN(10000)
            AppLog.Loge(
                "热点连接:", (arrResp == null || arrResp.size == 0).toString())
            if (arrResp != null && arrResp.size > 0) {
                isSearch = true
                for (lanSearchInfo in arrResp) {
                    if (lanSearchInfo == null) {
                        continue
                    }
                    val strUid = String(lanSearchInfo.UID)
                    // The trim removes every character up to space, which includes trailing NUL
                    // padding from the byte array.
                    uid = strUid.trim { it <= ' ' }
                }
            }
            nRetry++
        }
        return uid
    }


    /**
     * Blocks its thread; the receiver calls it on an IO coroutine. After 1 s of sleeps it loops
     * once per second while progress is at most 50. nTimes counts only the sleeps, capped at
     * 17000, and searching starts once it passes 5000, so there are at most 12 searches, the 6th
     * to 17th passes. SearchLAN time adds to the real duration.
     */
    fun searchDevByLanWorker(dstUid: String) {
        var isConnectOk = false
        try {
            Thread.sleep(500)
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        if (!isConnectOk) {
            try {
                Thread.sleep(500)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
        }
        var nTimes = 0
        while (nTimes < 17 * 1000 && (_percent.value == null || _percent.value!! <= 50)) {
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            nTimes += 1000
            if (nTimes > 5000) {
                if (searchUidByIotFinder(dstUid)) {
                    isConnectOk = true
                    test()
                    break
                }
            }
        }

        // Once progress reaches 100, it returns without reconnecting.
        if (_percent.value != null &&_percent.value!! >= 100) {
            return
        }
        if (!isConnectOk) { //防止添加失败
            AppLog.Loge("热点：", "isConnectOk2：$isConnectOk")
            test()
        }
    }


    /**
     * Both branches set setNewPwd before a connect, so the next connected state in
     * receiveChannelInfo starts the password reset.
     */
    private fun test() {
        if (camera != null) {
            setNewPwd = true
            camera?.reconnect()
        } else { // the Wi-Fi setting went over UDP, so no session is open yet
            setNewPwd = true
            initCamera()
        }
    }

    /**
     * Switches from the fixed initial password to strRandomPwd; the device's reply comes back as
     * type 819 in receiveIOCtrlData.
     */
    private fun setNewPwd() {
        viewModelScope.launch(Dispatchers.Main) {
            if (camera != null) {
                camera?.resetPassword(oldPwd = "pe8t-8u8", newPwd = strRandomPwd)
                AppLog.Loge("热点：", "3 重置密码开始")
            }
        }
    }


    //根据uid搜索是否存在
    private fun searchUidByIotFinder(dstUid: String): Boolean {
        // Returns true only when a trimmed UID from this single search matches dstUid exactly.
        var isFindUid = false
        val arrResp = Camera.SearchLAN(7500)
        var uid: String? = null
        if (arrResp != null && arrResp.size > 0) {
            for (lanSearchInfo in arrResp) {
                if (lanSearchInfo == null) {
                    continue
                }
                var strUid = String(lanSearchInfo.UID)
                strUid = strUid.trim { it <= ' ' }
                uid = strUid
                if (dstUid == uid) {
                    isFindUid = true
                    break
                }
            }
        }
        return isFindUid
    }


    /**
     * 获取热点名称
     */
    private fun getNetConfListForSSID(): String {
        // Uses the app-wide context, so it doesn't need an Activity. If the direct SSID is empty,
        // it takes the configured network whose networkId matches, the last one if several do, and
        // returns an empty string when that list is null.
        var ssid: String = ""
        val context: Context = MyApp.INSTANCE.applicationContext
        val mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val mWifiInfo = mWifiManager.connectionInfo
        if (!AppUtils.IsNullString(mWifiInfo.ssid)) {
            ssid = mWifiInfo.ssid
            AppLog.Loge("---直接获取ssid:$ssid")
        } else {
            val networkId = mWifiInfo.networkId
            // 获取配置过的网络列表
            val wifiConfigurations = mWifiManager.configuredNetworks
            if (wifiConfigurations == null)
                return ""
            // 间接获取SSID
            for (config in wifiConfigurations) { // 匹配networkId
                if (config.networkId == networkId) {
                    ssid = config.SSID
                    AppLog.Loge("---间接获取ssid：$ssid")
                }
            }
        }
        // Strips the surrounding quotes Android adds, so "SELNEREL_X" in quotes becomes SELNEREL_X.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1)
        }
        if (ssid != null && ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length - 1)
        }
        return ssid
    }


    /**
     * On 819, it moves the session to the new password and reconnects, with isChangePwd set so the
     * next connected state enables binding. On 835, the phone goes back to the home network, with
     * a toast if that fails. Uses MyApp.mContext because callbacks carry no Activity. Other types
     * are only logged.
     */
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray) {
        AppLog.Loge("热点：", "io : $avIOCtrlMsgType")
        if (avIOCtrlMsgType == 819) {//修改密码回调
            if (camera != null) {
                isChangePwd = true
                camera.disconnect()
                camera.setPsw(strRandomPwd.toString())
                camera.reconnect()
            }
        } else if (avIOCtrlMsgType == 835) { //连wifi 回调
            if (wifiAp != null && !wifiAp!!.connectLastWifi(MyApp.mContext, wifiName))  //重连
                ToastView.bottomShow(MyApp.mContext, LangComm.getString("lang_key_943"), 0)
        }
    }

    /**
     * Chain traced: test sets setNewPwd, the state-2 callback resets the password, reply 819 sets
     * isChangePwd and reconnects, and the next state 2 raises canBind. The two flags are set at
     * different stages, so each connect handles only one of them.
     */
    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) {
        AppLog.Loge("热点：", "设备状态：$resultCode")
        if (resultCode == 2) {//连接成功
            if (setNewPwd) { //通过uid去修改密码
                setNewPwd = false
                setNewPwd()
            }
            if (isChangePwd) {//修改密码后进入绑定流程
                isChangePwd = false
                _canBind.value = true
            }
        }

    }


    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {

    }

    /**
     * Maps the mode to the server device type, and any mode not listed stays FEEDER. Sends
     * nothing, and leaves bindSuccess unchanged, unless both mUid and strRandomPwd are non-empty.
     */
    fun bindDevice(ac: Activity, deviceMode: String) {
        val type = object : TypeToken<BaseBean<DataBean?>?>() {}.type
        var devNameByMode = DeviceModeUtils.getDevNameByMode(deviceMode)
        var devModel = "FEEDER"
        when (deviceMode) {
            "F01" -> run { devModel = "FEEDER" }
            "F01A" -> run { devModel = "FEEDER" }
            "T03" -> run { devModel = "DISPENSER" }
            "T03A" -> run { devModel = "DISPENSER" }
            "T1020" -> run { devModel = "DISPENSER" }
            "ROBOT" -> run { devModel = "ROBOT" }
            "DISPENSER" -> run { devModel = "DISPENSER" }
            "BREAD" -> run { devModel = "BREAD" }
        }
        AppLog.Loge("热点连接：", "$devModel---" + mUid + " --"+devNameByMode)
        if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(strRandomPwd)) {
            val parameter = RequestParameter()
            parameter.addParam("deviceType", devModel).addParam("devUid", mUid!!)
                .addParam("password", strRandomPwd!!)
                .addParam("deviceName", devNameByMode)
                .setUrl(HttpApi.DEV_NEW_BIND)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DataBean?>(type) {
                override fun onSuccess(data: DataBean?) {
                    AppLog.Loge("热点连接：bind--bindDevice", data.toString())
                    // A success reply with no data or no device emits nothing, so neither
                    // bindSuccess nor the progress speed changes.
                    if (data != null) {
                        if (data.device != null) {
                            mUid?.let { EventBus.getDefault()
                                .post(RefreshHomeData(it)) }
                            // Makes the progress bar run to 100 almost at once after a successful
                            // bind.
                            setDelayTime(10)
                            _bindSuccess.value = true
                        }
                    }
                }

                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("热点连接：bind--bindDevice", msg)
                    _bindSuccess.value = false
                }
            })
        }
    }


    /**
     * Registered for connectivity changes from checkWifi until stopCountDown.
     */
    inner class ReceiverWifiSignalMain : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (networkInfo!!.state == NetworkInfo.State.CONNECTED) {
                val ssid = getNetConfListForSSID()
                AppLog.Loge("获取到的热点wifi名称：$ssid")
                // Each broadcast that matches starts its own search worker, as long as mUid is
                // already known.
                if (!(ssid.contains("SELNEREL_") || ssid.contains("DNS_"))) { //已离开设备热点,在局域网中搜索设备
                    viewModelScope.launch(Dispatchers.IO) {
                        if (mUid != null) {
                            AppLog.Loge("热点连接：", "searchDevByLanWorker")
                            searchDevByLanWorker(mUid!!)
                        }
                    }
                }
            }
            // Runs on every broadcast and turns Wi-Fi back on if it was switched off during setup.
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifi.isWifiEnabled) {
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).apply {
                    this.setWifiEnabled(true)
                }
            }
        }
    }


}

/*
 * Runs the add-device flow over the device's own Wi-Fi hotspot, from joining the hotspot to
 * binding the device to the account. checkWifi waits for the phone to join a hotspot whose SSID
 * has a known prefix, then searches the LAN for the device UID and sends the home Wi-Fi
 * credentials over UDP. If that send fails, it opens an IOTC camera session and sends the
 * credentials as an IO control instead, then resets the camera password. A connectivity receiver
 * notices when the phone is back on a normal network and searches for the device again. The
 * progress LiveData climbs on its own and, together with canBind, drives the screen until
 * bindDevice posts the UID and generated password to the server.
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

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * The instance registers itself as both IOTC callbacks, so it receives camera IO and channel
 * events directly.
 */
class T03ApConnectVm : BaseViewModel(), OnIOCallback, OnSessionChannelCallback {
    private var wifiPwd: String? = null
    /**
     * Generated in checkWifi and used both as the camera's new password and as the password sent
     * in bindDevice, so the two always match.
     */
    private var strRandomPwd: String? = null
    private var wifiAp: WifiConnectionPetAp? = null
    private val UDP_SET_WIFI_PORT = 9003
    private var mSendStateSetWifi = false
    private var camera: Camera? = null
    @Volatile
    private var pendingSetWifi: (() -> Unit)? = null
    /**
     * Set when a 819 IO message arrives; the next ready-channel status then turns canBind on.
     */
    private var isChangePwd = false
    /**
     * True only for a freshly created Camera, so the password reset runs once per camera instance.
     */
    private var setNewPwd = false
    /**
     * Guards registerBro and unRegister so the receiver is never registered twice or unregistered
     * when absent.
     */
    private var mIsBrocastInited = false
    internal var mUid: String? = null
    private var devMode: String? = null
    private var wifiName: String? = null

    /**
     * At 1800 ms per percent, a full 0 to 100 run takes 180000 ms, about three minutes.
     */
    private val stepTime = 1800L
    internal var _percent = MutableLiveData<Long>()
    var percent = _percent
    /**
     * Read again before every delay, so setDelayTime changes the speed from the next step on.
     */
    private var delayTime = stepTime
    private var isStart = true
    private var connectJob: Job? = null
    /**
     * Cancels any earlier progress job so that only one loop ever drives _percent.
     */
    private fun startConnect() {
        connectJob?.cancel()
        delayTime = stepTime
        isStart = true
        _percent.value = 0L
        // The loop runs on Default, but each LiveData write switches to Main because setValue must
        // run on the main thread.
        connectJob = viewModelScope.launch(Dispatchers.Default) {
            var num = 0L
            while (isStart && num < 100) {
                withContext(Dispatchers.Main) {
                    num += 1
                    _percent.value = num
                }
                delay(delayTime)
            }
        }
    }

    /**
     * The camera is disconnected and dropped, so a later initCamera creates it again with its
     * callbacks registered.
     */
    fun stopCountDown(ac: Activity) {
        // The loop only sees this after its current delay ends, so one more step may still be
        // posted.
        isStart = false
        unRegister(ac)
        camera?.unregisterSessionChannelCallback(this);
        camera?.unregisterIOCallback(this);
        camera?.disconnect();
        camera = null
    }

    fun setDelayTime(downNum: Long) {
        delayTime = downNum
    }


    private fun registerBro(ac: Activity) {
        if (!mIsBrocastInited) {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            // The three-argument overload with RECEIVER_EXPORTED is used only from API 34; older
            // versions keep the two-argument call.
            if (Build.VERSION.SDK_INT >= 34) {
                ac!!.registerReceiver(receiver_broadcast_wifisignal, filter, Context.RECEIVER_EXPORTED)
            } else {
                ac!!.registerReceiver(receiver_broadcast_wifisignal, filter)
            }
            mIsBrocastInited = true
        }
    }

    private fun unRegister(ac: Activity) {
        if (mIsBrocastInited) {
            // A failure here is ignored, and the flag is reset either way so a later registerBro
            // registers again.
            try {
                ac!!.unregisterReceiver(receiver_broadcast_wifisignal)
            } catch (ex: Exception) {
            }
            mIsBrocastInited = false
        }
    }

    /**
     * Entry point of the flow; the credentials are kept in fields because getDevUid and the IO
     * callback read them later.
     */
    fun checkWifi(ac: Activity, wifiName: String, wifiPwd: String, devMode: String) {
        this.devMode = devMode
        this.wifiName = wifiName
        this.wifiPwd = wifiPwd
        _canBind.value = false
        registerBro(ac)
        // Password of STR_RANDOM_PWD_LEN characters, derived from the device's UUID.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(
            AppUtils.getUUID(ac),
            STR_RANDOM_PWD_LEN
        )
        if (wifiAp == null) {
            wifiAp = WifiConnectionPetAp(ac)
        }
        AppLog.Loge("热点连接：", "开始")
        startConnect()
        viewModelScope.launch(Dispatchers.IO) {
            var isGetAp = false
            var number = 0
            // Polls the current SSID once a second for at most 15 tries, about 15 s. If no hotspot
            // shows up, the flow stops here while the progress keeps running.
            while (!isGetAp && number < 15) {
                val wm = ac.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val info = wm.connectionInfo
                number++
                isGetAp = info.ssid.contains("SELNEREL_") || info.ssid.contains("DNS_")
                delay(1000L)
            }
            val isConnectOk = isGetAp
            if (isConnectOk) {
                AppLog.Loge("热点连接：", "isGetAp")
                getDevUid(ac)
            }
        }
    }

    /**
     * Waits 2 s after joining the hotspot before the blocking LAN search; the UDP send only
     * happens once a non-empty UID is found.
     */
    internal fun getDevUid(ac: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000L)
            val uid = getDevUid2(ac)
            AppLog.Loge("热点连接：", "uid：${uid}")
            if (!TextUtils.isEmpty(uid)) {
                mUid = uid
                if (wifiName != null && wifiPwd != null) {
                    sendWifiByUdp(ac, wifiName!!, wifiPwd!!)
                }

            }
        }
    }

    /**
     * The encryption byte is 1 for an empty password and 99 otherwise, so ("Home", "") sends 1 and
     * ("Home", "abc") sends 99. The last byte is always 99.
     */
    private fun sendWifiByUdp(ac: Activity, wifiName: String, wifiPwd: String) {
        val sendWifiContent =
            IoSendUtils.SMsgCommonSetWifiUdp.parseContent(
                (wifiName).toByteArray(),
                (wifiPwd).toByteArray(),
                0,
                if (wifiPwd.isEmpty()) 1 else 99,
                99
            )
        val res = UdpWifiUtil.SendWifiSettingByUdp(
            ac, Packet.intToByteArray_Little(31),
            sendWifiContent, UDP_SET_WIFI_PORT
        )
        // A result of 0 counts as success, and the phone goes straight back to the home network.
        // Any other result falls back to the IOTC session path.
        if (res == 0) {
            AppLog.Loge("热点连接：", "wifi：修改密码成功")
            if (wifiAp != null) {
                if (!wifiAp!!.connectLastWifi(ac, wifiName)) {
                    ToastView.bottomShow(ac, LangComm.getString("lang_key_943"), 0)
                }
            }
        } else {
            AppLog.Loge("热点连接：", "wifi：修改密码失败")
            // Deferred until the channel reports ready, because sendIOCtrl needs a connected
            // camera.
            pendingSetWifi = { setDevWIfi(ac, wifiName, wifiPwd, 99) }
            initCamera()
        }
    }


    /**
     * Runs on Main. A Camera is built only when none exists, so repeated calls just reconnect the
     * same session until stopCountDown clears it.
     */
    private fun initCamera() {
        viewModelScope.launch(Dispatchers.Main) {
            val uid = mUid
            if (uid != null) {
                if (camera == null) {
                    setNewPwd = true
                    camera = Camera(uid, "pe8t-8u8", "admin");
                    camera?.registerIOCallback(this@T03ApConnectVm);
                    camera?.registerSessionChannelCallback(this@T03ApConnectVm);
                }
                camera?.reconnect();
            }
        }
    }

    /**
     * With keyModel 99 and pwd "abc", enctype and the reserved byte are both 99. With pwd "",
     * enctype becomes 1 and the reserved byte stays 99.
     */
    private fun setDevWIfi(ac: Activity, ssid: String, pwd: String, keyModel: Int) {
        var enctype = keyModel
        val resverd = if (keyModel == 99) 99 else 0
        if (pwd.isEmpty()) {
            enctype = 1;
        }
        mSendStateSetWifi = true

        // An empty SSID sends nothing, although mSendStateSetWifi has already been set.
        if (ssid.length > 0) {
            camera?.sendIOCtrl(
                0, 834,
                IoSendUtils.SMsgAVIoctrlSetWifiReq.parseContent(
                    (ssid).toByteArray(),
                    (pwd).toByteArray(),
                    0,
                    enctype.toByte(),
                    resverd.toByte()
                )
            );
        }
    }

    /**
     * Up to three SearchLAN calls with 10000 as the argument, stopping after the first non-empty
     * result. The UID of the last non-null entry wins, and an empty string comes back when nothing
     * is found.
     */
    private fun getDevUid2(ac: Activity): String {
        var succeed = false
        var it_num = 0
        var succeed_uid = ""
        while (it_num < 3 && !succeed) {
            val array = Camera.SearchLAN(10000);
            AppLog.Loge(
                "热点连接:",
                (array == null || array.isEmpty()).toString()
            )
            if (array != null && array.size > 0) {
                succeed = true
                for (item in array) {
                    val info = item as st_LanSearchInfo?
                    if (info != null) {
                        succeed_uid =
                            String(info.UID, Charsets.UTF_8).trim { it <= ' ' }
                    }
                }
            }
            it_num++
        }
        return succeed_uid
    }

    /**
     * Blocks its thread with Thread.sleep, so it is only launched on an IO coroutine from the
     * receiver.
     */
    fun searchDevByLanWorker(dstUid: String) {
        //-- 1. wait a second to start searching LAN device.
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        //-- 2. checking if connecting LAN device is successful in a loop while 17s timeout
        var num = 0
        var isConnectOk = false
        // Counts in 1000 steps, so at most 17 one-second iterations run.
        while (num < 17000) {
            // Stop once the progress has passed 50.
            if ((_percent.value ?: 0L) > 50L) {
                break
            }
            // Sleep 1 second by each loop.
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            num += 1000
            //-- search pet UID on the LAN after the first 5 seconds.
            if (num > 5000) {
                isConnectOk = searchUidByIotFinder(dstUid)
            }
            if (isConnectOk) {
                AppLog.Loge("热点：", "isConnectOk1：true");
                test()
                break;
            }
        }

        // Once progress has reached 100 the flow has ended, so no camera session is started.
        if ((_percent.value ?: 0L) >= 100L) {
            return
        }
        // A failed search also reaches test(), so both outcomes try the camera session.
        if (!isConnectOk) {
            AppLog.Loge("热点：", "isConnectOk2：${isConnectOk}");
            test()
        }
    }

    /**
     * Starts a session only when no camera exists; an existing camera is left as it is.
     */
    private fun test() {
        if (camera != null) {
        } else {
            initCamera()
        }
    }

    /**
     * The !! throws if checkWifi has not generated strRandomPwd yet.
     */
    private fun setNewPwd() {
        viewModelScope.launch(Dispatchers.Main) {
            camera?.let {
                it.resetPassword(0, "pe8t-8u8", strRandomPwd!!)
                AppLog.Loge("热点：", "3 重置密码开始");
            }
        }
    }

    /**
     * Exact comparison after trimming characters up to and including space, so trailing NULs in
     * the UID bytes do not prevent a match.
     */
    private fun searchUidByIotFinder(dst_uid: String): Boolean {
        val dstUid = dst_uid
        val LanSearchInfos = Camera.SearchLAN(7500)
        var isFindUid = false
        var succeed_uid = ""
        if (LanSearchInfos != null && LanSearchInfos.size > 0) {
            for (item in LanSearchInfos) {
                val info = item as st_LanSearchInfo?
                if (info != null) {
                    succeed_uid =
                        String(info.UID, Charsets.UTF_8).trim { it <= ' ' }
                    if (dstUid == succeed_uid) {
                        isFindUid = true
                        break
                    }
                }
            }
        }
        return isFindUid
    }

    private val receiver_broadcast_wifisignal = ReceiverWifiSignalMain()

    inner class ReceiverWifiSignalMain : BroadcastReceiver() {
        // A new search starts only when Wi-Fi is connected and the SSID lacks both hotspot
        // prefixes, meaning the phone has left the device hotspot.
        override fun onReceive(context: Context, intent: Intent) {
            val connectedmanager =
                context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The !! throws if the system returns no Wi-Fi NetworkInfo.
            val wifi = connectedmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!
            if (wifi.state == NetworkInfo.State.CONNECTED) {
                val ssid = getNetConfListForSSID()
                AppLog.Loge("获取到的热点wifi名称：${ssid}")
                if (!(ssid.contains("SELNEREL_") || ssid.contains("DNS_"))) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Nothing is searched until getDevUid has stored a UID.
                        mUid?.let {
                            AppLog.Loge("热点连接：", "searchDevByLanWorker");
                            searchDevByLanWorker(it)
                        }
                    }
                }
            }
            val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                val wm =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wm.isWifiEnabled = true
            }

        }
    }

    /**
     * Prefers the SSID from WifiInfo and falls back to the configured network with the same
     * networkId. It returns "" when no configured list is available.
     */
    private fun getNetConfListForSSID(): String {
        val mWifiManager =
            MyApp.Companion.INSTANCE.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val mWifiInfo = mWifiManager.getConnectionInfo()
        var netConfiguration: String
        if (!AppUtils.IsNullString(mWifiInfo.getSSID())) {
            netConfiguration = mWifiInfo.getSSID()
            AppLog.Loge("---直接获取ssid:$netConfiguration")
        } else {
            val netWorkId = mWifiInfo.getNetworkId()
            val configuredNetworks = mWifiManager.getConfiguredNetworks()
                ?: return ""
            netConfiguration = ""
            // When several entries share the id, the last one wins.
            for (config in configuredNetworks) {
                if (config.networkId == netWorkId) {
                    netConfiguration = config.SSID
                    AppLog.Loge("---间接获取ssid：$netConfiguration")
                }
            }
        }
        // Removes the surrounding quotes Android puts on SSIDs, so "\"SELNEREL_1\"" becomes
        // SELNEREL_1.
        if (netConfiguration.startsWith("\"")) {
            netConfiguration = netConfiguration.substring(1)
        }
        if (netConfiguration != null && netConfiguration.endsWith("\"")) {
            netConfiguration = netConfiguration.substring(0, netConfiguration.length - 1)
        }
        return netConfiguration
    }

    /**
     * Message 835 sends the phone back to the saved home network. Message 819 reconnects the
     * camera with the generated password and arms isChangePwd.
     */
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        AppLog.Loge("热点：", "io : ${avIOCtrlMsgType}");
        when (avIOCtrlMsgType) {
            835 -> {
                if (wifiAp != null) {
                    if (!wifiAp!!.connectLastWifi(MyApp.mContext, wifiName)) {
                        ToastView.bottomShow(MyApp.mContext, LangComm.getString("lang_key_943"), 0)
                    }
                }
            }

            819 -> {
                if (camera != null) {
                    this.isChangePwd = true
                    camera.disconnect()
                    camera.setPsw(strRandomPwd.toString())
                    camera.reconnect()
                }

            }
        }
    }


    /**
     * Status 2 runs, in order, the queued Wi-Fi send, the one-time password reset, and the canBind
     * signal. Each flag is cleared before its action so it runs only once.
     */
    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) {
        AppLog.Loge("热点：", "设备状态：${resultCode}");
        if (resultCode == 2) {
            pendingSetWifi?.let {
                pendingSetWifi = null
                it()
            }
            if (setNewPwd) {
                setNewPwd = false
                setNewPwd()
            }
            if (isChangePwd) {
                isChangePwd = false
                _canBind.value = true
            }
        }
    }

    /**
     * Reset to false in checkWifi and set to true only after the camera reconnects with the new
     * password.
     */
    private var _canBind = MutableLiveData<Boolean>()
    var canBind: LiveData<Boolean> = _canBind

    internal var _bindSuccess = MutableLiveData<Boolean>()
    var bindSuccess: LiveData<Boolean> = _bindSuccess
    /**
     * Does nothing, and emits no bindSuccess value, unless both mUid and strRandomPwd are
     * non-empty.
     */
    fun bindDevice(ac: Activity, deviceMode: String) {
        val type: Type = object : TypeToken<BaseBean<DataBean?>?>() {}.getType()
        val devName: String = DeviceModeUtils.getDevNameByMode(deviceMode)
        // Models not listed here, and any unknown value, are sent as FEEDER.
        val dogMode = when (deviceMode) {
            "T03" -> "DISPENSER"
            "T03A" -> "DISPENSER"
            "DISPENSER" -> "DISPENSER"
            "ROBOT" -> "ROBOT"
            "BREAD" -> "BREAD"
            "T1020" -> "DISPENSER"
            "F01A" -> "FEEDER"
            "F01" -> "FEEDER"
            else -> "FEEDER"
        }
        AppLog.Loge("热点连接：", "${dogMode}---${mUid} --${devName}")
        if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(strRandomPwd)) {
            val params = RequestParameter()
            params
                .addParam("deviceType", dogMode)
                .addParam("devUid", mUid!!)
                .addParam("password", strRandomPwd!!)
                .addParam("deviceName", devName)
                .setUrl(HttpApi.DEV_NEW_BIND)
            HttpClient.getInstance().postData(params, object : OkHttpCallBck<DataBean?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("热点连接：bind--bindDevice", msg)
                    _bindSuccess.value = false
                }

                override fun onSuccess(data: DataBean?) {
                    AppLog.Loge("热点连接：bind--bindDevice", data.toString())
                    // A null body emits nothing, so observers only get a value on failure or when
                    // a body is present.
                    data?.let {
                        if (it.device != null) {
                            mUid?.let {
                                EventBus.getDefault().post(RefreshHomeData(it))
                            }
                            // Shortens each remaining progress step to 10 ms, so the bar finishes
                            // almost at once; from 40 that is 60 steps, about 600 ms.
                            setDelayTime(10L)
                            _bindSuccess.value = true
                        } else {
                            _bindSuccess.value = false
                        }
                    }
                }
            })
        }
    }

    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {

    }

    companion object {
        /**
         * Length passed to genRandomNumByUUid for strRandomPwd.
         */
        const val STR_RANDOM_PWD_LEN = 10
    }
}

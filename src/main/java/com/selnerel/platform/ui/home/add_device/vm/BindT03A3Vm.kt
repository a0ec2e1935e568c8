/*
 * Drives binding of a T03A dispenser. It finds the device's BLE address by scanning or uses a
 * given one, then sends Wi-Fi settings as one framed JSON string split into BLE chunks. It then
 * opens a camera session by UUID; when the session reports code 2, the password is reset once to a
 * value derived from the UUID. An IO message of type 819 reconnects with that password and posts
 * true to canBind. bindDevice then registers the device with the server and reports through
 * bindSuccess, so initCamera must run first.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DataBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.T03ABLEBean
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleScanBack
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.listener.OnSessionChannelCallback
import com.tutk.io.resetPassword
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BindT03A3Vm : BleConnectVm(), OnIOCallback, OnSessionChannelCallback {
    internal var uuid: String? = null
    internal val CMD_ORDER_HEAD = "SELNEREL<"
    internal val CMD_ORDER_END = ">"
    private var packageSize = 20
    private var mPwd = "pe8t-8u8"
    private val mAcc = "admin"
    /**
     * Set only in setDevNewPwd. Reading it earlier, in bindDevice or on message 819, throws
     * because it is lateinit.
     */
    private lateinit var newPwd: String
    private var mDevVerSys = "0.0.0.0"
    private var devMode: String? = null
    /**
     * Guards the password reset so it runs once per initCamera call, even if the session reports
     * code 2 again.
     */
    private var reSet: Boolean = false

    private val _bingSuccess = MutableLiveData<Boolean>()
    var bindSuccess: LiveData<Boolean> = _bingSuccess
    private val _canBind = MutableLiveData<Boolean>()
    var canBind: LiveData<Boolean> = _canBind
    private var mCamera: Camera? = null

    private val _bleMac = MutableLiveData<String>()
    var bleMac: LiveData<String> = _bleMac

    /**
     * Posts the target address to bleMac and does nothing when Bluetooth is off. With an empty
     * bleMac it scans for names starting with DNS or Dgns whose second underscore-separated part
     * is T03A, e.g. "DNS_T03A_01". The first match is posted, and any later match stops the scan.
     */
    fun getBleMac(ac: Activity, bleMac: String) {
        if (!AppUtils.isBleEnabled(ac)) {
            return
        }
        startT03a()
        if (TextUtils.isEmpty(bleMac)) {
            BleManager.getInstance().startScan(ac, object : BleScanBack {
                override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                    if (name == null) {
                        return
                    }
                    if (!name.startsWith("DNS") && !name.startsWith("Dgns")) {
                        return
                    }
                    val list = name.split("_")
                    if (list.isEmpty() || list.size <= 1) {
                        return
                    }
                    if ("T03A" == list[1]) {
                        if (_bleMac.value != null) {
                            BleManager.getInstance().stopScan()
                            return
                        }
                        _bleMac.value = bleAddress
                    }
                }

                override fun scanStop() {
                }
            })
        } else {
            _bleMac.value = bleMac
        }
    }

    /**
     * Builds the settings frame from this phone's Wi-Fi IP and a port from 6000 to 8999, then
     * sends it to mac. mCall gets each framed reply.
     */
    fun sendData(ac: Activity, mac: String, ssid: String, pwd: String?, mCall: (String) -> Unit) {
        val localIp = getLocalIpAddress(ac)
        var port = getFreePort4UdpServer(localIp)
        val data = configNetT03AData(ac, ssid, pwd, port)
        sendF10AndF11(data.toByteArray(), mac) {
            mCall(it)
        }
    }

    fun sendF10AndF11(data: ByteArray, bleAddress: String, mCall: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // The chunk count assumes 20-byte chunks. When the size leaves one byte over, chunks
            // shrink to 19 so the tail is larger. Example: 45 bytes gives chunks of 20, 20 and 5,
            // while 41 bytes gives 19, 19 and 3.
            packageSize = 20
            var pakCnt =
                if (data.size % packageSize == 0) data.size / packageSize else data.size / packageSize + 1
            if (data.size % 20 == 1) {
                packageSize = 19
            }

            for (i in 0 until pakCnt) {
                val len = if (i < pakCnt - 1) {
                    packageSize
                } else {
                    // The last chunk takes whatever is left after the full-size chunks.
                    data.size - packageSize * i
                }
                val chunk = ByteArray(len)
                System.arraycopy(data, i * packageSize, chunk, 0, len)
                // Each chunk waits 400 ms before sending and, unless it is the last, 400 ms after,
                // so sends are about 800 ms apart.
                delay(400)
                AppLog.Loge("数据：发送", "$i/$pakCnt")
                BleManager.getInstance().sendOrder(bleAddress, chunk, object : BleSendCallBack {
                    override fun call(data: String) {
                        // Only replies framed like the request, "SELNEREL<...>", reach mCall, with
                        // the frame removed. A callback is registered per chunk, so mCall can fire
                        // more than once.
                        if (data.contains(CMD_ORDER_HEAD) && data.endsWith(CMD_ORDER_END)) {
                            val msg = data.removePrefix(CMD_ORDER_HEAD).removeSuffix(CMD_ORDER_END)
                            mCall(
                                msg
                            )
                        }
                    }

                })
                if (i < pakCnt - 1) {
                    delay(400)
                }
            }
        }
    }

    /**
     * Produces the same head-and-end frame that the reply check in sendF10AndF11 strips. A null or
     * empty password marks the network OPEN; any other password marks it NULL.
     */
    private fun configNetT03AData(ac: Activity, ssid: String, pwd: String?, port: Int): String {
        val localIpAddress = getLocalIpAddress(ac)
        val encryptionType = if (pwd == null || pwd.isEmpty()) {
            "OPEN"
        } else {
            "NULL"
        }
        val bean = T03ABLEBean()
        bean.s = ssid
        bean.p = pwd
        bean.t = encryptionType
        bean.i = localIpAddress
        bean.r = port
        return StringBuffer()
            .append(CMD_ORDER_HEAD)
            .append(Gson().toJson(bean))
            .append(CMD_ORDER_END)
            .toString()
    }

    /**
     * Switches Wi-Fi on if it is off, then reads the IP of the current connection.
     */
    private fun getLocalIpAddress(context: Context): String {
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        return intTo255Ip(ipAddress)
    }

    /**
     * Takes the lowest byte first, so 0x0101A8C0 gives 192.168.1.1.
     */
    private fun intTo255Ip(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    /**
     * Returns 0 for an empty IP. Otherwise it draws random ports from 6000 to 8999 until one can
     * be bound, with no limit on tries.
     */
    private fun getFreePort4UdpServer(localIp: String): Int {
        if (TextUtils.isEmpty(localIp)) {
            return 0
        }
        var port: Int
        while (true) {
            port = (Math.random() * 3000).toInt() + 6000
            if (isUsableLocalPort(localIp, port)) {
                break
            }
        }
        return port
    }

    // A port counts as free when it can be bound here
    private fun isUsableLocalPort(localIp: String, port: Int): Boolean {
        try {
            ServerSocket(port).close()
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Drops the callbacks and link of any earlier camera, then starts a session for devUuid with
     * the default account and password. Clearing reSet lets the password reset run again for this
     * device.
     */
    fun initCamera(devUuid: String, devMode: String) {
        reSet = false
        uuid = devUuid
        this.devMode = devMode
        mPwd = "pe8t-8u8"
        unRegister()
        mCamera?.disconnect()
        mCamera = Camera(devUuid, mPwd, mAcc)
        mCamera?.setReconnectTime(6000)
        mCamera?.registerSessionChannelCallback(this)
        mCamera?.registerIOCallback(this)
        mCamera?.connect()
        mCamera?.start(0, mAcc, mPwd)
    }

    fun unRegister() {
        mCamera?.unregisterIOCallback(this)
        mCamera?.unregisterSessionChannelCallback(this)
    }

    /**
     * Unregisters callbacks and disconnects so no camera event reaches this view model after it is
     * cleared.
     */
    override fun onCleared() {
        unRegister()
        mCamera?.disconnect()
        super.onCleared()
    }

    /**
     * On message type 819, reconnects with newPwd and posts true to canBind. Other types are only
     * logged.
     */
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        AppLog.Loge("t03a：", "4 --" + avIOCtrlMsgType)
        if (avIOCtrlMsgType == 819) {
            mCamera?.let {
                it.disconnect()
                it.setPsw(newPwd)
                it.reconnect()
                _canBind.value = true
            }
        }
    }

    /**
     * Result code 2 triggers the password reset, at most once until initCamera runs again.
     */
    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {
        AppLog.Loge("t03a：", "receiveSessionInfo：$resultCode---2")
        if (resultCode == 2) {
            if (!reSet) {
                reSet = true
                setDevNewPwd()
            }
        }
    }

    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) {

    }

    /**
     * newPwd is 10 characters generated from the device UUID. The reset is sent through the camera
     * with the current password as the old one.
     */
    private fun setDevNewPwd() {
        if (mCamera != null) {
            newPwd = CommonStringUtils.genRandomNumByUUid(uuid, 10)
            mCamera?.resetPassword(oldPwd = mPwd, newPwd = newPwd)
            AppLog.Loge("t03a：", "3 重置密码开始")
        }
    }

    /**
     * Returns without a request or LiveData update when devMode, uuid or newPwd is empty. A reply
     * holding a device leads to bindSuccess, and a failed request posts false. A reply without a
     * device posts nothing.
     */
    fun bindDevice(ac: Activity) {
        AppLog.Loge("t03a：", "4 绑定开始")
        val name = DeviceModeUtils.getDevNameByMode(devMode)
        val type = object : TypeToken<BaseBean<DataBean>>() {}.type
        if (devMode == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(
                newPwd)
        ) {
            return
        } else {
            val parameter = RequestParameter()
            parameter
                .addParam("deviceType", "DISPENSER")
                .addParam("devUid", uuid!!)
                .addParam("password", newPwd)
                .addParam("deviceName", name)
                .addParam("zrtver", mDevVerSys)
                .setUrl(HttpApi.DEV_NEW_BIND)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DataBean?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("t03a--bindDevice", msg)
                    connectFails()
                }

                override fun onSuccess(data: DataBean?) {
                    data?.let {
                        if (it.device != null) {
                            bindSuccess(uuid!!)
                        }
                    }
                }

            })
        }
    }

    internal fun connectFails() {
        _bingSuccess.value = false
    }

    /**
     * Tells other screens through the default EventBus to refresh for this device before posting
     * true.
     */
    internal fun bindSuccess(deviceUid: String) {
        EventBus.getDefault().post(RefreshHomeData(deviceUid))
        setDelayTime(10)
        _bingSuccess.value = true
    }
}

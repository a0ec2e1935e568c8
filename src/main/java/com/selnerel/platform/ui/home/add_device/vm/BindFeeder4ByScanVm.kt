/*
 * Drives adding a device after a QR scan: it runs a 0–100 progress counter, starts a UDP finder,
 * and looks for the device's UID in two ways at once. One is HTTP polling of add-device servers;
 * the other is a TCP server socket that the device connects to. The first path to find a UID sets
 * mUid and cancelHttpGetUid and hands off to connectSuccess. A camera session then logs in with
 * the default password and resets it to a random one. Once the reset is confirmed, bindDevice
 * registers the UID and the new password with the backend. A second flow (getRightUid →
 * getNewUidInfoByNet → setUidByUdp → setMacUidSuccess) gets an opcode and a fresh UID from one of
 * three UID servers, chosen by getUrlTime, pushes the UID to the device over UDP, confirms it with
 * the server and restarts the device. unbindReceiver must be called to undo what connectDevice
 * registered.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.BralaVo.www.FinderUtil.UdpDisableQrLinkUtil
import cn.BralaVo.www.FinderUtil.UdpfinderQr

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CheckUidGetCodeJson
import com.selnerel.platform.bean.ConfirmJson
import com.selnerel.platform.bean.GetAddDevUidBySerJson
import com.selnerel.platform.bean.GetNewUidByNetJson
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CommonMethod
import com.selnerel.platform.utils.CommonStringUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.UdpReceiveListener
import com.selnerel.platform.utils.UdpfinderSetting
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.listener.OnSessionChannelCallback
import com.tutk.io.resetPassword

import java.io.InputStream
import java.lang.reflect.Type
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

/**
 * Implements the UDP, IO-control and session listeners itself, because it registers this instance
 * on the camera and passes it to UdpfinderSetting.send, so every device callback lands in this
 * object.
 */
class BindFeeder4ByScanVm : BaseViewModel(), UdpReceiveListener, OnIOCallback,
    OnSessionChannelCallback {

    /**
     * Progress value from 0 to 100, advanced by startConnect; percent exposes the same mutable
     * instance, not a read-only view.
     */
    internal val _percent = MutableLiveData<Long>()
    var percent = _percent
    var serverSocket: ServerSocket? = null
    var mOpcode: String? = null
    var getUrlTime: Int = 0
    var mStrPlatform = "mail"
    var account: String? = null
    /**
     * Milliseconds between progress ticks; at the default 1800 ms, 100 ticks take about 180 s, and
     * bindSuccess drops it to 10 ms so the bar finishes quickly.
     */
    private var delayTime = 1800L
    private val stepTime = 1800L
    /**
     * Read by the counter loop before every tick; clearing it stops the counter after its current
     * delay.
     */
    private var isStart = true
    private var countJob: Job? = null
    private var mSelectedChannel = 0
    private var udpFinderClient: UdpfinderQr? = null
    /**
     * Handles only "udpRcvMsg" and passes the extras to onReceiveBundle off the main thread; it is
     * registered in connectDevice and unregistered in unbindReceiver.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "udpRcvMsg" -> viewModelScope.launch(Dispatchers.IO) { onReceiveBundle(intent.extras) }
            }
        }
    }
    /**
     * Set only in receiveSessionInfo on the first login; setDevNewPwd and bindDevice read it, so
     * they must run after that point, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var strRandomPwd: String
    private lateinit var newPwd: String
    /**
     * Tracks registration so the receiver is unregistered only once; a second unregisterReceiver
     * for the same receiver throws IllegalArgumentException.
     */
    private var isRes = false
    private var mCamera: Camera? = null
    var act: Activity? = null
    internal var mUid: String? = null
    /**
     * Placeholder firmware version until the device-info reply overwrites it; bindDevice sends it
     * as "zrtver".
     */
    private var mDevVerSys = "0.0.0.0"
    internal var deviceMode: String? = null
    /**
     * Makes the password reset happen only on the first logged-in session report, not on every
     * reconnect.
     */
    private var reSet = false
    /**
     * This flag and getSetUidByUdpListener decide which of the UDP timeout and the UDP reply goes
     * on to confirmation; whichever flips its flag first wins.
     */
    private var isSetUIDFailed = false
    private var getSetUidByUdpListener = false
    private var mPwd = "pe8t-8u8"
    private val mName = "Camera"
    private val mAcc = "admin"
    private val _bingSuccess = MutableLiveData<Boolean>()
    var bindSuccess: LiveData<Boolean> = _bingSuccess
    /**
     * Any UID containing this substring counts as temporary in getIsErrorUid.
     */
    val ERROR_UID = "123456789"
    // The "uid_server_host" setting, when set, points the three UID servers at that one host.
    private val uidHost: String? = ShareUtil.getSharedString("uid_server_host")
    private val serviceURI = "http://${uidHost ?: "203.0.113.10"}:8088/RescueServer/server.php"
    private val serviceURI_1 = "http://${uidHost ?: "203.0.113.11"}:8088/RescueServer/server.php"
    private val serviceURI_2 = "http://${uidHost ?: "203.0.113.12"}:8088/RescueServer/server.php"
    /**
     * Number of UDP set-UID sends, 6 s apart, so setUidByUdp waits at most about 60 s.
     */
    private val setUIDByUdpTime = 10
    /**
     * HTTP polling attempts, 3 s apart after an initial 2.5 s delay, so about 300 s plus request
     * time.
     */
    private val FIND_BY_SERVER_TIMES = 100
    /**
     * Used both as the accept timeout in seconds (50 s) and as the count of disable packets (50 ×
     * 200 ms ≈ 10 s).
     */
    private val CONFIG_TIME_OUT = 50
    var cancelHttpGetUid = false
    /**
     * Type of the device's TCP packet carrying its UID; the reply uses COMMAND_TYPES_UID_RESP and
     * the "JTCP" header.
     */
    private val COMMAND_TYPES_UID_REQ = 3
    private val TCP_HEAD = "JTCP"
    private val COMMAND_TYPES_UID_RESP = 4
    private val COMMAND_TYPES_STOP_BROADCAST_RESP = 6
    val COMMON_COMMAND_SET_DISSMARTLINK_REQ = 0xa7
    private val defaultDisablePort = 9002

    /**
     * Indexed by getUrlTime % 3, so each failed attempt moves on to the next server: 0, 1 and 2
     * map to serviceURI, serviceURI_1 and serviceURI_2.
     */
    private val serviceUris: Array<String> = arrayOf(serviceURI, serviceURI_1, serviceURI_2)

    /**
     * Restarts the progress counter at normal speed; cancelling the old job keeps two loops from
     * incrementing the same LiveData.
     */
    private fun startConnect() {
        delayTime = stepTime
        isStart = true
        _percent.value = 0L
        countJob?.cancel()
        countJob = viewModelScope.launch(Dispatchers.Default) {
            var aLong = 0L
            while (isStart && aLong < 100L) {
                // LiveData.value must be set on the main thread, so each increment hops to Main
                // while the waiting happens on Default.
                withContext(Dispatchers.Main) {
                    aLong++
                    _percent.value = aLong
                }
                delay(delayTime)
            }
        }
    }

    fun stopCountDown() {
        isStart = false
    }

    /**
     * Takes effect on the next tick, because the loop reads delayTime on each pass.
     */
    fun setDelayTime(downNum: Long) {
        delayTime = downNum
    }

    /**
     * Starts everything in order: progress, UDP finder on a cached pool, receiver registration,
     * HTTP polling, then the TCP listener; each UID path can end the others by setting
     * cancelHttpGetUid.
     */
    fun connectDevice(ac: Activity, url: String, localPort: Int, deviceMode: String) {
        this.act = ac
        this.deviceMode = deviceMode
        reSet = false
        startConnect()
        val build = Executors.newCachedThreadPool()
        udpFinderClient = UdpfinderQr(1, ac, 9002, 10001)
        build.execute(udpFinderClient)

        val broadcastFilter = IntentFilter("udpRcvMsg")
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action, and older versions fall back to the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ac.registerReceiver(broadcastReceiver, broadcastFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ac.registerReceiver(broadcastReceiver, broadcastFilter)
        }
        isRes = true
        httpGetUid(ac, url)

        var portT = localPort
        // T03 and BREAD devices connect on a port offset by 20000, so a localPort of 8000 is
        // served on 28000.
        if (deviceMode == "T03" || deviceMode == "BREAD") {
            portT = localPort + 20000
        }
        tcpGetUid(portT, deviceMode)
    }

    /**
     * Can be called repeatedly, because isRes and the null check make later calls skip the
     * unregister and the close.
     */
    fun unbindReceiver(ac: Activity) {
        if (isRes) {
            ac.unregisterReceiver(broadcastReceiver)
            isRes = false
        }
        mCamera?.unregisterIOCallback(this)
        mCamera?.unregisterSessionChannelCallback(this)
        if (serverSocket != null) {
            // Closing the socket makes a blocked accept in tcpGetUid throw, which ends its loop
            // through the catch.
            serverSocket?.close()
            serverSocket = null
        }
    }

    /**
     * After a 2.5 s wait it polls up to FIND_BY_SERVER_TIMES times; cancelHttpGetUid is checked
     * only at the top of each pass.
     */
    private fun httpGetUid(ac: Activity, strQr: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var i = 0
            delay(2500L)
            while (i < FIND_BY_SERVER_TIMES) {
                if (cancelHttpGetUid) {
                    break
                }
                i++
                var url: String
                val appDns: String = "dns"

                // i is incremented before this choice, so the servers come in the order 1, 3, 2,
                // 1, 3, 2…
                url = when (i % 3) {
                    0 -> {
                        AppUtils.getAddDevServerByNet(2)
                    }

                    1 -> {
                        AppUtils.getAddDevServerByNet(1)
                    }

                    else -> {
                        AppUtils.getAddDevServerByNet(3)
                    }
                }
                getUid(ac, url, appDns, strQr)

                delay(3000L)
            }
        }
    }

    /**
     * A UID counts only when respCode is 20000 and msg is non-empty; if deviceMode is still null,
     * mUid is stored but no success is reported and polling continues.
     */
    private suspend fun getUid(ac: Activity, url: String, appDns: String, strQr: String) {
        val userToke = DataUtils.getInstance(ac).userToke
        val resp = GetAddDevUidBySerJson().GetAddDevUidBySer(ac, url, appDns, strQr, userToke)
        AppLog.Loge("扫码连接:", "resp: $resp")
        val strUid: String? = resp.msg
        if (resp.respCode == 20000) {
            if (!TextUtils.isEmpty(strUid)) {
                mUid = strUid
                if (deviceMode != null) {
                    AppLog.Loge("扫码连接：", "广播接收成功,通过http获取devuid: $mUid")
                    cancelHttpGetUid = true

                    connectSuccess(0, "", mUid!!, deviceMode!!, ac)
                }
            }
        }
    }

    /**
     * Reuses an existing serverSocket; if binding fails the field stays null and only the finally
     * block runs. Each accepted connection is read once, at most 256 bytes.
     */
    private fun tcpGetUid(localPort: Int, deviceMode: String) {
        viewModelScope.launch(Dispatchers.Default) {
            if (serverSocket == null) {
                serverSocket = try {
                    ServerSocket(localPort)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLog.Loge("扫码连接：", "$e:0")
                    null
                }
            }
            var outputStream: OutputStream?
            var sock: Socket?
            var inputStream: InputStream?
            try {
                if (serverSocket != null) {
                    // If no device connects within 50 s, accept throws SocketTimeoutException, and
                    // the finally block closes the socket.
                    serverSocket?.soTimeout = CONFIG_TIME_OUT * 1000
                    while (!Thread.currentThread().isInterrupted) {
                        AppLog.Loge("扫码连接：", "tcp: $localPort -- $deviceMode")
                        // Blocks a Default-dispatcher thread until a connection arrives, the
                        // timeout passes or the socket is closed.
                        sock = serverSocket?.accept()
                        outputStream = sock!!.getOutputStream()
                        inputStream = sock.getInputStream()
                        if (outputStream == null || inputStream == null) {
                            sock.close()
                            continue
                        }
                        var receiveUid: String? = null
                        val buffer = ByteArray(256)
                        var size = inputStream.read(buffer)
                        // ROBOT devices send the UID as plain UTF-8 text of at least 20 bytes;
                        // shorter reads leave receiveUid null.
                        if (deviceMode == "ROBOT") {
                            if (size >= 20) {
                                receiveUid = String(buffer, 0, size, Charset.forName("UTF-8"))
                            }
                        } else {
                            // Other modes send a binary packet whose first 4 bytes hold the
                            // command type in little-endian order.
                            val rspType = Packet.byteArrayToInt_Little(buffer, 0)
                            if (rspType == -1) {
                                sock.close()
                                continue
                            } else if (rspType == COMMAND_TYPES_UID_REQ) {
                                // The stop packet is written before the UID is parsed, so the
                                // device is told to stop broadcasting even if parsing fails.
                                val data = packageSendStopBroadcastData()
                                outputStream.write(data, 0, data.size)
                                receiveUid = CommonStringUtils.bytesToHexString(buffer, size)
                                receiveUid = parseUidByTcp(buffer, size)

                                if (receiveUid != null) {
                                    mUid = receiveUid
                                    cancelHttpGetUid = true
                                    AppLog.Loge(
                                        "扫码连接：",
                                        "广播接收成功1,通过tcp获取devuid: $mUid"
                                    )
                                    if (act != null) {
                                        connectSuccess(0, "", mUid!!, deviceMode, act!!)
                                    }
                                }
                            }
                        }
                        // A UID of 20 or more characters has the received bytes echoed back, the
                        // connection closed and the loop continued. Anything else, including an
                        // unknown command type or an empty read, closes the connection and ends
                        // listening.
                        if (receiveUid != null && receiveUid.length >= 20) {

                            outputStream.write(buffer, 0, size)
                            inputStream.close()
                            outputStream.close()
                            sock.close()
                            // Temporary UIDs are echoed but not taken; listening goes on for
                            // another connection.
                            if (!getIsErrorUid(receiveUid)) {
                                mUid = receiveUid
                                cancelHttpGetUid = true
                                AppLog.Loge(
                                    "扫码连接：",
                                    "广播接收成功2,通过tcp获取devuid: $mUid"
                                )
                                // Restricted to ROBOT because the binary path already called
                                // connectSuccess above.
                                if (act != null && deviceMode == "ROBOT") {
                                    connectSuccess(0, "", mUid!!, deviceMode, act!!)
                                }
                            }
                        } else {
                            sock.close()
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.Loge("扫码连接：", "$e:1")
            } finally {
                try {
                    serverSocket?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLog.Loge("扫码连接：", "$e:2")
                }
            }
        }
    }

    /**
     * Builds a 32-byte reply: bytes 0–3 hold type 4 little-endian, 4–7 hold "JTCP", 8–11 hold
     * length 20 little-endian, 12–18 hold "OK_STOP", and the rest are zero.
     */
    private fun packageSendStopBroadcastData(): ByteArray {
        val sendbuffer = ByteArray(32)
        System.arraycopy(Packet.intToByteArray_Little(COMMAND_TYPES_UID_RESP), 0, sendbuffer, 0, 4)
        val tcp = TCP_HEAD.toByteArray()
        System.arraycopy(tcp, 0, sendbuffer, 4, tcp.size)
        System.arraycopy(Packet.intToByteArray_Little(20), 0, sendbuffer, 8, 4)
        val status = "OK_STOP".toByteArray()
        System.arraycopy(status, 0, sendbuffer, 12, status.size)
        return sendbuffer
    }

    /**
     * Expects bytes 0–3 as the type, 4–7 as "JTCP" and 12–31 as a 20-byte UID. With size between
     * 12 and 31, the missing bytes come from the zero-filled buffer, so the string ends in NUL
     * characters. Any exception gives null.
     */
    private fun parseUidByTcp(buffer: ByteArray, size: Int): String? {
        if (size < 12) {
            return null
        }
        try {
            val type = Packet.byteArrayToInt_Little(buffer, 0)
            val bHeader = ByteArray(4)
            System.arraycopy(buffer, 4, bHeader, 0, 4)
            val header = String(bHeader, 0, 4, Charset.forName("UTF-8"))
            if (header != TCP_HEAD) {
                return null
            }
            if (type == COMMAND_TYPES_UID_REQ) {
                val bUid = ByteArray(20)
                System.arraycopy(buffer, 12, bUid, 0, 20)
                return String(bUid, 0, 20, Charset.forName("UTF-8"))
            }
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * Suspends the caller for about 10 s while it sends 50 disable packets 200 ms apart to port
     * 9002 at ip.
     */
    suspend fun disableSmartConfig(cont: Context, ip: String, uid: String) {
        //如果是临时uid，不取消smartConfig
        if (getIsErrorUid(uid)) {
            return
        }
        // Packs command 0xa7 into the 196-byte layout built by SMsgCommonSetUidUdp.
        val content = SMsgCommonSetUidUdp.parseContent(COMMON_COMMAND_SET_DISSMARTLINK_REQ.toShort())
        var i = 0
        while (i < CONFIG_TIME_OUT) {
            UdpDisableQrLinkUtil.SendSettingByUdp(cont, content, defaultDisablePort, ip)
            delay(200L)
            i++
        }
    }

    /**
     * Both UID paths end here; ac must be non-null, or the launched coroutine fails at ac!!, which
     * is why the TCP path checks act first.
     */
    internal fun connectSuccess(isSendBroadcast: Int, ip: String, uid: String, deviceMode: String, ac: Activity?) {
        viewModelScope.launch(Dispatchers.IO) {
            connectSuccessFlow(isSendBroadcast, ac!!, ip, uid, deviceMode)
        }

    }

    internal fun connectFails() {
        // postValue because the callers run on IO coroutines.
        _bingSuccess.postValue(false)
    }

    /**
     * Sets value directly, so it must be called on the main thread; at 10 ms per tick, 60
     * remaining steps finish in about 0.6 s.
     */
    fun bindSuccess(deviceUid: String) {
        EventBus.getDefault().post(RefreshHomeData(deviceUid))
        setDelayTime(10L)
        _bingSuccess.value = true
    }

    //初始化camera和连接摄像设备
    internal fun initCamera(uid: String, deviceMode: String) {
        // The password chosen by mode must match the old password that setDevNewPwd sends;
        // callbacks are registered before connect so the login report is not missed.
        mSelectedChannel = 0
        mPwd = if (deviceMode == "ROBOT") "888888" else "pe8t-8u8"
        mCamera = Camera(uid, mPwd, mAcc)
        mCamera?.setReconnectTime(0)
        mCamera?.registerSessionChannelCallback(this)
        mCamera?.registerIOCallback(this)
        mCamera?.connect()
        mCamera?.start(0, mAcc, mPwd)
    }

    /**
     * Reset runs only with a camera; newPwd is kept so the reset reply handler can reconnect with
     * it.
     */
    private fun setDevNewPwd(deviceMode: String) {
        if (mCamera != null) {
            val oldPwd: String
            oldPwd = if (deviceMode == "ROBOT") "888888" else "pe8t-8u8"
            newPwd = strRandomPwd
            mCamera?.resetPassword(0, oldPwd, newPwd)
            AppLog.Loge("扫码连接：", "3 重置密码开始 ")
        }
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        AppLog.Loge("扫码连接：", "4 --$avIOCtrlMsgType")
        when (avIOCtrlMsgType) {
            // 设备信息回复
            817 -> {
                if (data != null) {
                    // The firmware version is read as a little-endian int at byte offset 32 of the
                    // reply and formatted by CommonMethod.getVersion.
                    val version = CommonMethod.getVersion(Packet.byteArrayToInt_Little(data, 32))
                    mDevVerSys = version
                }
            }
            // 重置密码回复
            819 -> {
                if (mCamera != null) {
                    // Reconnects with the new password before binding, and bindDevice sends the
                    // same value (strRandomPwd) to the server.
                    mCamera?.disconnect()
                    mCamera?.setPsw(newPwd)
                    mCamera?.reconnect()
                    bindDevice()
                }
            }
        }
    }

    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) { }

    /**
     * Only resultCode 2 is acted on, and only once per connectDevice call, because reSet is
     * cleared there.
     */
    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {
        AppLog.Loge("扫码连接：", "连接状态：$resultCode")
        when (resultCode) {
            2//已经登入
            -> if (!reSet) {
                reSet = true
                val uuid = AppUtils.getUUID(act)
                // Derives the new password from the app UUID, so it is available to both
                // setDevNewPwd and bindDevice.
                strRandomPwd = CommonStringUtils.genRandomNumByUUid(uuid, 10)
                if (deviceMode != null) {
                    setDevNewPwd(deviceMode!!)
                }
            }
        }
    }

// 添加4号设备获取uid的方式--------------------------------------------------------------------

    suspend fun getRightUid(ac: Activity, ip: String, devAlias: String, devServer: String, platform: String) {
        // Asks the current UID server for an opcode; a respCode of 1 is retried once on the same
        // server. Success resets getUrlTime and moves on to getNewUidInfoByNet; other codes try
        // the next server.
        account = DataUtils.getInstance(ac).getValue(DataUtils.ACCOUNT, "")
        val rightUrl: String = serviceUris[getUrlTime % 3]
        val reqJson = CheckUidGetCodeJson()
        var resp = reqJson.CheckUidGetCodeResp(rightUrl, account, platform, "dns")
        AppLog.Loge("连接成功", "通过成功:$resp")
        if (resp.respCode == 1) {
            resp = reqJson.CheckUidGetCodeResp(rightUrl, account, platform, "dns")
        }
        if (resp.respCode == 20000) {
            getUrlTime = 0
            mOpcode = resp.opcode
            AppLog.Loge("连接成功", "通过成功,刷新获取最新的devuid,返回的mOpcode:$mOpcode")
            account?.let {
                getNewUidInfoByNet(ac, it, ip, devAlias, devServer, platform, resp.opcode)
            }
        } else {
            // Failures on servers 0, 1 and 2 raise getUrlTime to 3, and at that point it resets
            // and reports failure, so each server is tried once.
            getUrlTime++
            if (getUrlTime >= 3) {
                getUrlTime = 0
                connectFails()
                return
            }
            delay(500)

            getRightUid(ac, ip, devAlias, devServer, platform)
        }
    }

    /**
     * Uses the same retry scheme, starting from the server that getRightUid left at index 0; any
     * exception, including one from a nested retry, reports failure.
     */
    private suspend fun getNewUidInfoByNet(ac: Activity, userid: String, ip: String, devAlias: String, devServer: String, platform: String, opcode: String) {
        try {
            val index = getUrlTime % 3
            val url: String = serviceUris[index]
            val reqJson = GetNewUidByNetJson()
            var resp = reqJson.UpdateFeedItemResp(url, userid, platform, "dns", devAlias,devServer , opcode)
            if (resp.respCode == 1) {
                resp = reqJson.UpdateFeedItemResp(url, userid, platform, "dns", devAlias,devServer , opcode)
            }
            if (resp.respCode == 20000) {
                val strUid: String = resp.devid
                val strMac: String = resp.mac
                getUrlTime = 0
                mUid = strUid
                setUidByUdp(ac, strUid, strMac, ip)
            } else {
                getUrlTime++
                if (getUrlTime >= 3) {
                    getUrlTime = 0
                    connectFails()
                    return
                }
                delay(500)

                getNewUidInfoByNet(ac, userid, ip, devAlias, devServer, platform, opcode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            connectFails()
        }
    }

    /**
     * Sends the UID and MAC up to 10 times and stops early once receiveData sets
     * getSetUidByUdpListener.
     */
    private suspend fun setUidByUdp(ac: Activity, uid: String, mac: String, ip: String) {
        //最多发送setUIDByUdpTime次，每次等待6秒
        AppLog.Loge("10次通过UDP发送消息，监听链接，成功接收getSetUidByUdpListener为true")
        var i = 1
        while (true) {
            if (i > setUIDByUdpTime || getSetUidByUdpListener) break
            UdpfinderSetting.send(1, ip, uid, mac, ac, this)
            try {
                delay(6000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            i++
        }
        // On timeout it still confirms with the server; isSetUIDFailed makes a late UDP reply be
        // ignored.
        if (!getSetUidByUdpListener) {
            isSetUIDFailed = true
            if (mOpcode != null && account != null && act != null) {
                setMacUidSuccess(act!!, account!!, mStrPlatform, mOpcode!!, uid, ip)
            }
        }
    }

    override fun receiveData(cmd: Int, data: ByteArray?, ip: String) {
        // Only the first set-MAC/UID response counts; the flag is set even when the status byte is
        // non-zero, which ends the send loop without confirming.
        if (cmd == UdpfinderSetting.DEVICE_NEW_SET_MACUID_RESP) {
            if (!isSetUIDFailed && !getSetUidByUdpListener) {
                getSetUidByUdpListener = true
                if (data != null && data[0].toInt() == 0) {
                    viewModelScope.launch(Dispatchers.IO) {
                        if (account != null && mOpcode != null && mUid != null && act != null) {
                            setMacUidSuccess(act!!, account!!, mStrPlatform, mOpcode!!, mUid!!, ip)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early only when the opcode, userid and platform are all null. After confirmation it
     * sends 10 restart packets 100 ms apart; exceptions are swallowed.
     */
    private suspend fun setMacUidSuccess(ac: Activity, userid: String?, platform: String?, opcode: String?, uid: String?, ip: String?) {
        if (mOpcode == null && userid == null && platform == null) {
            return
        }
        try {
            val index = getUrlTime % 3
            val url: String = serviceUris[index]
            val reqJson = ConfirmJson()
            var resp = reqJson.ConfirmRespJson(url, userid, platform, "dns", opcode, uid)
            if (resp.respCode == 1) {
                resp = reqJson.ConfirmRespJson(url, userid, platform, "dns", opcode, uid)
            }
            if (resp.respCode == 20000) {
                AppLog.Loge("发送10次消息。设备重启")
                for (i in 0..9) {
                    UdpfinderSetting.sendRestart(
                        ac, ip, 1,
                        UdpfinderSetting.parseContent(UdpfinderSetting.DEVICE_SET_RESTART.toShort())
                    )
                    delay(100)
                }
                getUrlTime = 0
                connectFails()
            } else {
                // When the retries are used up, getUrlTime is not reset here, unlike in the other
                // two request methods.
                getUrlTime++
                if (getUrlTime >= 3) {
                    connectFails()
                    return
                }
                delay(500)

                setMacUidSuccess(ac, userid, platform, opcode, uid, ip)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Maps deviceMode to a device type (DISPENSER and T03 map to DISPENSER; BREAD and ROBOT keep
     * their names; anything else is FEEDER). It posts only when mUid and strRandomPwd are
     * non-empty, and BindDeviceCallback receives this view model and the response type.
     */
    fun bindDevice() {
        val bindDevice = Ref.ObjectRef<Type?>().apply { element = BindDeviceTypeToken().type }
        var devName = "Camera"
        // Replaces the "Camera" default at once with the name for deviceMode.
        devName = DeviceModeUtils.getDevNameByMode(deviceMode)
        AppLog.Loge("扫码连接：", "5")
        //添加设备 将设备uid和密码发到服务器
        var deviceTypeStr = "FEEDER"
        if (deviceMode != null) {
            when (deviceMode) {
                "DISPENSER", "T03" -> deviceTypeStr = "DISPENSER"
                "BREAD" -> deviceTypeStr = "BREAD"
                "ROBOT" -> deviceTypeStr = "ROBOT"
            }
        }

        if (deviceMode != null) {
            if (!TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(strRandomPwd)) {
                val parameter = RequestParameter()
                parameter
                    .addParam("deviceType", deviceTypeStr)
                    .addParam("devUid", mUid!!)
                    .addParam("password", strRandomPwd)
                    .addParam("deviceName", devName)
                    .addParam("zrtver", mDevVerSys)
                    .setUrl(HttpApi.DEV_NEW_BIND)
                HttpClient.getInstance().postData(parameter, BindDeviceCallback(bindDevice, this))
            }
        }
    }

    /**
     * Sends command 816 with four zero bytes on channel 0; it does nothing when mCamera is null.
     */
    fun getTo1DeviceInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            val head = ByteArray(4)
            mCamera?.sendIOCtrl(0, 816, head)
        }
    }

    /**
     * A substring match for ERROR_UID and an exact match for the TEMP_UID entries; for example,
     * "AB123456789CD" is flagged.
     */
    fun getIsErrorUid(uid: String): Boolean {
        if (uid.contains(ERROR_UID)) {
            return true
        }
        for (temp in DeviceModeUtils.TEMP_UID) {
            if (uid == temp) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a 196-byte packet: "MO_I" in bytes 0–3, the command as a little-endian short in bytes
     * 4–5, and the rest zero.
     */
    object SMsgCommonSetUidUdp {
        fun parseContent(codec_id: Short): ByteArray {
            val buf = ByteArray(196)
            System.arraycopy("MO_I".toByteArray(), 0, buf, 0, 4)
            System.arraycopy(Packet.shortToByteArray_little(codec_id), 0, buf, 4, 2)
            return buf
        }
    }
}

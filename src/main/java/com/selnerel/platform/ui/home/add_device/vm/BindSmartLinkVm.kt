/*
 * Drives device network setup: a percent counter published through LiveData, an Esptouch task that
 * sends the Wi-Fi credentials, a TCP listener that waits for the device to report its UID, and
 * HTTP calls that bind that UID and then set the device's timezone. startConnect runs the counter,
 * pausing delayTime between steps. getUidWithTcp accepts connections until a UID request arrives,
 * then calls bindDevice, whose success calls updateTime. updateTime's success sets isSucceed and
 * drops delayTime to 10 ms, so the counter runs quickly to 100. isStart, delayTime, isSucceed and
 * serverSocket are shared between these coroutines and callbacks.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DataBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.universal.esptouch.EsptouchTask
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.D2WifiAdminSimple
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MD5Util
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Packet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.net.ServerSocket
import java.nio.charset.Charset
import java.util.Calendar
import java.util.TimeZone

class BindSmartLinkVm:BaseViewModel() {
    /**
     * Coroutine running the Esptouch task; stopCountDown cancels it.
     */
    private var worker : Job? = null
    /**
     * Counter coroutine; startConnect cancels any earlier one so only one counter updates percent.
     */
    private var countJob: Job? = null
    val QRCODE_SMARTLINK="smartlink"
    private  var serverSocket: ServerSocket? = null
    /**
     * Port that getUidWithTcp listens on for the device's UID report.
     */
    private val LOCAL_PORT = 18881
    private val COMMAND_TYPES_UID_REQ = 3
    private val HEXES = "0123456789ABCDEF"
    private val TCP_HEAD = "JTCP"
    private val COMMAND_TYPES_STOP_BROADCAST_RESP = 6;
    private val COMMAND_TYPES_UID_RESP = 4;
    private val   DefaultPort =9002
    private val _percent = MutableLiveData<Long>()
    var percent: MutableLiveData<Long> =_percent
    private  var mEspTouchTask: EsptouchTask? = null
    /**
     * Default pause per percent step; at 1800 ms, 100 steps take about 180 s.
     */
    private val stepTime = 1800L
    /**
     * Read on every loop pass, so a change from setDelayTime applies from the next step.
     */
    private var delayTime = 1800L;
    /**
     * Loop flag for the counter; stopCountDown clears it.
     */
    private var isStart =true
    private  var mWifiAdmin: D2WifiAdminSimple? = null
    /**
     * Set true only when updateTime's request succeeds.
     */
    var isSucceed =false

    /**
     * Resets the counter state; it writes _percent.value directly, so it must be called on the
     * main thread.
     */
    fun startConnect() {
        delayTime = stepTime
        isStart=true
        _percent.value =0
        isSucceed =false
        countJob?.cancel()
        // The loop runs on Default, but each increment and LiveData write happens on Main, as
        // setting value requires; percent goes 1, 2, … up to 100.
        countJob = viewModelScope.launch(Dispatchers.Default) {
            var i =0L
            while (isStart&&i<100) {
                withContext(Dispatchers.Main) {
                    i++
                    _percent.value = i
                }
                delay(delayTime)
            }
        }
    }

    /**
     * The counter loop exits at its next check, after the current delay ends; only worker is
     * cancelled here.
     */
    fun stopCountDown(){
        isStart=false
        worker?.cancel()
    }
    fun setDelayTime(downNum: Long) {
        delayTime = downNum

    }

    /**
     * Restarts the counter, then reads the BSSID of the connected Wi-Fi on IO; if it is empty, no
     * Esptouch task starts and only the counter runs.
     */
    fun statConnectDevice(ac:Activity,strWifiSSID:String,strWifiPWD:String){
        startConnect()
           worker = viewModelScope.launch(Dispatchers.IO) {
               // Created once and reused on later calls.
               if (mWifiAdmin == null) {
                   mWifiAdmin = D2WifiAdminSimple(ac)
               }
                if (mWifiAdmin != null && !TextUtils.isEmpty(mWifiAdmin!!.wifiConnectedBssid)) {

                    val strWifiBSSID = mWifiAdmin!!.wifiConnectedBssid

                    mEspTouchTask = EsptouchTask(strWifiSSID, strWifiBSSID, strWifiPWD, ac)

                    mEspTouchTask?.executeForResults(1)
                }
        }
    }
    /**
     * Does nothing if statConnectDevice never created a task.
     */
    fun cancelTask() {
        if (mEspTouchTask != null) {
            mEspTouchTask!!.interrupt()
        }
    }
    /**
     * Hashes the quoted SSID, password and BSSID with MD5Util.MD5 and posts it with type
     * "smartlink" to clear the server QR code; success passes the unhashed string to
     * getUidWithNet, failure is ignored.
     */
    fun deleteQrCode(ac: Activity,strWifiSSID: String,strWifiPWD: String,strWifiBSSID: String,){
        // Fields are joined with no separator, e.g. SSID="home"PASS="abc"BSSID="x".
        val wifiInfo = "SSID=\"" + strWifiSSID + "\"" + "PASS=\"" + strWifiPWD + "\"" + "BSSID=\"" + strWifiBSSID + "\""
        val stringStringMap = MD5Util.MD5(wifiInfo)
        val baseBeanType = object : TypeToken<BaseBean<Any?>?>() {}.type
        RequestParameter()
            .addParam("qrcode", stringStringMap)
            .addParam("type", QRCODE_SMARTLINK)
            .setUrl(HttpApi.CLEAR_SERVER_QRCODE)
            .let {
                HttpClient.getInstance().postData(it, object : OkHttpCallBck<Any?>(baseBeanType) {
                    override fun onSuccess(data: Any?) {
                        getUidWithNet(wifiInfo)
                    }

                    override fun onFail(iStatus: Int, msg: String?) {}
                })
            }

    }
    /**
     * Serves one device connection at a time; the server socket is closed and reset in finally
     * however the loop ends.
     */
    fun getUidWithTcp(ac:Activity) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                if (serverSocket == null) {
                    // Opened lazily; finally sets it back to null so a later call opens a fresh
                    // socket.
                    serverSocket = ServerSocket(LOCAL_PORT)
                }
                if (serverSocket != null) {
                    // accept waits at most 100 000 ms; a timeout throws, is logged in catch, and
                    // ends listening.
                    serverSocket!!.setSoTimeout(1000*100);
                    while (!Thread.currentThread().isInterrupted()) {
                        val socket = serverSocket!!.accept();
                        val os = socket.getOutputStream();
                        val iis = socket.getInputStream();
                        if (os != null && iis != null) {
                            val buff = ByteArray(256)
                            // A single read of up to 256 bytes; real is the number of bytes read,
                            // or -1 at end of stream.
                            val real = iis.read(buff)
                            val cmdType = Packet.byteArrayToInt_Little(buff, 0);
                            // The connection is dropped and the loop goes back to accept.
                            if (cmdType == -1) {
                               socket.close()
                               continue
                            }
                            if (cmdType == COMMAND_TYPES_UID_REQ) {
                                getHex(buff, real);
                                val uid = parseUidByTcp(buff, real);
                                socket.close()


                                // An unparsable request ends the coroutine; finally still closes
                                // the server socket.
                                if (uid == null) {
                                    return@launch;
                                }
                                bindDevice(ac, uid);

                                // One bind is attempted per call, then listening stops.
                                break;
                            } else {
                                iis.close();
                                os.close();
                                socket.close();
                            }

                        } else {
                            socket.close();
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.Loge("扫码连接：",""+e.toString())
            } finally {
                AppLog.Loge("扫码连接：",""+"1")
                try {
                    if (serverSocket != null) {
                        serverSocket!!.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLog.Loge("扫码连接：",""+e.toString())
                }
                serverSocket = null
            }
        }

    }


    /**
     * Formats up to size bytes as two uppercase hex digits plus a space; bytes 0x03, 0xAF with
     * size 2 give "03 AF ". The size check comes after appending, so at least one byte is printed.
     */
    fun getHex(raw: ByteArray, size: Int): String? {
        val hex = StringBuilder(2 * raw.size)
        var i = 0
        for (b in raw) {
            hex.append(HEXES[(b.toInt() and 0xF0) ushr 4])
                .append(HEXES[b.toInt() and 0x0F]).append(" ")
            i++
            if (i >= size) {
                break
            }
        }
        return hex.toString()
    }

    /**
     * Expected layout: command type at offset 0, "JTCP" at 4, and a 20-byte UID at 12. Bytes past
     * size come from the zero-initialised buffer.
     */
    private fun parseUidByTcp(buffer: ByteArray, size: Int): String? {
        if (size < 12) {
            return null;
        }

        // Any exception during parsing yields null.
        try {
            val cmdType: Int = Packet.byteArrayToInt_Little(buffer, 0);
            val head = ByteArray(4);
            System.arraycopy(buffer, 4, head, 0, 4)

            // Rejects packets whose bytes 4–7 are not "JTCP" in UTF-8.
            if (!TCP_HEAD.equals(String(head, 0, 4, Charset.forName("UTF-8")))) {
                return null;
            }

            if (cmdType == COMMAND_TYPES_UID_REQ) {
                val array = ByteArray(20)
                System.arraycopy(buffer, 12, array, 0, 20);
                return String(array, 0, 20, Charset.forName("UTF-8"))
            }

        } catch (e: Exception) {

        }
        return null;
    }

      /**
       * Builds a 32-byte reply: UID_RESP command at 0, "JTCP" at 4, the number 20 at 8, and
       * "OK_STOP" at 12. The remaining bytes stay zero.
       */
      private fun PackageSendStopBroadcastData(): ByteArray {
        var stopBuffer:ByteArray = ByteArray(32)

        System.arraycopy(Packet.intToByteArray_Little(COMMAND_TYPES_UID_RESP), 0, stopBuffer, 0, 4);
        System.arraycopy(TCP_HEAD.toByteArray(), 0, stopBuffer, 4, TCP_HEAD.toByteArray().size);
        System.arraycopy(Packet.intToByteArray_Little(20), 0, stopBuffer, 8, 4);
        System.arraycopy("OK_STOP".toByteArray(), 0, stopBuffer, 12, "OK_STOP".toByteArray().size);

        return stopBuffer;
    }

     /**
      * Device name comes from the UID prefix: "dnf608…" uses lang_key_928, "dnf609…" uses
      * lang_key_930, anything else sends an empty name. updateTime runs only when the response
      * carries a device; failures are only logged.
      */
     fun bindDevice(ac: Activity, uid: String) {

        val shortName: String = if (uid.startsWith("dnf608")) {
            LangComm.getString("lang_key_928")
        } else if (uid.startsWith("dnf609")) {
            LangComm.getString("lang_key_930")
        } else {

            ""
        }
        val type = object : TypeToken<BaseBean<DataBean?>?>() {}.type
        RequestParameter()
            .addParam("deviceType", "FEEDER")
            .addParam("devUid", uid)
            .addParam("password", "123456")
            .addParam("deviceName", shortName)
            .addParam("zrtver", "")
            .setUrl(HttpApi.DEV_NEW_BIND)


            .let {
                HttpClient.getInstance().postData(it, object : OkHttpCallBck<DataBean?>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        AppLog.Loge("peiwang","bindDevice:"+msg)
                    }

                    override fun onSuccess(data: DataBean?) {
                        AppLog.Loge("peiwang","bindDevice:"+data)
                        data?.device?.let {
                            updateTime(ac,uid)
                        }
                    }

                })
            }
    }
    /**
     * Sends the current UTC offset in seconds; UTC+8 gives 28 800 000 ms / 1000 = 28800. getOffset
     * at the current instant includes daylight saving.
     */
    fun updateTime(ac: Activity, devId: String) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().id))
        val timeZoneRawOffset = TimeZone.getDefault().getOffset(calendar.timeInMillis) / 1000
        val type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter: RequestParameter = RequestParameter()
            .addParam("devUid", devId)
            .addParam("tzsec", timeZoneRawOffset.toString())
            .setUrl(HttpApi.UPDATE_TIMEZONE)
       HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
           override fun onFail(iStatus: Int, msg: String?) {
              AppLog.Loge("peiwang","updateTime"+msg)
            }

            override fun onSuccess(data: Any?) {
                AppLog.Loge("peiwang", "成功")
                // Posts RefreshHomeData before marking success and speeding up the counter; from
                // 40 %, the remaining 60 steps at 10 ms finish in about 0.6 s.
                EventBus.getDefault().post(RefreshHomeData(devId))
               isSucceed=true
              setDelayTime(10)

            }
        })
    }

    fun getUidWithNet(gStrUrl: String) {

    }

}

/*
 * Drives binding a feeder over BLE and the server, with each step handing its result to the next
 * through callbacks: getD07ConfigInfo fetches server address, port and token, then startConnectD07
 * turns them plus the Wi-Fi credentials into one UTF-8 string that sendD07 writes in timed chunks.
 * After that, getD07InfoFromServer polls by network token until the device reports a deviceCode,
 * and bindD07 binds that code. The fields retryCount and packageSize persist between calls. The
 * inherited percent value gates every polling and bind retry: they continue only while it is
 * non-null and below 100.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FeederBindInforBean
import com.selnerel.platform.bean.FindDeviceFromServerBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.WifiRecordBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.FeederBleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class BindFeeder3ToD07Vm : BleConnectVm() {

    /**
     * Counts immediate re-requests in getD07ConfigInfo, so one failing run makes at most three
     * extra requests before the toast is shown.
     */
    var retryCount = 0

    // 发送给蓝牙设备的数据包尺寸
    var packageSize = 20
    /**
     * Posts to D07_CONFIG_BASIC with no parameters, and onSu may receive null data. A failure with
     * a null message ends silently, with neither a toast nor an onSu call. Only a message equal to
     * lang_key_940, ignoring case, is retried, with no delay between attempts.
     */
    fun getD07ConfigInfo(
        ac: Activity,
        deviceMode: String,
        onSu: (FeederBindInforBean?) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<FeederBindInforBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.setUrl(HttpApi.D07_CONFIG_BASIC)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<FeederBindInforBean?>(type) {
                override fun onSuccess(data: FeederBindInforBean?) {
                    AppLog.Loge("蓝牙设备服务器：", data.toString())
                    retryCount = 0
                    onSu(data)
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("蓝牙设备服务器：", msg)
                    if (msg != null) {

                        if (msg.contentEquals(
                                LangComm.getString("lang_key_940"),
                                ignoreCase = true
                            )
                        ) {
                            // retryCount lives on the view model and is reset on success or once
                            // the three retries are used up.
                            if (retryCount < 3) {
                                retryCount += 1
                                getD07ConfigInfo(ac, deviceMode, onSu)
                            } else {
                                retryCount = 0
                                ToastView.ToastDefault(ac, iStatus, msg)
                            }
                        } else {
                            ToastView.ToastDefault(ac, iStatus, msg)

                        }
                    }
                }
            })
    }

    /**
     * If data.server is null, nothing is sent and mCall is never invoked.
     */
    fun startConnectD07(
        data: FeederBindInforBean, wifiName: String,
        wifiPwd: String?, deviceModel: String, bleAddress: String,

        mCall: (String) -> Unit
    ) {
        val server = data.server
        if (server != null) {
            val token: String = data.token
            val ip: String = server.url
            val port = server.port
            val configString: String = FeederBleOrderUtils.configNetFeederData(wifiName, wifiPwd, ip, port, token)
            AppLog.Loge("lgq蓝牙发送数据：", wifiName + " " + ip + ":" + port + " --- " + deviceModel)

            val sendData = configString.toByteArray(Charsets.UTF_8)
            sendD07(sendData, deviceModel, bleAddress, mCall)
        }
    }

    /**
     * Runs on Dispatchers.Default. Each chunk is preceded by a 400 ms delay, and chunks other than
     * the last are followed by another 400 ms, so consecutive writes are about 800 ms apart. mCall
     * receives both filtered device replies and the BLE_SEND_DOWN marker.
     */
    private fun sendD07(
        data: ByteArray,
        deviceModel: String,
        bleAddress: String,
        mCall: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // packageSize is a field that a previous send may have left at 19 or 120, so it is
            // reset before the model check.
            packageSize = 20
            if (deviceModel == "F10A") {
                packageSize = 120
            }
            if (deviceModel == "F10C") {
                packageSize = 120
            }
            // Ceiling division done before any shrink to 19, for example 250 bytes at 120 gives
            // (250 + 119) / 120 = 3 chunks.
            val size = (data.size + packageSize - 1) / packageSize
            // Only 20-byte chunks shrink. For 41 bytes: 3 chunks of 19, 19 and 3 bytes instead of
            // 20, 20 and 1.
            if (packageSize == 20 && data.size % 20 == 1) {
                packageSize = 19
            }
            for (i in 0 until size) {
                val pkgLen: Int
                if (i < size - 1) {
                    pkgLen = packageSize
                } else {
                    // The last chunk takes the remainder. For 121 bytes at size 120 it becomes 120
                    // then 1.
                    pkgLen = data.size - packageSize * i
                }
                val pkg = ByteArray(pkgLen)
                // Chunk i starts at offset packageSize * i, so every non-last chunk has exactly
                // packageSize bytes.
                System.arraycopy(data, packageSize * i, pkg, 0, pkgLen)
                //延时400ms
                delay(400)
                BleManager.getInstance()
                    .sendOrder(bleAddress, pkg, object : BleSendCallBack {
                        override fun call(data: String) {
                            // Only replies containing "SELNEREL<" and ending with ">" reach mCall;
                            // anything else from the device is dropped.
                            if (data.contains("SELNEREL<") && data.endsWith(">")) {
                                mCall(data)
                            }
                        }
                    })

                // BLE_SEND_DOWN is raised on the main thread once the last chunk has been passed
                // to sendOrder, without waiting for any device reply.
                if (i == size - 1) {
                    withContext(Dispatchers.Main) {
                        mCall(BLE_SEND_DOWN)
                    }
                }

                if (i < size - 1) {
                    delay(400)
                }
            }
        }
    }

    /**
     * Asks D07_GET_DEVINFO_BYTOKEN whether the device using this network token is online. A null
     * result is re-polled at once through reGet. An empty deviceCode, or a failure while the
     * activity is not destroyed, is re-polled after 1500 ms. call fires only with a non-empty
     * deviceCode, so it is never invoked once polling stops.
     */
    fun getD07InfoFromServer(
        ac: Activity,
        token: String,
        deviceMode: String,
        call: (FindDeviceFromServerBean) -> Unit
    ) {
        AppLog.Loge("bind0", "设备类型:$deviceMode")
        //判断设备是否已经上线.
        val type = object : TypeToken<BaseBean<FindDeviceFromServerBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("networkToken", token)
            .setUrl(HttpApi.D07_GET_DEVINFO_BYTOKEN)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<FindDeviceFromServerBean?>(type) {
                override fun onSuccess(data: FindDeviceFromServerBean?) {
                    AppLog.Loge("bind1:", data.toString())
                    if (data == null) {
                        reGet(ac, token, deviceMode, call)
                    } else {
                        if (TextUtils.isEmpty(data.deviceCode)) {
                            viewModelScope.launch {
                                delay(1500)
                                reGet(ac, token, deviceMode, call)
                            }
                        } else {
                            call(data)
                        }
                    }

                }

                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("bind失败1", "$deviceMode -- $msg")
                    viewModelScope.launch {
                        delay(1500)
                        if (!ac.isDestroyed) {
                            reGet(ac, token, deviceMode, call)
                        }
                    }
                }
            })
    }

    /**
     * Keeps polling only while percent is non-null and below 100, so a null or a full percent ends
     * the loop without calling call.
     */
    private fun reGet(
        ac: Activity,
        token: String,
        deviceMode: String,
        call: (FindDeviceFromServerBean) -> Unit
    ) {
        if (percent.value != null &&
            percent.value!! < 100
        ) {
            getD07InfoFromServer(ac, token, deviceMode, call)
        }
    }

    /**
     * Posts the deviceCode, the name from lang_key_914 and the network token to D07_BIND. Failures
     * retry after 1500 ms while percent is below 100, and call(false) is sent once it reaches 100.
     * If the activity is destroyed or percent is null, call is never invoked.
     */
    fun bindD07(
        ac: Activity, dataDev: FindDeviceFromServerBean,
        strRandomPwd: String, wifiName: String, wifiPwd: String?, deviceMode: String,
        token: String, isRemember: Boolean, bleAddress: String,
        call: (Boolean) -> Unit
    ) {
        //绑定.
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", dataDev.deviceCode)
            .addParam("deviceName", LangComm.getString("lang_key_914"))
            .addParam("networkToken", token)
            .setUrl(HttpApi.D07_BIND)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<Any?>(object : TypeToken<BaseBean<Any?>?>() {}.type) {
                override fun onSuccess(data: Any?) {


                    // Only when isRemember is set, the credentials are stored as one
                    // Gson-serialised WifiRecordBean under DataUtils.WIFI_LIST.
                    if (isRemember) {
                        val wifiBean = WifiRecordBean()
                        wifiBean.wifiPwd = wifiPwd
                        wifiBean.wifiName = wifiName
                        val wifiStr = Gson().toJson(wifiBean)
                        DataUtils.getInstance(ac).saveValue(DataUtils.WIFI_LIST, wifiStr)
                    }

                    // The event is posted before call(true), so EventBus subscribers receive
                    // RefreshHomeData with the bound deviceCode before the caller learns of
                    // success.
                    EventBus.getDefault().post(RefreshHomeData(dataDev.deviceCode))
                    call(true)
                    setDelayTime(10)
                }

                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("bind2", "$deviceMode -- $msg")
                    viewModelScope.launch {
                        delay(1500)
                        // The percent check is repeated after the delay because the 1500 ms wait
                        // lets it change. Reading it once into value also gives a non-null local
                        // for the comparison.
                        if (!ac.isDestroyed && percent.value != null) {
                            val value = percent.value
                            if (value != null) {
                                if (value < 100) {
                                    bindD07(
                                        ac,
                                        dataDev,
                                        strRandomPwd,
                                        wifiName,
                                        wifiPwd,
                                        deviceMode,
                                        token,
                                        isRemember,
                                        bleAddress,
                                        call
                                    )
                                } else {
                                    call(false)
                                }
                            }
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Marker string that sendD07 passes to mCall after the final chunk, alongside the SELNEREL
         * device replies.
         */
        val BLE_SEND_DOWN = "ble_send_down"
    }
}

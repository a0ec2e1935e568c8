/*
 * Provisions a feeder's network settings over BLE and then binds it to the account over HTTP. It
 * first fetches the bind configuration (server url, port and token) from the backend. That
 * configuration and the Wi-Fi credentials are encoded into a UTF-8 payload and written to the
 * device, either in paced chunks or in one write depending on the model. Device replies framed as
 * "SELNEREL<...>", plus a BLE_SEND_DOWN marker, flow back through the caller's callback. The
 * caller then polls the server with the network token until a deviceCode appears and binds that
 * code, retrying both steps while the inherited percent value stays below 100.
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

class BindFeeder3Vm : BleConnectVm() {
    companion object {
        /**
         * Marker passed to mCall by sendF01 and sendF10AndF11 once the last chunk has been handed
         * to BleManager. It is not a device reply, and sendF15 never emits it.
         */
        val BLE_SEND_DOWN = "ble_send_down"
    }

    /**
     * Wait in milliseconds before each re-poll in getDeviceInfoFromServer.
     */
    private val delayTime = 2000L
    /**
     * Failure count for getFeederConfigInfo. Nothing in this class resets it, so once an instance
     * reaches three, every later failure toasts at once instead of retrying.
     */
    var retryCount = 0
    /**
     * Chunk length for sendF10AndF11. It is overwritten at the start of each call, so this initial
     * value matters only before the first send.
     */
    var packageSize = 20
    /**
     * Chunk length for sendF01, reset to 20 at the start of each call.
     */
    var packageSizeF01 = 20

    /**
     * Posts the model to the bind-information endpoint and hands the parsed bean, which may be
     * null, to onSu. A failure with a message retries after 2 s, up to three times per instance. A
     * failure with a null message is dropped, so onSu is never called.
     */
    fun getFeederConfigInfo(ac: Activity, deviceMode: String, onSu: (FeederBindInforBean?) -> Unit) {
        val type = object : TypeToken<BaseBean<FeederBindInforBean>>() {}.type
        AppLog.Loge("bind获取配置信息",deviceMode)
        // F01A 按 F01 请求
        val deviceModeForApi = if (deviceMode == "F01A") {
            "F01"
        } else {
            deviceMode
        }
        val parameter = RequestParameter()
        parameter.addParam("deviceMode", deviceModeForApi).setUrl(HttpApi.GET_FEEDER_BIND_INFORMATION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<FeederBindInforBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("蓝牙设备服务器：", msg)
                viewModelScope.launch(Dispatchers.Main) {
                    if (msg != null) {
                        // Failures seen with retryCount 0, 1 and 2 repeat the request. The fourth
                        // failure, with retryCount at 3, shows the toast and stops.
                        if (retryCount >= 3) {
                            ToastView.ToastDefault(ac, iStatus, msg)
                        } else {
                            retryCount++
                            delay(2000)
                            // The already-mapped model is passed back. This is equivalent to
                            // passing the original, since only F01A is rewritten.
                            getFeederConfigInfo(ac, deviceModeForApi, onSu)
                        }
                    }
                }
            }

            override fun onSuccess(data: FeederBindInforBean?) {
                AppLog.Loge("蓝牙设备服务器：", data.toString())
                onSu(data)
            }
        })
    }

    fun startConnectFeeder(
        data: FeederBindInforBean,
        wifiName: String,
        wifiPwd: String?,
        deviceModel: String,
        bleAddress: String,
        mCall: ((String) -> Unit)
    ) {
        // Without a server block nothing is sent and mCall is never invoked. Token, url and port
        // come from the bean returned by getFeederConfigInfo.
        if (data.server != null) {
            val token: String = data.token
            val url: String = data.server.url
            val port = data.server.port
            val key: String = FeederBleOrderUtils.configNetFeederData(wifiName, wifiPwd, url, port, token)
            AppLog.Loge("abc蓝牙发送数据： --- " + deviceModel)
            val bytes = key.toByteArray(Charsets.UTF_8)
            // Models not listed here send nothing. The F01 family uses sendF01's 20-byte chunks,
            // and F10, F10A, F11, F11A, F13 and F05A use sendF10AndF11's sizing. F10C and the F15
            // family are written in one piece.
            when (deviceModel) {
                "F01" -> {
                    sendF01(bytes, deviceModel, bleAddress, mCall)
                }

                "F01A" -> {
                    sendF01(bytes, deviceModel, bleAddress, mCall)
                }

                "F01B" -> {
                    sendF01(bytes, deviceModel, bleAddress, mCall)
                }

                "F10" -> {
                    sendF10AndF11(bytes, deviceModel, bleAddress, mCall)
                }

                "F10A" -> {
                    sendF10AndF11(bytes, deviceModel, bleAddress, mCall)
                }

                "F10C" -> {
                    sendF15(bytes, bleAddress, mCall)
                }

                "F11", "F13" -> {
                    sendF10AndF11(bytes, deviceModel, bleAddress, mCall)
                }

                "F05A" -> {
                    sendF10AndF11(bytes, deviceModel, bleAddress, mCall)
                }

                "F11A" -> {
                    sendF10AndF11(bytes, deviceModel, bleAddress, mCall)
                }

                "F15", "F16", "F18", "F19" -> {
                    sendF15(bytes, bleAddress, mCall)
                }

                "F15A" -> {
                    sendF15(bytes, bleAddress, mCall)
                }
            }
        }
    }

    // 按 packageSizeF01 分包发送，每包间隔 400ms
    fun sendF01(data: ByteArray, deviceModel: String, bleAddress: String, mCall: (String) -> Unit) {
        // Runs on Default so the delays do not block the main thread. Only the BLE_SEND_DOWN
        // notification is moved to Main.
        viewModelScope.launch(Dispatchers.Default) {
            packageSizeF01 = 20
            // Ceiling division, taken with the 20-byte size before any adjustment. Example: 41
            // bytes gives (41+19)/20 = 3 chunks. Since 41 % 20 == 1 the size then becomes 19, so
            // the chunks are 19, 19 and the remaining 3 instead of 20, 20, 1.
            val quotient = (data.size + packageSizeF01 - 1) / packageSizeF01
            // 余数是1， 包长度改为19
            if (data.size % packageSizeF01 == 1) {
                packageSizeF01 = 19
            }
            // Empty data gives a quotient of 0, so nothing is written and BLE_SEND_DOWN is never
            // posted.
            for (i in 0 until quotient) {
                val len = if (i < (quotient - 1)) {
                    packageSizeF01
                } else {
                    data.size - packageSizeF01 * i // 最后一包取剩余字节
                }
                val buff = ByteArray(len)
                System.arraycopy(data, (packageSizeF01 * i), buff, 0, buff.size)
                // Together with the wait after each non-last chunk, consecutive writes are spaced
                // about 800 ms apart, with 400 ms before the first.
                delay(400)
                // Each chunk registers its own callback, and each one forwards only framed
                // replies.
                BleManager.getInstance().sendOrder(bleAddress, buff, object : BleSendCallBack {
                    override fun call(data: String) {
                        // Only replies that contain "SELNEREL<" and end with ">" reach mCall. These
                        // arrive on the BLE callback thread, not on Main.
                        if (data.contains("SELNEREL<") && data.endsWith(">")) {
                            mCall(data)
                        }
                    }
                })
                // BLE_SEND_DOWN means the last write was issued, not that the device acknowledged
                // it. Framed replies may still arrive afterwards through the same mCall.
                if (i == quotient - 1) {
                    withContext(Dispatchers.Main) {
                        mCall(BLE_SEND_DOWN)
                    }
                }
                if (i < quotient - 1) {
                    delay(400)
                }
            }
        }

    }

    // 按 packageSize 分包发送，F10A、F10C 每包 120 字节
    fun sendF10AndF11(data: ByteArray, deviceModel: String, bleAddress: String, mCall: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // Reset here because the field persists between calls. Example: F10A with 250 bytes
            // gives (250+119)/120 = 3 chunks of 120, 120 and 10.
            packageSize = 20
            val allDataMode = deviceModel
            if (allDataMode == "F10A") {
                packageSize = 120
            }
            if (allDataMode == "F10C") {
                packageSize = 120
            }
            val quotient = (data.size + packageSize - 1) / packageSize
            // 余数是1， 包长度改为19
            if (packageSize == 20 && data.size % 20 == 1) {
                // The one-byte-remainder adjustment applies only to the 20-byte size. A 120-byte
                // size keeps its remainder, so 241 bytes gives 120, 120 and 1.
                packageSize = 19
            }
            for (i in 0 until quotient) {
                val len = if (i < (quotient - 1)) {
                    packageSize
                } else {
                    data.size - packageSize * i // 最后一包取剩余字节
                }
                val buff = ByteArray(len)
                System.arraycopy(data, (packageSize * i), buff, 0, buff.size)
                delay(400)
                BleManager.getInstance().sendOrder(bleAddress, buff, object : BleSendCallBack {
                    override fun call(data: String) {
                        if (data.contains("SELNEREL<") && data.endsWith(">")) {
                            mCall(data)
                        }
                    }
                })
                if (i == quotient - 1) {
                    withContext(Dispatchers.Main) {
                        mCall(BLE_SEND_DOWN)
                    }
                }
                if (i < quotient - 1) {
                    delay(400)
                }
            }
        }
    }

    /**
     * Asks BleManager to drop the reply callback registered for this MAC, so later device replies
     * no longer reach mCall.
     */
    fun stopReceiveBle(bleMac: String) {
        BleManager.getInstance().removeSendCall(bleMac)
    }

    // 整包发送
    fun sendF15(data: ByteArray, bleAddress: String, mCall: (String) -> Unit) {
        AppLog.e("类型=35== $bleAddress")
        // A single write carries the whole payload, so there is no chunk pacing and no
        // BLE_SEND_DOWN. The caller learns of progress only from framed replies.
        viewModelScope.launch(Dispatchers.Default) {
            AppLog.e("类型=34== $bleAddress")
            BleManager.getInstance().sendOrder(bleAddress, data, object : BleSendCallBack {
                override fun call(data: String) {
                    AppLog.e("蓝牙返回【【【【【 -== $data")
                    if (data.contains("SELNEREL<") && data.endsWith(">")) {
                        mCall(data)
                    }
                }
            })
        }

    }

    // 喂食器联网数据获取
    fun getDeviceInfoFromServer(ac: Activity, token: String, deviceMode: String, call: (FindDeviceFromServerBean) -> Unit) {
        AppLog.Loge("bind0","设备类型:"+deviceMode)
        // F01A is remapped on every entry, so the retries below may pass either the original or
        // the mapped model.
        val deviceModeForApi = if (deviceMode == "F01A") {
            "F01"
        } else {
            deviceMode
        }
        val type = object : TypeToken<BaseBean<FindDeviceFromServerBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("networkToken", token)
            .addParam("deviceMode", deviceModeForApi)
            .setUrl(HttpApi.GET_FEEDER_INFORMATION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<FindDeviceFromServerBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("bind失败1",deviceMode + " -- " +msg)
                // After delayTime this re-polls through reGet unless the activity is destroyed.
                // The success-path retries below skip that isDestroyed check.
                viewModelScope.launch {
                    delay(delayTime)
                    if (!ac.isDestroyed)
                        reGet(ac, token, deviceModeForApi, call)
                }
            }

            override fun onSuccess(data: FindDeviceFromServerBean?) {
                AppLog.Loge("bind1:",data.toString())
                // A null bean and an empty deviceCode are both treated as not ready and re-polled
                // after delayTime. call fires only once a non-empty deviceCode comes back.
                if (data != null) {
                    // deviceCode 为空时稍后重新获取
                    if (TextUtils.isEmpty(data.deviceCode)) {
                        viewModelScope.launch {
                            delay(delayTime)
                            reGet(ac, token, deviceMode, call)
                        }
                    } else {
                        call(data)
                    }
                } else {
                    viewModelScope.launch {
                        delay(delayTime)
                        reGet(ac, token, deviceMode, call)
                    }
                }
            }
        })
    }

    private fun reGet(ac: Activity, token: String, deviceMode: String, call: (FindDeviceFromServerBean) -> Unit) {
        // Polling continues only while percent holds a value below 100. At 100, or with no value,
        // it stops silently and call is never invoked.
        if (percent.value != null) {
            val value = percent.value
            if (value != null && value < 100L) {
                getDeviceInfoFromServer(ac, token, deviceMode, call)
            }
        }
    }

    // 进行绑定。
    fun bindDevice(
        ac: Activity,
        dataDev: FindDeviceFromServerBean,
        strRandomPwd: String,
        wifiName: String,
        wifiPwd: String?,
        deviceMode: String,
        token: String,
        isRemember: Boolean,
        bleAddress: String,
        call: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // The localized name becomes the deviceName sent to the server. Unknown models get an
        // empty name, and F11A and F18 share the same string key.
        val model: String = when (deviceMode) {
            "A06" -> LangComm.getString("lang_key_924")
            "F01", "F01A" -> LangComm.getString("lang_key_907")
            "F10" -> LangComm.getString("lang_key_906")
            "F10A" -> LangComm.getString("lang_key_905")
            "F10C" -> LangComm.getString("lang_key_1066")
            "F01B" -> LangComm.getString("lang_key_908")
            "F11" -> LangComm.getString("lang_key_915")
            "F11A" -> LangComm.getString("lang_key_916")
            "F13" -> LangComm.getString("lang_key_917")
            "F15" -> LangComm.getString("lang_key_918")
            "F15A" -> LangComm.getString("lang_key_1037")
            "F16" -> LangComm.getString("lang_key_919")
            "F18" -> LangComm.getString("lang_key_916")
            "F19" -> LangComm.getString("lang_key_923")
            "F03A" -> LangComm.getString("lang_key_929")
            "F05A" -> LangComm.getString("lang_key_922")
            else -> ""
        }
        // strRandomPwd is sent as the password, alongside the deviceCode found by
        // getDeviceInfoFromServer.
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", dataDev.deviceCode)
            .addParam("password", strRandomPwd)
            .addParam("deviceName", model)
            .addParam("networkToken", token)
            .setUrl(HttpApi.FEEDER_BIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("bind2",deviceMode + " -- " +msg)
                viewModelScope.launch {
                    delay(1500)
                    // Retries every 1.5 s while percent is below 100, and reports false once it
                    // reaches 100. If the activity is destroyed or percent has no value, call is
                    // not invoked at all.
                    if (!ac.isDestroyed && percent.value != null) {
                        val value = percent.value
                        if (value != null) {
                            if (value < 100L) {
                                this@BindFeeder3Vm.bindDevice(ac, dataDev, strRandomPwd, wifiName, wifiPwd, deviceMode, token, isRemember, bleAddress, call)
                            } else {
                                call(false)
                            }
                        }
                    }
                }
            }

            override fun onSuccess(data: Any?) {
                // Saves only this one network, as JSON under WIFI_LIST, through
                // DataUtils.saveValue.
                if (isRemember) {
                    val wifiRecordBean = WifiRecordBean()
                    wifiRecordBean.wifiPwd = wifiPwd
                    wifiRecordBean.wifiName = wifiName
                    DataUtils.getInstance(ac).saveValue(DataUtils.WIFI_LIST, Gson().toJson(wifiRecordBean))
                }
                // The event carries the new deviceCode for subscribers. call(true) runs before the
                // BLE link to bleAddress is closed.
                EventBus.getDefault().post(RefreshHomeData(dataDev.deviceCode))
                call(true)
                setDelayTime(10L)
                BleManager.getInstance().disConnectWithMac(bleAddress)
            }
        })

    }


}

/*
 * Backs a collar's LED light screen: it holds the collar record and the list of LED modes as
 * LiveData, drives the light over Bluetooth and reports mode and colour changes to the server.
 * Each Bluetooth action checks the connection, shows loading, builds an order with BleOrderUtils,
 * sends it, and on a reply whose second field is "0" updates the LiveData and clears loading. A
 * ten-second delay in the same coroutine clears loading when the flag `isCall` was not set by a
 * reply. getC5 must run first, since every light action does nothing while the collar record is
 * null, and mode changes also need getLightData to have filled the mode list.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class C5LightVm :BaseViewModel(){
    /**
     * Mode list from the server; its items are mutated in place by the mode and colour methods and
     * then re-posted.
     */
    private val _lightData = MutableLiveData<List<LedDTO>>()

    /**
     * 灯光
     */
    var lightData: LiveData<List<LedDTO>> = _lightData

    /**
     * Collar record whose fields (ledMinute, onoffClfLight) are edited in place and the same
     * object re-posted to notify observers.
     */
    private val _c5Details = MutableLiveData<Collar5InformationBean>()

    /**
     * C5项圈
     */
    val c5Details: LiveData<Collar5InformationBean> = _c5Details

    /**
     * Encodes the colour array sent as ledValue in setLightToServer.
     */
    private val mGson: Gson = Gson()

    fun getC5(deviceCode: String){
        // Reads from the shared C5CenterVm singleton; if it yields null, every light action below
        // returns without doing anything.
        _c5Details.value = C5CenterVm.instance.getC5(deviceCode)
    }

    /**
     * 获取灯光信息
     */
    fun getLightData(ac: Activity, deviceCode: String) {
        // Loading is cleared in both callbacks, so a failed request does not leave the spinner on.
        setLoading(LoadingInfo(isLoading = true))
        val r = RequestParameter()
        r.addParam("deviceCode", deviceCode).setUrl(HttpApi.C_GET_LED_DETAIL)
        HttpClient.getInstance().postData(r, object : OkHttpCallBck<List<LedDTO>>(object :
            TypeToken<BaseBean<List<LedDTO>>>() {}.type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: List<LedDTO>?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null list here makes setLedModeOrder do nothing until a later successful load.
                _lightData.value = data
            }

        })
    }

    /**
     * Stores the minutes on the record, then reuses openLight, which reads ledMinute when
     * switching on.
     */
    fun setLightTime(on: Boolean, ac: Activity, time: Int) {

        _c5Details.value?.let {
            it.ledMinute = time
            openLight(on, ac)
        }
    }

    /**
     * 开关灯
     */
    fun openLight(on: Boolean, ac: Activity) {
        _c5Details.value?.let {
            // When disconnected it starts a connect, toasts and returns; the connect result is
            // only logged, so the user must repeat the action once connected.
            if (!BleManager.getInstance().isConnected(it.mac)) {
                BleManager.getInstance().connect(it.mac, object : BleConnectCallBack {
                    override fun connectStatus(isSucceed: Boolean) {
                        AppLog.Loge("light蓝牙连接：", isSucceed.toString())
                    }
                })
                ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_194"))
                return
            }
            viewModelScope.launch {
                // Set by the Bluetooth callback and read after the delay, so a successful reply
                // stops the timeout from touching loading.
                var isCall = false
                setLoading(LoadingInfo(isLoading = true))
                if (on) { //开灯
                    // Passes ledMinute unconverted plus the whole record, while the colour paths
                    // pass ledMinute * 60L and an explicit colour list.
                    val order = BleOrderUtils.openLedCollar5(
                        it.mac,
                        it.ledMinute,
                        it
                    )
                    val data = BleOrderUtils.sendOrder(it.mac, order)
                    BleManager.getInstance().sendOrder(it.mac, data, object : BleSendCallBack {
                        override fun call(data: String) {
                            // Index 1 of the parsed reply is the status; only "0" counts as
                            // success, any other value leaves loading to the timeout.
                            val results: List<String> = dealWithData(data)
                            if (results[1] == "0") {
                                setLoading(LoadingInfo(isLoading = false))
                                it.onoffClfLight = "on"
                                isCall = true
                                // Reassigning the same mutated object is what notifies observers
                                // of the new on/off state.
                                _c5Details.value = it
                            }
                        }

                    })
                } else {

                    val order = BleOrderUtils.closeLedCollar5(
                        it.mac
                    )
                    val data = BleOrderUtils.sendOrder(it.mac, order)
                    BleManager.getInstance().sendOrder(it.mac, data, object : BleSendCallBack {
                        override fun call(data: String) {
                            val results: List<String> = dealWithData(data)
                            if (results[1] == "0") {
                                setLoading(LoadingInfo(isLoading = false))
                                it.onoffClfLight = "off"
                                isCall = true
                                _c5Details.value = it
                            }
                        }

                    })
                }
                // Posted right after the order is sent, before any reply, so listeners refresh
                // whether or not the device accepted it.
                EventBus.getDefault().post(UpdateC5(it.deviceCode)) //更新c5数据
                // Ten-second wait; the callback may still arrive afterwards and update state, but
                // loading is already off by then.
                delay(10000)
                if (!isCall) {
                    setLoading(LoadingInfo(isLoading = false))
                }
            }
        }
    }

    /**
     * 设置灯光模式
     */
    fun setLightMode(ac: Activity, lightMode: LightShowBean) {
        _c5Details.value?.let {
            // Unlike openLight, no reconnect is attempted here; the user only gets the toast.
            if (!BleManager.getInstance().isConnected(it.mac)) {
                ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_194"))
                return
            }
            setLedModeOrder(ac, lightMode.mode, lightMode.ledStatus, it.mac)
        }
    }

    /**
     * 设置灯光模式命令
     */
    private fun setLedModeOrder(ac: Activity, ledMode: String, ledStatus: String, mac: String) {
        // Nothing happens, not even loading, when the mode list was never loaded.
        _lightData.value?.let { light ->
            viewModelScope.launch {
                var isCall = false
                setLoading(LoadingInfo(isLoading = true))
                val colors = mutableListOf<String>()
                // Marks the chosen mode in use and all others not, and gathers its colours:
                // "light" adds one singleValue, other modes with status "single" add the same
                // colour twice, e.g. [c, c], and any other status adds the whole multValue list.
                for (item in light) {
                    if (item.mode == ledMode) {
                        item.isUseStatus = true
                        item.ledStatus = ledStatus
                        if (ledMode == "light") {
                            colors.add(item.singleValue)
                        } else {
                            if (ledStatus == "single") {
                                val color = item.singleValue
                                colors.add(color)
                                colors.add(color)
                            } else {
                                colors.addAll(item.multValue)
                            }
                        }
                    } else {
                        item.isUseStatus = false
                    }
                }
                // If the collar record is null no order is sent, yet the timeout below still
                // clears loading after ten seconds.
                _c5Details.value?.let {
                    val order = BleOrderUtils.openLedCollar5(
                        mac,
                        it.ledMinute * 60L,
                        colors
                    )

                    val data = BleOrderUtils.sendOrder(mac, order)

                    AppLog.Loge("c5指令：", order)
                    BleManager.getInstance().sendOrder(mac, data, object : BleSendCallBack {
                        override fun call(data: String) {
                            isCall = true
                            val results: List<String> = dealWithData(data)
                            if (results[1] == "0") {
                                setLoading(LoadingInfo(isLoading = false))
                                // Re-posts the list mutated above so the UI shows the new in-use
                                // flags, only after the device accepted the order.
                                _lightData.value = light
                                // The server is told of the new mode only after the device replied
                                // with status "0".
                                setLightModeToServer(ac, it.deviceCode, ledMode, ledStatus)
                            }
                        }

                    })
                }
                delay(10000)
                if (!isCall) {
                    setLoading(LoadingInfo(isLoading = false))
                }
            }
        }
    }

    /**
     * 设置灯光颜色
     */
    fun setLightValue(ac: Activity, lightMode: LightShowBean, backColor: String) {
        _c5Details.value?.let {
            if (!BleManager.getInstance().isConnected(it.mac)) {
                ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_194"))
                return
            }
            setLoading(LoadingInfo(isLoading = true))
            viewModelScope.launch {
                var isCall = false
                val colors = mutableListOf<String>()
                // "flash" sends the colour twice and every other mode once, so "flash" with c
                // gives [c, c] and any other mode gives [c].
                if (lightMode.mode == "flash") {
                    colors.add(backColor)
                }
                colors.add(backColor)
                val order = BleOrderUtils.openLedCollar5(
                    it.mac,
                    it.ledMinute * 60L,
                    colors
                )
                val data = BleOrderUtils.sendOrder(it.mac, order)
                BleManager.getInstance().sendOrder(it.mac, data, object : BleSendCallBack {
                    override fun call(data: String) {
                        isCall = true
                        val results: List<String> = dealWithData(data)
                        if (results[1] == "0") {
                            setLoading(LoadingInfo(isLoading = false))
                            // The local colour and the server report both wait for the device's
                            // success reply.
                            setC5Color(lightMode, backColor)
                            setLightToServer(
                                ac,
                                it.deviceCode,
                                lightMode.mode,
                                lightMode.ledStatus,
                                backColor
                            )
                        }
                    }

                })
                delay(10000)
                if (!isCall) {
                    setLoading(LoadingInfo(isLoading = false))
                }
            }
        }
    }

    /**
     * 更新颜色
     */
    private fun setC5Color(lightMode: LightShowBean, backColor: String) {
        // Only the first item whose mode matches gets the new colour; the loop stops there.
        val data: List<LedDTO>? = _lightData.value
        if (data != null) {
            for (item in data) {
                if (item.mode == lightMode.mode) {
                    item.singleValue = backColor
                    _lightData.value = data
                    break
                }
            }
        }
    }

    /**
     * 上报灯光信息
     */
    fun setLightToServer(
        ac: Activity,
        deviceCode: String,
        mode: String,
        ledStatus: String,
        backColor: String
    ) {
        // Wraps the single colour in a one-element JSON array, so c is sent as ["c"].
        val c = arrayOf(backColor)
        val colors = mGson.toJson(c)
        val r = RequestParameter()
        r.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .addParam("ledValue", colors)
            .setUrl(HttpApi.C_SET_LED_VALUE)
        // The outcome is only logged; local state already changed is not rolled back on failure.
        HttpClient.getInstance().postData(r, object : OkHttpCallBck<Any>(object :
            TypeToken<BaseBean<Any>>() {}.type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("c5Light", msg)
            }

            override fun onSuccess(data: Any?) {
                AppLog.Loge("c5Light", "成功")
            }

        })
    }

    /**
     * Sends mode and status without any colour; called after a mode switch succeeds on the device.
     */
    fun setLightModeToServer(ac: Activity, deviceCode: String, mode: String, ledStatus: String) {
        val r = RequestParameter()
        r.addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .setUrl(HttpApi.C_SET_LED_CLOSE)
        HttpClient.getInstance().postData(r, object : OkHttpCallBck<Any>(object :
            TypeToken<BaseBean<Any>>() {}.type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("c5Light", msg)
            }

            override fun onSuccess(data: Any?) {
                AppLog.Loge("c5Light", "成功")
            }

        })
    }

    /**
     * 解析返回的数据  <6,0,8BAB>    转换为 6，0，8BAB
     */
    private fun dealWithData(data: String): List<String> {
        // Every angle bracket is removed, not only the outer pair, and a reply without commas
        // yields a one-element list.
        val str = data.replace("<", "")
        val str2 = str.replace(">", "")
        return str2.split(",")
    }

    /**
     * Reads a 9-digit string as three 3-digit decimal channels, e.g. "255128000" gives rgb(255,
     * 128, 0); an empty string, another length or non-numeric digits give red.
     */
    private fun getColor(colorStr: String): Int {
        var color = Color.RED
        if (TextUtils.isEmpty(colorStr)) {
            return color
        }
        if (colorStr.length != 9) {
            return color
        }
        try {
            val red = colorStr.substring(0, 3)
            val itRed = red.toInt()
            val green = colorStr.substring(3, 6)
            val itGreen = green.toInt()
            val blue = colorStr.substring(6, 9)
            val itBlue = blue.toInt()
            color = Color.rgb(itRed, itGreen, itBlue)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return color
    }


    /**
     * Inverse of getColor: each colour int becomes three zero-padded decimal channels with alpha
     * dropped, e.g. rgb(255, 128, 0) gives "255128000".
     */
    private fun getColorArray(colors: IntArray): List<String> {
        val colorStr = mutableListOf<String>()
        for (i in colors) {
            val red = Color.red(i)
            val green = Color.green(i)
            val blue = Color.blue(i)
            val str = String.format("%03d%03d%03d", red, green, blue)
            colorStr.add(str)
        }
        return colorStr
    }
}

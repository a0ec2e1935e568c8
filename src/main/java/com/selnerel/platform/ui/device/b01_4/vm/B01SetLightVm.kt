/*
 * View model for a device's light settings page. It keeps the device's BLE mac so that only that
 * device's BLE status frames reach setLightStats. It posts mode and colour changes over HTTP, and
 * on success it updates the LED list inside _b01Details in place, sends the in-use light to the
 * device with sendLightDataToBleDev, and re-emits the details. It also holds a fixed list of five
 * light modes whose selection getUsedLight marks from the in-use LED, so getLightMode must fill
 * that list first.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 灯光设置 页面
 */
class B01SetLightVm : B01ToB04BaseVm() {
    /**
     * BLE mac set by setBleMac; call() drops any data from a different mac.
     */
    private var bleMac: String = ""

    /**
     * Written only by getUsedLight, and only when the in-use LED matches an entry in the mode
     * list.
     */
    private var mutableUsedLight = MutableLiveData<LedDTO>()
    var usedLight: LiveData<LedDTO> = mutableUsedLight

    /**
     * Pair with unregisterCallBack so the BleManager singleton stops calling this view model once
     * the page is done.
     */
    fun registerCallBack() = BleManager.getInstance().registerReadCallback(this)
    fun unregisterCallBack() = BleManager.getInstance().unregisterReadCallback(this)
    /**
     * The frame is split into fields by AntiDropBleOrderUtils; only a STATUS frame with at least
     * four fields is used, and its fourth field decides the state: "0" is off, anything else is
     * on, e.g. STATUS,a,b,0 gives setLightStats(false).
     */
    override fun call(bleMac: String, data: String) {
        if (bleMac == this.bleMac) {
            val array = AntiDropBleOrderUtils.getArrayData(data)
            array?.let {
                if (array.size > 3 && array[0] == "STATUS") {//状态数据
                    setLightStats(array[3] != "0")
                }
            }
        }

    }

    //设置ble蓝牙mac
    fun setBleMac(mac: String) {
        bleMac = mac
    }

    /**
     * 设置灯光模式
     */
    fun setLedMode(ac: Activity, deviceCode: String, mode: String, ledStatus: String) {
        //灯光未开启
        val mutableDetail = _b01Details.value
        // While the details say the lights are "off" the request is dropped with no loading and no
        // message; null details or an empty status still go ahead.
        if (mutableDetail != null && !TextUtils.isEmpty(mutableDetail.ledStatus) && mutableDetail.ledStatus == "off") {
            return
        }
        setLoading(LoadingInfo(isLoading = true))
        // The response data is left untyped; only whether onFail or onSuccess runs matters.
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val mapParams = RequestParameter()
        mapParams
            .addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .setUrl(HttpApi.NETD2_ANTIDROP_LED_SETMODE)
        HttpClient.getInstance().postData(mapParams,
            object : OkHttpCallBck<BaseBean<Any>?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    ToastView.ToastDefault(ac, iStatus, msg)
                    setLoading(LoadingInfo(isLoading = false))
                }

                // Each LED whose mode equals the requested mode is marked in use with the new
                // ledStatus, and every other LED is cleared; if several share the mode, the last
                // one becomes usedLedDTO.
                override fun onSuccess(data: BaseBean<Any>?) {
                    //更新状态
                    _b01Details.value?.let { detail ->
                        var usedLedDTO: LedDTO? = null
                        for (led in detail.led) {
                            if (led.mode == mode) {
                                led.isUseStatus = true
                                led.ledStatus = ledStatus
                                usedLedDTO = led
                            } else {
                                led.isUseStatus = false
                            }
                        }
                        // With no matching LED nothing is sent to the device and loading ends
                        // here.
                        if (usedLedDTO == null) {
                            setLoading(LoadingInfo(isLoading = false))
                        } else {
                            val usedLed = usedLedDTO!!
                            // Loading ends when the device send reports back, whether or not
                            // isSuccess is true.
                            sendLightDataToBleDev(
                                ac,
                                detail.mac,
                                usedLed,
                                detail.ledMinute,
                                detail.userKey,
                                detail.ledStatus
                            ) { isSuccess ->
                                setLoading(LoadingInfo(isLoading = false))
                            }
                        }
                        // The LED items were changed in place, so the same object is set again to
                        // make LiveData notify observers.
                        _b01Details.value = _b01Details.value
                    }
                }
            })
    }

    /**
     * 设置当前使用灯光的颜色值
     */
    fun setLedValue(ac: Activity, deviceCode: String, position: Int) {
        // Taken from the last LED flagged in use; with none in use they stay empty and are still
        // sent.
        var mode: String = ""
        var ledStatus: String = ""
        val mutableDetail = _b01Details.value
        var usedLedDTO: LedDTO? = null
        mutableDetail?.let {
            for (led in mutableDetail.led) {
                if (led.isUseStatus) {
                    mode = led.mode
                    ledStatus = led.ledStatus
                    usedLedDTO = led
                }
            }
        }
        //一体灯光的情况下 不生效
        usedLedDTO?.let {
            // Colour changes do not apply while the in-use LED is in "mult" (combined) lighting,
            // so no request is made.
            if (usedLedDTO!!.ledStatus == "mult") {
                return
            }
        }
        val ledValueTemp = ArrayList<String>()
        usedLedDTO?.let {
            // position picks one colour from multValue; if multValue is null or position is past
            // its end, the fixed default below is used, e.g. three entries and position 3 gives
            // the default.
            if (usedLedDTO!!.multValue != null && usedLedDTO!!.multValue!!.size > position) {
                ledValueTemp.add(usedLedDTO!!.multValue!![position])
            }
        }
        if (ledValueTemp.isEmpty()) {//填充数据
            ledValueTemp.add("255255255")
        }
        val ledValue = ledValueTemp
        setLoading(LoadingInfo(isLoading = true))
        // Always one entry, sent as a one-element JSON array.
        val ledValueJson = Gson().toJson(ledValue)
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val mapParams = RequestParameter()
        mapParams
            .addParam("deviceCode", deviceCode)
            .addParam("mode", mode)
            .addParam("ledStatus", ledStatus)
            .addParam("ledValue", ledValueJson)
            .setUrl(HttpApi.NETD2_ANTIDROP_LED_SETVALUE)
        HttpClient.getInstance().postData(mapParams,
            object : OkHttpCallBck<BaseBean<Any>?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: BaseBean<Any>?) {
                    _b01Details.value?.let { detail ->
                        if (usedLedDTO != null) {
                            // Only singleValue takes the chosen colour; multValue is left as it
                            // was.
                            usedLedDTO!!.singleValue = ledValue[0]
                            //颜色 只修改一处
                        }
                        if (usedLedDTO == null) {
                            setLoading(LoadingInfo(isLoading = false))
                        } else {
                            val usedLed = usedLedDTO!!
                            // Same device send as in setLedMode, with the updated in-use LED.
                            sendLightDataToBleDev(
                                ac,
                                detail.mac,
                                usedLed,
                                detail.ledMinute,
                                detail.userKey,
                                detail.ledStatus
                            ) { isSuccess ->
                                setLoading(LoadingInfo(isLoading = false))
                            }
                        }
                        // Re-emits the details after the in-place change to singleValue.
                        _b01Details.value = _b01Details.value
                    }
                }
            })
    }

    //获取已使用灯光
    fun getUsedLight(led: List<LedDTO>, ledStatus: String) {
        // If more than one LED is flagged in use, the last one wins.
        var usedLight: LedDTO? = null
        for (ledTemp in led) {
            if (ledTemp.isUseStatus) {
                usedLight = ledTemp
            }
        }
        // Every entry is first deselected, and ifON is true only when ledStatus is exactly "on".
        mutableLightShowList.value?.forEach {
            it.select= false
            it.ifON = ledStatus == "on"
        }
        if (usedLight != null) {
            mutableLightShowList.value?.forEach {
                // Both mode and ledStatus must match, because "flash" and "flow" each appear twice
                // in the list, once as single and once as mult.
                if (usedLight.mode == it.mode && usedLight.ledStatus == it.ledStatus) {
                    it.select= true
                    // With no match, usedLight keeps its previous value.
                    mutableUsedLight.value = usedLight
                }
            }
        }
        // Re-emits the list after its items were changed in place.
        mutableLightShowList.value = mutableLightShowList.value
    }

    /**
     * 灯光模式列表
     */
    private var mutableLightShowList = MutableLiveData<ArrayList<LightShowBean>>()
    var mLightShowList: LiveData<ArrayList<LightShowBean>> = mutableLightShowList
    /**
     * Builds five modes in a fixed order: single light, single flash, single flow, mult flash,
     * mult flow, with names looked up by LangComm keys. Replacing the list drops any earlier
     * selection, so getUsedLight has to run again afterwards.
     */
    fun getLightMode() {
        val list = ArrayList<LightShowBean>()

        val lightShowBeanOne = LightShowBean()
        lightShowBeanOne.select= false
        lightShowBeanOne.imgResou = com.selnerel.platform.R.mipmap.light_1
        lightShowBeanOne.mode = "light"
        lightShowBeanOne.ledStatus = "single"
        lightShowBeanOne.modeName = LangComm.getString("lang_key_181")
        lightShowBeanOne.ifON = false
        list.add(lightShowBeanOne)

        val lightShowBeanTwo = LightShowBean()
        lightShowBeanTwo.select= false
        lightShowBeanTwo.imgResou = com.selnerel.platform.R.mipmap.icon_single_breathe_off
        lightShowBeanTwo.mode = "flash"
        lightShowBeanTwo.ledStatus = "single"
        lightShowBeanTwo.modeName = LangComm.getString("lang_key_183")
        lightShowBeanTwo.ifON = false
        list.add(lightShowBeanTwo)

        val lightShowBeanThree = LightShowBean()
        lightShowBeanThree.select= false
        lightShowBeanThree.imgResou = com.selnerel.platform.R.mipmap.icon_single_breathe_off
        lightShowBeanThree.mode = "flow"
        lightShowBeanThree.ledStatus = "single"
        lightShowBeanThree.modeName = LangComm.getString("lang_key_182")
        lightShowBeanThree.ifON = false
        list.add(lightShowBeanThree)

        val lightShowBeanFour = LightShowBean()
        lightShowBeanFour.select= false
        lightShowBeanFour.imgResou = com.selnerel.platform.R.mipmap.flicker_4_more
        lightShowBeanFour.mode = "flash"
        lightShowBeanFour.ledStatus = "mult"
        lightShowBeanFour.modeName = LangComm.getString("lang_key_185")
        lightShowBeanFour.ifON = false
        list.add(lightShowBeanFour)

        val lightShowBeanFive = LightShowBean()
        lightShowBeanFive.select= false
        lightShowBeanFive.imgResou = com.selnerel.platform.R.mipmap.flicker_4_more
        lightShowBeanFive.mode = "flow"
        lightShowBeanFive.ledStatus = "mult"
        lightShowBeanFive.modeName = LangComm.getString("lang_key_184")
        lightShowBeanFive.ifON = false
        list.add(lightShowBeanFive)

        // getUsedLight does nothing to the entries until this value is set.
        mutableLightShowList.value = list
    }
}

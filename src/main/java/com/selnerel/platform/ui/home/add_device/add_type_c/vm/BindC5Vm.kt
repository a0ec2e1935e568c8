/*
 * Drives C5 and C6 collars over BLE and the server over HTTP, and reports results through two
 * LiveData values. setC5ServerPortAndHost writes the server address to the collar by mac. It sets
 * canBind only when the collar confirms. bindC5 or bindC9 then posts the device code with a
 * localized name, and the outcome goes to bindSuccess. reQuestLocation is a separate BLE order
 * whose reply is only logged.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.ui.home.add_device.vm.BleConnectVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

/**
 * c5 还有 c6 的操作
 */
class BindC5Vm : BleConnectVm() {
    /**
     * Set true after a successful bind post, and false on any HTTP failure in bindC5ToServer or
     * bindC9.
     */
    private val _bindSuccess = MutableLiveData<Boolean>()
    var bindSuccess: LiveData<Boolean> = _bindSuccess

    /**
     * Only ever set to true, and only when the collar acknowledges the server address. Nothing
     * here sets it back to false.
     */
    private val _canBind = MutableLiveData<Boolean>()
    var canBind: LiveData<Boolean> = _canBind

    fun reQuestLocation(mac: String) {
        val bytes2 = BleOrderUtils.sendOrder(mac, BleOrderUtils.locCollar5(mac))
        BleManager.getInstance().sendOrder(mac, bytes2, object : BleSendCallBack {
            override fun call(data: String) {
                AppLog.Loge("C5 请求定位", data)
            }
        })
    }

    /**
     * Does nothing when bd.server is null. The reply is expected in the form <SETSERVER,0>. Angle
     * brackets are stripped, the text is split on commas and trailing empty fields are dropped, so
     * "<SETSERVER,0>" gives code SETSERVER and sts 0.
     */
    fun setC5ServerPortAndHost(mac: String, bd: BindCheckBean) {
        bd.server?.let {
            val bytes = BleOrderUtils.sendOrder(
                mac,
                BleOrderUtils.setServerCollar5(mac, it.url, it.port)
            )
            BleManager.getInstance().sendOrder(mac, bytes, object : BleSendCallBack {
                override fun call(data: String) {
                    val params =
                        data.replace("<", "").replace(">", "").split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val code = params.getOrNull(0)// SETSERVER
                    val sts = params.getOrNull(1)// 0  设置成功
                    // Any other command name, or a status other than 0, leaves canBind unchanged.
                    if (code == "SETSERVER") {
                        if (sts == "0") {
                            AppLog.Loge("C5 设置server", "设置成功")
                            _canBind.value = true
                        }
                    }
                }

            })
        }
    }


    /**
     * The branches differ only in the timeOut flag. It is true only when bd.isHasPackage and
     * bd.isInvalid both hold, and false otherwise.
     */
    fun bindC5(ac: Activity, bd: BindCheckBean, devMode: String) {
        if (bd.isHasPackage) {
            if (bd.isInvalid) {
                bindC5ToServer(ac, bd, true, devMode)
            } else {
                bindC5ToServer(ac, bd, false, devMode)
            }
        } else {
            //绑定
            bindC5ToServer(ac, bd, false, devMode)
        }
    }

    /**
     * Posts deviceCode and a fixed localized device name to HttpApi.BIND_DEVICE_C6A. The result
     * reaches bindSuccess the same way as in bindC5ToServer.
     */
    fun bindC9(ac: Activity, bd: BindCheckBean) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val device_code = bd.deviceCode
        val deviceName = LangComm.getString("lang_key_932")
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", device_code).addParam("deviceName", deviceName)
            .setUrl(HttpApi.BIND_DEVICE_C6A)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("绑定c9", msg)
                _bindSuccess.value = false
            }

            override fun onSuccess(data: Any) {
                // setDelayTime(10) runs before bindSuccess changes, so observers of success see
                // the delay already set.
                setDelayTime(10)
                _bindSuccess.value = true
            }

        })

    }

    /**
     * c5 绑定到服务器
     * @param devMode 设备型号
     */
    private fun bindC5ToServer(ac: Activity, bd: BindCheckBean, timeOut: Boolean, devMode: String) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val deviceName: String
        val device_code = bd.deviceCode
        //版本
        deviceName = if (devMode == "C5" || devMode == "C5_EMTC" || devMode == "C5_NBIOT") {
            LangComm.getString("lang_key_903")
        } else {
            LangComm.getString("lang_key_902")
        }
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", device_code).addParam("deviceName", deviceName)
            .setUrl(HttpApi.C5_BIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("绑定c5", msg)
                _bindSuccess.value = false
            }

            override fun onSuccess(data: Any) {
                setDelayTime(10)
                _bindSuccess.value = true
            }

        })

    }
}

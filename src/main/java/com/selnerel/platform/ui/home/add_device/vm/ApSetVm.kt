/*
 * Holds the state for binding a device over its access point. getConnectWifi reads the current
 * Wi-Fi into wifiBean, and toConnect checks that network's name and publishes the result through
 * isToAct. getFeederConfigInfo and getD07ConfigInfo each post a request whose success stores the
 * returned bind information in mData. getConnectWifi must run before toConnect, since wifiBean is
 * lateinit. Both fetch methods write mData, so whichever succeeds last wins. Only getD07ConfigInfo
 * retries on timeouts, and it counts them in the shared retryCount.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FeederBindInforBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.WifiBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.WifiUtil

import com.google.gson.reflect.TypeToken

class ApSetVm : BaseViewModel() {

    /**
     * Null until a fetch succeeds, and a success carrying null data sets it back to null.
     */
    var mData: FeederBindInforBean? = null
    lateinit var wifiBean: WifiBean

    fun getConnectWifi(context: Context) {
        // The !! throws NullPointerException when WifiUtil returns no connected network, which
        // leaves wifiBean unset.
        wifiBean = WifiUtil.getConnectWifi(context)!!
    }

    private val _isToAct = MutableLiveData<Boolean>()
    /**
     * Refers to the same LiveData object as _isToAct, so observers see every value toConnect sets.
     */
    var isToAct: MutableLiveData<Boolean> = _isToAct

    /**
     * Reads only wifiBean, and the ac and deviceMode arguments are not used.
     */
    fun toConnect(ac: Activity, deviceMode: String) {
        // True when the connected Wi-Fi name contains either "SELNEREL_" or "DNS_".
        _isToAct.value =
            wifiBean.wifiName.contains("SELNEREL_") || wifiBean.wifiName.contains("DNS_")
    }

    fun getFeederConfigInfo(ac: Activity, deviceMode: String) {
        AppLog.Loge("dev热点绑定：", deviceMode)
        // F01A 和 A06 按 F01 获取配置信息
        var deviceMode1 = deviceMode
        if (deviceMode == "F01A" || deviceMode == "A06") {
            deviceMode1 = "F01"
        }

        val type = object : TypeToken<BaseBean<FeederBindInforBean>>() {}.type
        // Loading is shown before the request and hidden in both onFail and onSuccess, so either
        // outcome clears it.
        setLoading(LoadingInfo(loadingIsShow = true))
        val params = RequestParameter()
        params.addParam("deviceMode", deviceMode1).setUrl(HttpApi.GET_FEEDER_BIND_INFORMATION)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<FeederBindInforBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.e("返回了xxx")
                setLoading(LoadingInfo(loadingIsShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: FeederBindInforBean?) {
                AppLog.e("返回了")
                setLoading(LoadingInfo(loadingIsShow = false))
                mData = data
                AppLog.Loge("dev热点绑定发送WiFi  ：", AppUtils.parseObjToJsonStr(mData))

            }

        })
    }

    /**
     * Counts timeout retries for getD07ConfigInfo; it is reset on success or once retries run
     * out, so each request chain allows three retries.
     */
    var retryCount = 0

    fun getD07ConfigInfo(ac: Activity, deviceMode: String) {
        // Unlike getFeederConfigInfo, this request sends no parameters and never changes the
        // loading state, and deviceMode is only passed on to retries.
        val type = object : TypeToken<BaseBean<FeederBindInforBean>>() {}.type
        val params = RequestParameter()
        params.setUrl(HttpApi.D07_CONFIG_BASIC)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<FeederBindInforBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("蓝牙设备服务器：", msg)
                if (msg != null) {
                    // A timeout is recognised by comparing the message, ignoring case, with the
                    // localized NET_TIME_OUT text. After three retries it toasts and resets the count.
                    // Other messages are toasted, and a null message does nothing.
                    if (msg.contentEquals(
                            LangComm.getString("NET_TIME_OUT"),
                            true
                        )
                    ) {
                        // Starting from 0, timeouts at counts 0, 1 and 2 each resend the request,
                        // and a fourth timeout finds 3, so at most four requests go out.
                        if (retryCount < 3) {
                            retryCount++
                            getD07ConfigInfo(ac, deviceMode)
                        } else {
                            retryCount = 0
                            ToastView.ToastDefault(ac, iStatus, msg)
                        }
                    } else {
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }
                }
            }

            override fun onSuccess(data: FeederBindInforBean?) {
                AppLog.Loge("热点连接：获取数据", data.toString())
                retryCount = 0
                mData = data
            }

        })
    }

}

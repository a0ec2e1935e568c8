/*
 * Runs server-side checks before a device is bound, with one method per device family. Each method
 * turns loading on through showLoad and posts the identifier to an HttpApi endpoint through the
 * shared HttpClient. The reply is parsed as a BaseBean wrapper via a Gson TypeToken, and loading
 * is turned off as the first step of either callback. The reply's status field then picks the
 * path: an error dialog, the caller's callback, a new activity, or the web page opened by
 * toXieXun. No state is kept between calls, so the methods can be called in any order.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckB01Bean
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.pet.XiexunActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

/**
 * Holds no fields, so one instance can serve any number of checks, and results leave only through
 * the lambdas, dialogs or activities involved.
 */
class CheckBindVm {

    /**
     * Sends mac as the imei parameter to the K03 check endpoint. Statuses 1 and 2 end in the same
     * error dialog, and any other status hands the parsed bean to callBack.
     */
    fun checkK03(ac: Activity,
                 mac: String,
                 callBack: (BindCheckBean) -> Unit,
                 showLoad: (Boolean) -> Unit){
        showLoad.invoke(true)
        // The TypeToken keeps the generic BaseBean<BindCheckBean> type at runtime, which
        // OkHttpCallBck needs for parsing; a plain class literal would lose the inner type.
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type

        val bean = RequestParameter()
        bean.addParam("imei", mac)
        bean.setUrl(HttpApi.K03_CHECK)

        HttpClient.getInstance().postData(bean, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                showLoad.invoke(false)
                // The message key is built from the failure status, so status 404 looks up
                // http_error_404.
                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                    LangComm.getString("http_error_$iStatus"), LangComm.getString("lang_key_59"), null)
            }
            override fun onSuccess(data: BindCheckBean?) {
                showLoad.invoke(false)
                // A null bean ends with only the loader hidden: no dialog and no callback.
                data?.let {
                    when (data.status) {
                        1 -> {
                            MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                LangComm.getString("http_error_80013"), LangComm.getString("lang_key_59"),null)
                        }
                        2 -> {

                            MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                LangComm.getString("http_error_80013"), LangComm.getString("lang_key_59"),null)
                        }
                        else -> {
                            callBack.invoke(it)
                        }

                    }
                }
            }
        })

    }

    /**
     * Works like checkK03 against the C bind-check endpoint, but status 2 may open the web page
     * from the scanned QR code instead of the error dialog.
     */
    fun checkC5(ac: Activity,
                mac: String,
                qr: String,
                callBack: (BindCheckBean) -> Unit,
                showLoad: (Boolean) -> Unit){
        showLoad.invoke(true)
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type

        val bean = RequestParameter()
        bean.addParam("imei", mac)
        bean.setUrl(HttpApi.C_BIND_CHECK)

        HttpClient.getInstance().postData(bean, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                showLoad.invoke(false)
                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                    LangComm.getString("http_error_$iStatus"), LangComm.getString("lang_key_59"), null)
            }
            override fun onSuccess(data: BindCheckBean?) {
                showLoad.invoke(false)
                data?.let {
                    when (data.status) {
                        1 -> {
                            MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                LangComm.getString("http_error_80013"), LangComm.getString("lang_key_59"),null)
                        }
                        2 -> {
                            // Status 2 opens the page only when qr contains "http" and either the
                            // base URL contains "test" or the QR host's second-to-last dot label
                            // matches a fixed name. For example, host "Shop.Name.com" is
                            // lowercased and split into [shop, name, com], so "name" is compared.
                            // A bare host like "localhost" gives one label and fails the size
                            // check, and a null host fails the == true test.
                            if(qr.contains("http") && (HttpApi.NET_BASE_URL.contains("test") || Uri.parse(qr).host?.lowercase()?.split(".")?.let { it.size >= 2 && it[it.size - 2] == "selnerel" } == true)) toXieXun(ac, qr)
                            else{
                                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                    LangComm.getString("http_error_80013"), LangComm.getString("lang_key_59"),null)
                            }
                        }
                        else -> {
                            callBack.invoke(it)
                        }

                    }
                }
            }
        })

    }

    /**
     * Unlike the other checks, the imei sent is mac after AppUtils.dealWithQrStr, and the reply is
     * parsed as BindCheckB01Bean.
     */
    fun checkB01(ac: Activity,
                 mac: String,
                 qr: String,
                 callBack: (BindCheckB01Bean) -> Unit,
                 showLoad: (Boolean) -> Unit){
        val imei = AppUtils.dealWithQrStr(mac)
        showLoad.invoke(true)
        val type = object : TypeToken<BaseBean<BindCheckB01Bean>>() {}.type

        val bean = RequestParameter()
        bean.addParam("imei", imei)
        bean.setUrl(HttpApi.B01_CHECK)

        HttpClient.getInstance().postData(bean, object : OkHttpCallBck<BindCheckB01Bean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                showLoad.invoke(false)
                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                    LangComm.getString("http_error_$iStatus"), LangComm.getString("lang_key_59"), null)
            }
            override fun onSuccess(data: BindCheckB01Bean?) {
                showLoad.invoke(false)
                data?.let {
                    when (data.status) {
                        1 -> {
                            // Status 1 leads to HomeActivity rather than an error dialog; the
                            // current activity is not finished here.
                            ac.startActivity(Intent(ac, HomeActivity::class.java))
                        }
                        2 -> {
                            // Uses the same host rule as checkC5, with the rejected case falling
                            // back to the error dialog.
                            if(qr.contains("http") && (HttpApi.NET_BASE_URL.contains("test") || Uri.parse(qr).host?.lowercase()?.split(".")?.let { it.size >= 2 && it[it.size - 2] == "selnerel" } == true)) toXieXun(ac, qr)
                            else{
                                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                    LangComm.getString("http_error_80013"), LangComm.getString("lang_key_59"),null)
                            }
                        }
                        else -> {
                            callBack.invoke(it)
                        }

                    }
                }
            }
        })

    }


    /**
     * Builds the intent for XiexunActivity, passing the page title, the title and back-navigation
     * flags, and the final page address under the html key.
     */
    private fun toXieXun(ac: Activity, qrStr: String){
        val intent = Intent(ac, XiexunActivity::class.java)
        intent.putExtra("web_title", LangComm.getString("lang_key_377"))
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        // The skin value is black in dark mode and white otherwise.
        val skin: String = if (AppUtils.getDarkModeStatus(ac)) {
            "black"
        } else {
            "white"
        }
        // On a test base URL the scanned address is ignored and a fixed test host is loaded
        // instead; otherwise the QR string itself is the base.
        val url = if (HttpApi.NET_BASE_URL.contains("test")) {
            "http://203.0.113.10:8089"
        } else {
            qrStr
        }
        val target = url + String.format("&from=app&lang=%s&accessToken=%s&skin=%s",
            AppUtils.getSysLang(ac),
            DataUtils.getInstance(ac).userToke, skin)
        intent.putExtra("html", target)
        ac.startActivity(intent)
    }


    //绑定设备前检查设备
    fun checkBindDevice(ac: Activity,
                        mac: String,
                        deviceType: String,
                        isAp: Boolean,
                        cls: Class<*>?,
                        showLoad: (Boolean) -> Unit
    ){

        // D07 and T03A each have their own check URL, and every other type uses DEVICE_CHECK. The
        // match is exact and case-sensitive, so "d07" goes to the general endpoint.
        var device_CHECK: String = HttpApi.DEVICE_CHECK
        if (deviceType == "D07") {
            device_CHECK = HttpApi.D07_CHECK
        } else if (deviceType == "T03A") {
            device_CHECK = HttpApi.T03A_CHECK
        }
        showLoad.invoke(true)
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type

        val bean = RequestParameter()
        // These two checks send the address under mac, not imei as the checks above do.
        bean.addParam("mac", mac)
        bean.setUrl(device_CHECK)

        HttpClient.getInstance().postData(bean, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                showLoad.invoke(false)
                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                    LangComm.getString("http_error_$iStatus"), LangComm.getString("lang_key_59"), null)
            }

            override fun onSuccess(data: BindCheckBean?) {
                showLoad.invoke(false)
                data?.let {
                    when (it.status) {
                        // Statuses 0 and 2 both allow binding and start cls with the mac, device
                        // type and AP flag as extras. Status 1 shows a dialog, and any other
                        // status does nothing beyond hiding the loader.
                        0, 2 -> {
                            val intent = Intent(ac, cls)
                            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, mac)
                            intent.putExtra("device_mode", deviceType)
                            intent.putExtra("is_ap", isAp)
                            ac.startActivity(intent)
                        }
                        1 ->
                            MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                LangComm.getString("lang_key_191"), LangComm.getString("lang_key_59"), null)
                    }

                }
            }
        })
    }

    /**
     * Uses the same endpoint choice, request and status handling as checkBindDevice, but the
     * allowed case runs toBindAct instead of starting an activity, leaving navigation to the
     * caller.
     */
    fun checkBindDeviceWithAdd(ac: Activity,
                               mac: String,
                               deviceType: String,
                               toBindAct:() ->Unit,
                               showLoad: (Boolean) -> Unit,
    ){
        var device_CHECK: String = HttpApi.DEVICE_CHECK
        if (deviceType == "D07") {
            device_CHECK = HttpApi.D07_CHECK
        } else if (deviceType == "T03A") {
            device_CHECK = HttpApi.T03A_CHECK
        }
        showLoad.invoke(true)
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type

        val bean = RequestParameter()
        bean.addParam("mac", mac)
        bean.setUrl(device_CHECK)

        HttpClient.getInstance().postData(bean, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                showLoad.invoke(false)
                MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                    LangComm.getString("http_error_$iStatus"), LangComm.getString("lang_key_59"), null)
            }

            override fun onSuccess(data: BindCheckBean?) {
                showLoad.invoke(false)
                data?.let {
                    when (it.status) {
                        0, 2 -> {
                            toBindAct.invoke()
                        }
                        1 ->
                            MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                LangComm.getString("lang_key_191"), LangComm.getString("lang_key_59"), null)
                    }

                }
            }
        })

    }

}

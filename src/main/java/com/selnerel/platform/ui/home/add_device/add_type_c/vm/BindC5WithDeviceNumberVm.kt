/*
 * Turns a typed device number or a scanned QR code into a bind check. The server's BindCheckBean
 * status then chooses one of three results: an error dialog, a web form in XiexunActivity, or
 * AddC5ThreeActivity carrying the bean and device mode. dealWithQr only publishes the extracted
 * code to qrCode. dealWithQr2 takes the QR text plus a code and sends them to checkC5, which keeps
 * the QR for the status-2 form. Loading is shown from the start of the request until either
 * callback runs.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5ThreeActivity
import com.selnerel.platform.ui.pet.XiexunActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import java.util.Locale

class BindC5WithDeviceNumberVm : BaseViewModel() {
    /**
     * Holds the code that AppUtils.dealWithQrStr extracted from the latest scan.
     */
    private val _qrCode = MutableLiveData<String>()
    var qrCode: LiveData<String> = _qrCode

    /**
     * 用户输入的需要绑定的设备号, 去掉空白并转为大写后检查
     */
    fun checkInputContent(ac: Activity, content: String, deviceMode: String) {
        // Removes all whitespace, including spaces inside the text, then uppercases with the
        // default locale, so " ab 12 " becomes "AB12".
        val txt = content.replace("\\s".toRegex(), "").uppercase(Locale.getDefault())
        if (!TextUtils.isEmpty(txt)) {
            checkC5(ac, txt, "", deviceMode)
        } else {
            // Empty or whitespace-only input never reaches the server.
            ToastView.showWrong(ac, LangComm.getString("lang_key_258"))
        }
    }

    /**
     * 设备检查绑定
     */
    fun checkC5(ac: Activity, mac: String, qr: String, deviceMode: String) {
        setLoading(LoadingInfo(isLoading = true))
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type
        val parameter = RequestParameter()
        // The code is sent under the imei key whether it was typed or scanned.
        parameter.addParam("imei", mac).setUrl(HttpApi.C_BIND_CHECK)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoading = false))
                // The dialog text is looked up by HTTP status; for example, status 500 looks up
                // http_error_500.
                var tip = LangComm.getString("http_error_" + iStatus)
                MyDialog.showOneButton(
                    ac,
                    LangComm.getString("lang_key_424"),
                    tip,
                    LangComm.getString("lang_key_59"),
                    null
                )
            }

            override fun onSuccess(data: BindCheckBean?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null bean from a successful call only closes loading, with no dialog or
                // navigation.
                data?.let {
                    when (data.status) {
                        // Status 1 shows the same message as a rejected status-2 case.
                        1 -> {
                            val tip = LangComm.getString("http_error_80013")
                            MyDialog.showOneButton(
                                ac,
                                LangComm.getString("lang_key_424"),
                                tip,
                                LangComm.getString("lang_key_59"),
                                null
                            )
                        }

                        2 -> {//跳转到叙迅表单
                            // Opens the form for a QR containing http when the base URL contains
                            // test. Otherwise the QR host's second-to-last label must be selnerel,
                            // so a.selnerel.com passes and selnerel.b.com fails. Typed input
                            // passes an empty qr, so it always ends at the dialog.
                            if (qr.contains("http") && (HttpApi.NET_BASE_URL.contains("test") || Uri.parse(qr).host?.lowercase()?.split(".")?.let { it.size >= 2 && it[it.size - 2] == "selnerel" } == true)) {
                                toXieXun(ac, qr)
                            } else {
                                val tip = LangComm.getString("http_error_80013")
                                MyDialog.showOneButton(
                                    ac,
                                    LangComm.getString("lang_key_424"),
                                    tip,
                                    LangComm.getString("lang_key_59"),
                                    null
                                )
                            }
                        }

                        else -> {
                            // Any other status, including 0, opens the next bind step with the
                            // bean and the device mode.
                            ac.startActivity(
                                Intent(
                                    ac,
                                    AddC5ThreeActivity::class.java
                                ).putExtra("bindData", it).putExtra("device_mode", deviceMode)
                            )
                        }
                    }
                }

            }
        })
    }

    //绑定失败 领取
    internal fun toXieXun(ac: Activity, qrStr: String) {
        // The page address is the QR string itself, or a fixed test host when the base URL
        // contains test. The language, user token and a black or white skin (from dark mode) are
        // appended with a leading &, so they join a query string the QR must already carry.
        ac.startActivity(
            Intent(ac, XiexunActivity::class.java)
                .putExtra("web_title", LangComm.getString("lang_key_377"))
                .putExtra("showTitleByNet", true)
                .putExtra("canOneStepBack", false)
                .putExtra(
                    "html", (if (HttpApi.NET_BASE_URL.contains("test")) "http://203.0.113.10:8089"
                        else qrStr) + String.format(
                        "&from=app&lang=%s&accessToken=%s&skin=%s",
                        AppUtils.getSysLang(ac), DataUtils.getInstance(ac).userToke,
                        if (AppUtils.getDarkModeStatus(ac)) "black" else "white"
                    )
                )

        )
    }

    /**
     * @param deviceMode 设备版本
     */
    fun dealWithQr(ac: Activity, qr: String, deviceMode: String) {
        // Only publishes the extracted code to qrCode; no check request is made here.
        val code = AppUtils.dealWithQrStr(qr)
        _qrCode.value = code
    }

    /**
     * Each branch calls checkC5 the same way, sending getCode as the imei and keeping qr for the
     * status-2 form. A QR that contains none of c5, c6 or c9 and is not 15 characters long does
     * nothing.
     */
    fun dealWithQr2(ac: Activity, qr: String, getCode: String, deviceMode: String) {
        if (qr.contains("c5")) {
            checkC5(ac, getCode, qr, deviceMode)
        } else if (qr.contains("c6") || qr.length == 15) {
            checkC5(ac, getCode, qr, deviceMode)
        } else if (qr.contains("c9")) {
            checkC5(ac, getCode, qr, deviceMode)
        }
    }
}

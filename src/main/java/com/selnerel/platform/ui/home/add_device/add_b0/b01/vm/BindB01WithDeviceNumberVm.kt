/*
 * Validates a typed or scanned B01 device number and routes the user based on the server's bind
 * check. checkInputContent strips the input and calls checkB01, which posts the normalised IMEI to
 * HttpApi.B01_CHECK. The reply's status decides where the user goes next: the home screen, a web
 * page or error dialog, or the third bind step. dealWithQr only normalises a QR string and
 * publishes it through qrCode for the screen to observe.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01.vm

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckB01Bean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity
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
import java.util.Locale

class BindB01WithDeviceNumberVm : BaseViewModel() {

    /**
     * Only this view model writes the value, through dealWithQr; observers get the read-only
     * qrCode.
     */
    private val _qrCode = MutableLiveData<String>()

    var qrCode: LiveData<String> = _qrCode


    fun checkInputContent(ac: Activity, content: String, deviceMode: String) {
        // All whitespace is removed and letters are uppercased, so " ab 12 cd" becomes "AB12CD".
        val text = content.replace("\\s".toRegex(), "").uppercase(Locale.getDefault())
        // Input that is empty after stripping shows a toast and sends no request.
        if (!TextUtils.isEmpty(text)) {
          checkB01(ac,text,"",deviceMode)
        } else {
            ToastView.showWrong(ac, LangComm.getString("lang_key_258"))
        }
    }

    private fun checkB01(ac: Activity,imei:String,text:String,deviceMode:String){
        // The value is normalised with AppUtils.dealWithQrStr before it is sent as the "imei"
        // parameter.
        val realImei = AppUtils.dealWithQrStr(imei)
        // Loading is switched on here, and both callbacks switch it off before acting.
        setLoading(LoadingInfo(isLoading = true))
        // The TypeToken keeps the generic type BaseBean<BindCheckB01Bean> so the reply can be
        // parsed.
        val type = object :TypeToken<BaseBean<BindCheckB01Bean>>(){}.type
        val url = HttpApi.B01_CHECK
        val parameter = RequestParameter()
        parameter.addParam("imei", realImei)
            .setUrl(url)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<BindCheckB01Bean>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // The message key is built from the failure status, so status 404 looks up
                    // "http_error_404".
                    MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"), LangComm.getString("http_error_$iStatus"),
                        LangComm.getString("lang_key_59"),null)
                }

                override fun onSuccess(data: BindCheckB01Bean?) {
                   setLoading(LoadingInfo(isLoading = false))
                    // If data is null, loading is cleared and nothing else happens.
                    data?.run {
                        //根据检查结果跳转
                       when(status){
                           1 -> {
                               //直接进入首页
                               ac.startActivity(Intent(ac,HomeActivity::class.java))
                           }
                           2 ->{
                               //二维码为链接时跳转网页
                               if (text.contains("http")) {
                                   toXieXun(ac, text)
                               } else {
                                   MyDialog.showOneButton(ac, LangComm.getString("lang_key_424"),
                                       LangComm.getString("http_error_80013"),
                                       LangComm.getString("lang_key_59"),null)
                               }
                           }
                           else ->{
                               // Any status other than 1 or 2 goes on to the third bind step,
                               // carrying the device mode and the check bean.
                               val intent =Intent()
                               intent.putExtra("device_mode",deviceMode)
                               intent.setClass(ac, AddB01ThreeActivity::class.java)
                               intent.putExtra("bindData",data)
                               ac.startActivity(intent)
                           }
                       }
                    }
                }
            })
    }

    internal fun toXieXun(ac: Activity,qrStr:String){
        val context = ac
        val intent = Intent(context, XiexunActivity::class.java)
        intent.putExtra("web_title", LangComm.getString("lang_key_377"))
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        val isDarkModel = AppUtils.getDarkModeStatus(context)
        val skin = if (isDarkModel) "black" else "white"
        // When NET_BASE_URL contains "test", the fixed address replaces qrStr as the page base.
        val strFormat = if (HttpApi.NET_BASE_URL.contains("test")) {
            "http://203.0.113.10:8089"
        } else {
            qrStr
        }
        // The suffix starts with "&" and is joined straight onto the base. It adds the system
        // language, the stored user token and the skin, which is "black" in dark mode and "white"
        // otherwise.
        val html = strFormat + String.format(
            "&from=app&lang=%s&accessToken=%s&skin=%s"
            , AppUtils.getSysLang(context), DataUtils.getInstance(context).userToke, skin
        )
        intent.putExtra("html", html)
        ac.startActivity(intent)
    }

    /**
     * Only normalises the string and publishes it; no request is sent here.
     */
    fun dealWithQr(ac: Activity, qr: String,deviceMode:String){
        //拿到二维码的内容  整理为可用的内容
        val qrCode: String = AppUtils.dealWithQrStr(qr)
        _qrCode.value = qrCode
    }
}

/*
 * Fetches firmware version data for a device and exposes it as LiveData. getDeviceVersion and
 * getB01Version each post the deviceCode to a different HttpApi endpoint and, on success, set the
 * parsed body into version or versionB01. Observers get nothing on failure, since onFail is empty.
 * checkDeviceVersion instead lets BaseDeviceVm do the lookup and turns the returned updateStatus
 * into a one-button dialog.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken

class B01DeviceDetailsVm : BaseDeviceVm(){
    private val _version = MutableLiveData<DeviceVersionBean>()
    var version: MutableLiveData<DeviceVersionBean> = _version


    private val _versionB01 = MutableLiveData<AntiDropVersionDTO>()
    var versionB01: MutableLiveData<AntiDropVersionDTO> = _versionB01



    fun getDeviceVersion(ac: Activity, deviceCode: String) {
        // The TypeToken keeps the generic BaseBean<DeviceVersionBean> type at runtime so Gson can
        // parse the envelope. OkHttpCallBck then passes onSuccess the inner DeviceVersionBean.
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
            }
            override fun onSuccess(data: DeviceVersionBean) {
                // LiveData.setValue is only allowed on the main thread, so this depends on
                // OkHttpCallBck calling onSuccess there.
                _version.setValue(data)
            }
        })
    }
    fun getB01Version(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<AntiDropVersionDTO>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.NETD2_ANTIDROP_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<AntiDropVersionDTO>(type) {
            override fun onFail(iStatus: Int, msg: String) {
            }
            override fun onSuccess(data: AntiDropVersionDTO) {
                _versionB01.setValue(data)
            }
        })
    }


    /**
     * Holds B01_4BaseVm.instance, and LossSettingActivity observes b01Details through this field.
     */
    var instance:B01_4BaseVm= B01_4BaseVm.instance

    private val _version2 = MutableLiveData<String>()
    var version2: LiveData<String> = _version2


    fun checkDeviceVersion(ac: Activity, deviceCode: String) {
        super.checkDeviceVersion(ac, deviceCode) { version ->
            val intValue = version.updateStatus
            // Status 2 gets the lang_key_947 message, while 0 and every other value fall to
            // lang_key_622, so a status of 1 shows the same dialog as 0. All three dialogs share
            // the lang_key_424 title and the lang_key_59 button, and each passes null as the last
            // argument.
            if (intValue == 0) {
                MyDialog.showOne(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_622"),
                    LangComm.getString("lang_key_59"),
                    null
                )
            } else if (intValue == 2) {
                MyDialog.showOne(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_947"),
                    LangComm.getString("lang_key_59"),
                    null
                )
            } else {
                MyDialog.showOne(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_622"),
                    LangComm.getString("lang_key_59"),
                    null
                )
            }
        }
    }
}

/*
 * Adds device renaming through the HTTP API and a timed update counter to the device-info view
 * model. changeName first checks the name. It then shows loading, posts the device code and name,
 * clears loading and reports the result through changeSuc. startUpdate counts once a second on a
 * background coroutine until progress passes max, then sets updateStatus to true on the main
 * thread. stopUpdate ends the count early by moving progress past max.
 */
package com.selnerel.platform.ui.device.type_t.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TypeTDeviceInfoVm : DeviceGetInfoVm() {
    internal val _changeSuc = MutableLiveData<Boolean>()
    var changeSuc: LiveData<Boolean> = _changeSuc
    internal val _updateStatus = MutableLiveData<Boolean>()
    var updateStatus: LiveData<Boolean> = _updateStatus

    fun changeName(ac: Activity, name: String, deviceCode: String) {
        // A name that fails the check with limit 24 gets a one-button dialog and an early return,
        // so no loading state is shown and no request is sent.
        if (!AppUtils.isFilterEmjoyEditText(name, 24)) {
            MyDialog.showOneButton(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_948"),
                    LangComm.getString("lang_key_59"),
                    null
            )
            return
        }
        setLoading(LoadingInfo(null, true))
        // TypeToken keeps the generic type BaseBean<Any?> at runtime so the callback can parse the
        // response envelope despite erasure.
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
                .addParam("deviceName", name)
                .setUrl(HttpApi.UPDATE_DEV_NAME)
        HttpClient.getInstance()
                .postData(parameter, object : OkHttpCallBck<Any?>(type) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(null, false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                        _changeSuc.value = false
                    }

                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(null, false))
                        _changeSuc.value = true
                    }
                })
    }

    /**
     * progress is shared by the counting coroutine and stopUpdate.
     */
    private var progress = 0
    private var max = 20

    fun startUpdate() {
        progress = 0
        viewModelScope.launch(Dispatchers.Default) {
            // With max 20 the loop runs while progress is 0 through 20, which is 21 increments and
            // about 21 seconds before updateStatus fires.
            while (progress <= max) {
                progress++
                delay(1000)

            }
            // LiveData value must be set on the main thread, hence the switch from
            // Dispatchers.Default.
            withContext(Dispatchers.Main) { _updateStatus.value = true }
        }
    }

    fun stopUpdate() {
        // Setting progress to 21 fails the loop check after the current delay ends, so
        // updateStatus still becomes true, just sooner.
        progress = max + 1
    }


}

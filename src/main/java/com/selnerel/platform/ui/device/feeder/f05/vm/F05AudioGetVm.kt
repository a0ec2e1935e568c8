/*
 * Holds the state and network calls for one device's ringtone: checking whether one exists,
 * deleting it and playing it. Each call turns loading on, posts an HTTP request, and turns loading
 * off in both the success and failure callbacks. getAudio stores the device that deleteAudio later
 * marks as having no audio, and both publish to audioBean. playAudio changes no state, and
 * deleteAudio only updates the device after getAudio has run.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken

class F05AudioGetVm : BaseViewModel() {

    /**
     * 获取铃声
     */
    fun getAudio(ac: Activity, dev: HomeDevice) {
        // The token lets the callback parse a BaseBean wrapping CommonMsg into the typed data it
        // receives.
        val typeToken = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        setLoading(LoadingInfo(loadingStatus = true))
        device = dev
        val parameter = RequestParameter().apply {
            addParam("devUid", dev.devUid)
            setUrl(HttpApi.GET_ONLINESTATUS)
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(typeToken) {
            override fun onFail(iStatus: Int, msg: String) {
                // Failure is only logged here, while the other calls show a toast, so audioBean
                // keeps its last value.
                AppLog.Loge("获取状态",msg)
                setLoading(LoadingInfo(loadingStatus = false))
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                setLoading(LoadingInfo(loadingStatus = false))
                if (data != null) {
                    AppLog.Loge("获取状态",data.msg)
                    // These are substring checks, so the prefixed forms would also match the plain
                    // ones; for example "lowpower_audionone" contains "audionone", and both
                    // branches set false.
                    if (data.msg.contains("lowpower_audionone")) {
                        device?.hasAudio = false
                    } else if (data.msg.contains("lowpower_audioexist")) {
                        device?.hasAudio = true
                    } else if (data.msg.contains("audionone")) {
                        device?.hasAudio = false
                    } else if (data.msg.contains("audioexist")) {
                        device?.hasAudio = true
                    }
                    // If no pattern matches, hasAudio keeps its previous value and that value is
                    // posted again. A null body posts nothing.
                    _audioBean.value = device?.hasAudio
                }
            }

        })
    }

    fun deleteAudio(ac: Activity, devUid: String) {
        // The same fixed index is sent here and in playAudio, as the string "1".
        val index = DEFAULT_INT_SELECT_INDEX
        val typeToken = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        setLoading(LoadingInfo(loadingStatus = true))
        val parameter = RequestParameter().apply {
            addParam("devUid", devUid)
            addParam("index", index.toString())
            setUrl(HttpApi.DEL_AUDIO)
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(typeToken) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loadingStatus = false))
                // Shows the failure's status code and message, and leaves audioBean and the device
                // unchanged.
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                setLoading(LoadingInfo(loadingStatus = false))
                // Posts null rather than false. A retcode other than 20000 shows a generic error and
                // changes nothing; a null body is not checked and counts as deleted.
                if (data != null && data.retcode.toInt() != 20000) {
                    ToastView.showWrong(ac, LangComm.getString("http_error_unknow"))
                    return
                }
                _audioBean.value = null
                device?.hasAudio = false
            }
        })
    }

    fun playAudio(ac: Activity, devUid: String) {

        val index = DEFAULT_INT_SELECT_INDEX
        val typeToken = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        setLoading(LoadingInfo(loadingStatus = true))
        val parameter = RequestParameter().apply {
            addParam("devUid", devUid)
            addParam("index", index.toString())
            setUrl(HttpApi.F03_PLAY_AUDIO)

        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(typeToken) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loadingStatus = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                setLoading(LoadingInfo(loadingStatus = false))
                if (data != null) {
                    // Only a retcode of 20000 counts as success. Any other code shows a generic
                    // error, and a null body shows nothing.
                    if (data.retcode.toInt() != 20000){
                        ToastView.showWrong(ac, LangComm.getString("http_error_unknow"))
                    }
                }
            }
        })

    }

    /**
     * Set only by getAudio, so a deletion before any query leaves no device to update.
     */
    private var device: HomeDevice? = null
    val DEFAULT_INT_SELECT_INDEX = 1

    private val _audioBean: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read-only view for observers: true or false from getAudio, and null after a successful
     * delete.
     */
    var audioBean: LiveData<Boolean> = _audioBean
}

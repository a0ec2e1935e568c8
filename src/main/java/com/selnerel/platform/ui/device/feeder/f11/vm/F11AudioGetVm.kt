/*
 * Fetches, plays and deletes a feeder device's audio over HTTP, and publishes the results through
 * LiveData for a screen to observe. Each method turns loading on and posts deviceCode through the
 * shared HttpClient; play and delete also send operationStatus. Both the success and failure
 * callbacks then turn loading off, and a failure also shows a toast with the error. getAudio and
 * deleteAudio share audioBean: a fetch fills it and a delete resets it to null, while playAudio
 * writes only to playTimes.
 */
package com.selnerel.platform.ui.device.feeder.f11.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.feeder.activity.F11.AudioBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class F11AudioGetVm : BaseViewModel(){
    /**
     * Holds the last fetched audio. It becomes null after a delete, or after a fetch whose success
     * carried no data.
     */
    private val _audioBean = MutableLiveData<AudioBean>()
    var audioBean: LiveData<AudioBean> = _audioBean


    //播放时长（毫秒）
    private val _playTimes = MutableLiveData<Int>()
    var playTimes: LiveData<Int> = _playTimes

    //请求音频
    fun getAudio(ac: Activity, deviceCode: String){
        // The Gson TypeToken keeps the generic BaseBean<AudioBean> type at runtime so the callback
        // can parse the wrapped payload.
        val type = object : TypeToken<BaseBean<AudioBean>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode",deviceCode).setUrl(HttpApi.QUERY_AUDIO_F11)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<AudioBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
                override fun onSuccess(data: AudioBean?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // A success with null data also clears any audio shown before.
                    _audioBean.value = data
                }
            })
    }

    //post 请求播放音频
    fun playAudio(ac: Activity, deviceCode: String, operationStatus: Int){
        val type = object : TypeToken<BaseBean<AudioBean>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        // Posts to the same endpoint as deleteAudio; only the caller's operationStatus value and
        // the response type differ.
        parameter.addParam("deviceCode",deviceCode).addParam("operationStatus",operationStatus.toString()).setUrl(HttpApi.START_AUDIO_F11)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<AudioBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
                override fun onSuccess(data: AudioBean?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // Null data leaves playTimes unchanged, so observers keep the previous
                    // duration.
                    if (data != null) {
                        // Scaled by 1000 into milliseconds, e.g. an audioDuration of 15 becomes
                        // 15000.
                        _playTimes.value = data.audioDuration * 1000
                    }
                }
            })
    }

    //删除音频
    fun deleteAudio(ac: Activity, deviceCode: String,operationStatus:Int){
        // The response payload is never read, so it is parsed only as Any.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode",deviceCode).addParam("operationStatus",operationStatus.toString()).setUrl(HttpApi.START_AUDIO_F11)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isLoading = false))
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(isLoading = false))
                    // Nulling audioBean tells observers that no audio remains, the same state
                    // getAudio gives when the server returns none.
                    _audioBean.value = null
                }
            })
    }
}

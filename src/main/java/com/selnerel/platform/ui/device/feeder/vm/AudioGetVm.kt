/*
 * Loads a device's audio list, asks the device to play one clip and removes clips marked for
 * deletion, each through a POST request sent via the shared HttpClient. Every call raises the
 * loading state from BaseViewModel before sending and lowers it in the callback, and every failure
 * shows a toast built from the status and message. deleteAudio reads and edits the list held in
 * _audioList in place, so getAudioData must have filled it first or deletion does nothing.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.ListAudioBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioGetVm : BaseViewModel() {
    private val _audioList = MutableLiveData<ListAudioBean>()
    /**
     * Points at the same object as the private backing field, so observers of this property see
     * every value set on _audioList.
     */
    var audioList: MutableLiveData<ListAudioBean> = _audioList

    fun getAudioData(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(loading = true))
        // The TypeToken carries the full generic type, so the callback can parse the BaseBean
        // envelope and hand onSuccess the inner ListAudioBean, which may be null.
        val type = object : TypeToken<BaseBean<ListAudioBean>>() {}.type
        val postParameter = RequestParameter()
        postParameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.GET_AUDIO_LIST)
        HttpClient.getInstance().postData(postParameter, object : OkHttpCallBck<ListAudioBean?>(type) {
            override fun onSuccess(res: ListAudioBean?) {
                setLoading(LoadingInfo(loading = false))
                _audioList.value = res
            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    fun playAudio(ac: Activity, deviceCode: String, audioId: String) {
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        val postParameter = RequestParameter()
        postParameter.addParam("deviceCode", deviceCode)
            .addParam("audioId", audioId)
            .setUrl(HttpApi.PLAY_AUDIO)
        HttpClient.getInstance().postData(postParameter, object : OkHttpCallBck<Any?>(type) {
            override fun onSuccess(res: Any?) {
                // Loading stays up for 1.5 seconds after the server accepts the play request; the
                // delay suspends inside viewModelScope instead of blocking, and it is cancelled if
                // the ViewModel is cleared.
                viewModelScope.launch {
                    delay(1500)
                    setLoading(LoadingInfo(loading = false))
                }
            }


            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    private val deleteList = arrayListOf<Int>()
    fun deleteAudio(ac: Activity, deviceCode: String) {
        // Returns without showing loading when the list is missing or no item has its delete flag
        // set; comparing with != true treats a null result the same as false.
        if (_audioList.value?.audioMsgList?.any { it.delete } != true) return
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        // One REMOVE_AUDIO request is sent per flagged item, so three marked items give three
        // separate requests and three callbacks.
        _audioList.value?.audioMsgList?.forEach { bean ->
            if (bean.delete) {
                val postParameter = RequestParameter()
                postParameter.addParam("deviceCode", deviceCode)
                    .addParam("audioId", bean.audioId)
                    .setUrl(HttpApi.REMOVE_AUDIO)
                HttpClient.getInstance()
                    .postData(postParameter, object : OkHttpCallBck<Any?>(type) {
                        override fun onSuccess(res: Any?) {
                            setLoading(LoadingInfo(loading = false))
                            // The item is removed from the existing list in place; assigning the
                            // same value again is what makes LiveData notify observers, because
                            // the in-place edit alone does not.
                            _audioList.value?.audioMsgList?.remove(bean)
                            _audioList.value = _audioList.value
                        }

                        override fun onFail(iStatus: Int, msg: String) {
                            setLoading(LoadingInfo(loading = false))
                            ToastView.ToastDefault(ac, iStatus, msg)
                        }
                    })
            }
        }
    }

}

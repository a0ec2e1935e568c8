/*
 * Gives the F11 audio screen a freshly constructed AudioBean through LiveData. The play and delete
 * actions only show a centered toast with a localized message.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.feeder.activity.F11.AudioBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.utils.LangComm

class F11UnrealAudioGetVm :BaseViewModel(){
    private val _audioBean = MutableLiveData<AudioBean>()

    /**
     * This is a read-only view of _audioBean, and each getAudio call replaces its value with a new
     * default AudioBean.
     */
    var audioBean: LiveData<AudioBean> =_audioBean

    private val _playTimes= MutableLiveData<Int>()
    var playTimes: LiveData<Int> =_playTimes
    fun getAudio(ac: Activity, deviceCode: String) {
        val audio =AudioBean()
        _audioBean.value = audio
    }

    fun playAudio(ac :Activity,deviceCode :String,operationStatus :Int){

        ToastView.centerShow(ac, LangComm.getString("lang_key_1080"))
    }

    fun deleteAudio(ac :Activity,deviceCode :String,operationStatus :Int){
        ToastView.centerShow(ac, LangComm.getString("lang_key_1080"))
    }
}

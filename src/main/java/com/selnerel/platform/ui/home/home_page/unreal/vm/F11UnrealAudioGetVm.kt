/*
 * Provides the F11 audio view model for trial mode: getAudio publishes a default AudioBean, while
 * playAudio and deleteAudio only show a centered toast saying the feature is unavailable in trial
 * mode.
 */
package com.selnerel.platform.ui.home.home_page.unreal.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.feeder.activity.F11.AudioBean
import com.selnerel.platform.selfview.ToastView

class F11UnrealAudioGetVm: BaseViewModel() {
    private val _audioBean= MutableLiveData<AudioBean>()
    var audioBean: LiveData<AudioBean> = _audioBean
    // 内部可变的LiveData
    private val _playTimes = MutableLiveData<Int>()
    // 外部只读的LiveData视图
    var playTimes: LiveData<Int> = _playTimes
    fun getAudio(ac: Activity, deviceCode:String){
        // Both arguments are ignored; each call posts a new default instance, so observers fire
        // every time.
        var bean = AudioBean()
        _audioBean.value = bean
    }

    fun playAudio(
        ac: Activity,
        deviceCode: String,
        operationStatus: Int) {

        ToastView.centerShow(ac,"体验模式此功能不可用")
    }
    fun deleteAudio(ac: Activity, deviceCode:String, operationStatus: Int) {
        ToastView.centerShow(ac,"体验模式此功能不可用")
    }
}

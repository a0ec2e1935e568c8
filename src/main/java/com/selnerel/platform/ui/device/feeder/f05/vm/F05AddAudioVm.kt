/*
 * Runs audio recording for a device in two flows and reports progress through LiveData. The first
 * flow posts a start command for a deviceCode, counts up to ten seconds, and then posts the stop
 * command. The second flow starts recording for a devUid, then polls a key endpoint once a second
 * until it reports done or runs out of attempts. Both flows end in stopTime, which posts a
 * GetAudioBean on EventBus carrying the edit flag and clears the recording flag. That flag also
 * controls the counter loops, so clearing it ends them.
 */
package com.selnerel.platform.ui.device.feeder.f05.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class F05AddAudioVm : BaseViewModel() {
    /**
     * The flag is copied into the GetAudioBean that stopTime posts, so it must be set before
     * recording finishes.
     */
    fun setIsEdit(isEd: Boolean){
        isF05EditFeedPlan = isEd
    }
    /**
     * F11开始录
     */
    fun startRecord(ac: Activity, deviceCode: String) {
        val type: Type = object : TypeToken<BaseBean<Any>>() {}.type

        //开启加载状态
        setLoading(LoadingInfo(show = true))
        // Start and stop post to the same endpoint; operationStatus "1" here starts recording, and
        // "2" in stopRecord stops it.
        val requestParameter = RequestParameter().apply {
            addParam("deviceCode", deviceCode)
                .addParam("operationStatus", "1")
                .setUrl(HttpApi.START_AUDIO_F11)
        }

        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(show = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(show = false))
                // This must come before startTime, because its loop runs only while the flag is
                // true.
                _isRecording.value = true
                startTime(ac, deviceCode)
            }
        })
    }

    fun stopRecord(ac: Activity, deviceCode: String) {
        val type: Type = object : TypeToken<BaseBean<Any>>() {}.type

        //开启加载状态
        setLoading(LoadingInfo(show = true))
        val requestParameter = RequestParameter().apply {
            addParam("deviceCode", deviceCode)
                .addParam("operationStatus", "2")
                .setUrl(HttpApi.START_AUDIO_F11)
        }

        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(show = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            // The loading indicator stays on here; stopTime hides it after its delays.
            override fun onSuccess(data: Any?) {
                stopTime()
            }
        })
    }

    fun f05StartRecord(ac: Activity, devUid: String) {
        setLoading(LoadingInfo(show = true))
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val requestParameter = RequestParameter().apply {
            addParam("devUid", devUid)
                .setUrl(HttpApi.START_RECORD)
        }
        HttpClient.getInstance().postData(
            requestParameter,
            object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(show = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    setLoading(LoadingInfo(show = false))
                    if (null == data) return
                    // retcode is parsed and compared with RET_SUCCESS (20000). On a match, the
                    // counter starts and key polling begins with 15 attempts.
                    if (Integer.valueOf(data.retcode) == RET_SUCCESS) {
                        startTimeF05(ac)
                        getCk(ac, devUid, data.ckey, 15)
                    } else {
                        _isRecording.value = false
                        ToastView.showWrong(ac, LangComm.getString("http_error_unknow"))
                    }
                }
            })
    }

    /**
     * Each call waits one second on the IO dispatcher before posting. A rescode of 15 triggers a
     * recursive call with one attempt fewer, so one recording makes at most reGetTimes key
     * requests, about a second apart.
     */
    internal fun getCk(ac: Activity, devUid: String, cKey: String, reGetTimes: Int) {
        /*
            10:成功
	        15：未完成，继续尝试
        */
        val type = object : TypeToken<BaseBean<D2JsonBean.CkeyResp>>() {}.type

        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            val requestParameter = RequestParameter().apply {
                addParam("devUid", devUid)
                    .addParam("ckey", cKey)
                    .setUrl(HttpApi.GET_CKEY)
            }
            HttpClient.getInstance().postData(
                requestParameter,
                object : OkHttpCallBck<D2JsonBean.CkeyResp>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        ToastView.ToastDefault(ac, iStatus, msg)
                        AppLog.Loge("luyin", msg)
                        _isRecording.value = false
                    }

                    override fun onSuccess(data: D2JsonBean.CkeyResp?) {
                        AppLog.Loge("luyin", "onSuccess")
                        if (null == data) {
                            _isRecording.value = false
                            return
                        }
                        val rescode = data.rescode
                        val continueF = isContinue(rescode)
                        // Worked example: starting from 15, the call that receives reGetTimes 1
                        // computes re 0. Even a rescode of 15 then falls to the else branch and is
                        // reported as a failure.
                        var re = reGetTimes - 1
                        if (re > 0 && continueF == 1) {
                            getCk(ac, devUid, cKey, re)
                        } else {
                            // Only 10 counts as success; any other code, including a final 15,
                            // shows the error and ends recording.
                            if (rescode == 10) {
                                //录制成功
                                stopTime()
                            } else {
                                ToastView.showWrong(ac, LangComm.getString("lang_key_175"))
                                _isRecording.value = false
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns 1 for 15 (unfinished, keep trying) and 0 for every other code.
     */
    fun isContinue(resp: Int): Int {
        return if (resp == 15) 1 else 0
    }

    /**
     * Counts elapsed seconds, capped at 10, but never stops by itself. It runs until getCk's
     * outcome clears _isRecording, either through stopTime or through a failure branch.
     */
    internal fun startTimeF05(ac: Activity) {
        _isRecording.value = true
        mTime = 0
        viewModelScope.launch {
            while (_isRecording.value == true) {
                mTime++
                if (mTime >= 10) {
                    mTime = 10
                }
                _recordingTime.value = mTime
                delay(1000)
            }
        }
    }

    /**
     * Assumes _isRecording is already true. After the tick that reaches 10, it waits one more
     * second, calls stopRecord, and exits. The stop is therefore sent about ten seconds after the
     * start, with recordingTime reading 10. If the flag is cleared earlier, the loop ends without
     * sending a stop.
     */
    internal fun startTime(ac: Activity, deviceCode: String) {
        //录音最多10s，到10s后停止录音
        mTime = 0
        viewModelScope.launch {
            while (_isRecording.value == true) {
                mTime++
                if (mTime >= 10) {
                    mTime = 10
                }
                _recordingTime.value = mTime
                delay(1000)
                if (mTime >= 10) {
                    stopRecord(ac, deviceCode)
                    break
                }
            }
        }
    }

    /**
     * Waits 1 s, posts the bean, waits 0.5 s, and only then hides loading and clears the flag.
     * Clearing the flag last keeps the startTimeF05 counter running until the end.
     */
    internal fun stopTime() {
        viewModelScope.launch {
            delay(1000)
            val getAudioBean = GetAudioBean()
            getAudioBean.isEditFeedPlan = isF05EditFeedPlan
            EventBus.getDefault().post(getAudioBean)
            delay(500)
            setLoading(LoadingInfo(show = false))
            _isRecording.value = false
        }
    }

    /**
     * Shared by both counter loops; each start resets it to 0.
     */
    private var mTime = 0
    private var isF05EditFeedPlan = false
    private val _recordingTime = MutableLiveData<Int>()
    var recordingTime: LiveData<Int> = _recordingTime
    /**
     * Public and mutable, written by the network callbacks and read by the counter loops as their
     * stop condition.
     */
    val _isRecording = MutableLiveData<Boolean>()
    var isRecording: LiveData<Boolean> = _isRecording
    /**
     * Compared only against the parsed retcode in f05StartRecord.
     */
    val RET_SUCCESS = 20000;
}

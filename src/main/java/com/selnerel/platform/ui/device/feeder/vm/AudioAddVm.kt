/*
 * Recording state lives in recorder, timer, file and seconds, and the page watches it through
 * three LiveData values. startRecordingAudio writes an AAC file to the cache folder and starts a
 * once-a-second timer that stops the recording at MAX_SECONDS; playSound and stopPlay manage one
 * MediaPlayer over that file. Saving uploads the file, takes the first returned URL and posts it,
 * with the name and the seconds, to the add-audio API.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.GetAudioBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Records a feeding sound on the phone (at most MAX_SECONDS), plays it back, and saves it to a
 * feeder: the file is uploaded, then added to the device under the chosen name.
 */
open class AudioAddVm : BaseViewModel() {

    /**
     * Each private MutableLiveData is set here and exposed as read-only LiveData; setting value
     * needs the main thread, which viewModelScope's timer runs on.
     */
    private val _isRecording = MutableLiveData<Boolean>()
    var isRecording: LiveData<Boolean> = _isRecording
    private val _recordingTime = MutableLiveData<Int>()
    var recordingTime: LiveData<Int> = _recordingTime
    private val _listeningDone = MutableLiveData<Boolean>()
    var listeningDone: LiveData<Boolean> = _listeningDone
    /**
     * Non-null exactly while a recording runs, which makes it the guard for both starting and
     * stopping.
     */
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var timer: Job? = null
    /**
     * Holds the latest recording; it is deleted when a new recording starts, when deleteAudio runs
     * or when stopping fails.
     */
    protected var file: File? = null
    /**
     * Whole seconds counted by the timer and sent as audioDuration, so a recording stopped at 3.8
     * s reports 3.
     */
    protected var seconds = 0

    fun startRecordingAudio(ac: Activity) {
        if (recorder != null) return
        // The previous recording is deleted before a new one starts, so the view model keeps at
        // most one of these files.
        file?.delete()
        val out = File(ac.cacheDir, "record_${System.currentTimeMillis()}.aac")
        try {
            // also stores the recorder before prepare and start, so the catch below can release
            // one that failed during setup.
            recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            ToastView.centerShow(ac, LangComm.getString("lang_key_49"))
            return
        }
        // file and the counters change only after start has succeeded.
        file = out
        seconds = 0
        _recordingTime.value = 0
        _isRecording.value = true
        // The timer ticks once a second, and with MAX_SECONDS at 10 it stops the recording itself
        // after the tenth tick; cancelling the job ends it early.
        timer = viewModelScope.launch {
            while (seconds < MAX_SECONDS) {
                delay(1000)
                seconds++
                _recordingTime.value = seconds
            }
            stopRecordingAudio(false)
        }
    }

    /** Stops a running recording and keeps what was recorded; leaving tells a stop because the page left. */
    fun stopRecordingAudio(leaving: Boolean) {
        // Returns at once when nothing is recording, so a second stop, or the timer's own call
        // after a manual stop, does nothing.
        val r = recorder ?: return
        recorder = null
        timer?.cancel()
        try {
            // MediaRecorder.stop throws when no audio was captured, as when it is called right
            // after start; the unusable file is then deleted so that play and save find nothing.
            r.stop()
        } catch (e: Exception) {
            file?.delete()
            file = null
        }
        // The recorder is released on both paths.
        r.release()
        _isRecording.value = false
    }

    fun playSound(ac: Activity) {
        val f = file ?: return
        // Any earlier player is released first, so only one plays at a time.
        stopPlay()
        try {
            player = MediaPlayer().also { player = it }.apply {
                setDataSource(f.absolutePath)
                // Playing to the end releases the player and sets listeningDone back to true.
                setOnCompletionListener { stopPlay() }
                prepare()
                start()
            }
            _listeningDone.value = false
        } catch (e: Exception) {
            // A file that cannot be played just leaves playback stopped.
            stopPlay()
        }
    }

    fun stopPlay() {
        player?.release()
        player = null
        // Posts true even when nothing was playing.
        _listeningDone.value = true
    }

    fun deleteAudio() {
        stopPlay()
        file?.delete()
        file = null
    }

    fun setLoad(show: Boolean) {
        setLoading(LoadingInfo(show = show))
    }

    /**
     * Checks the name and saves the recording under it; the page closes once the feeder has it.
     */
    open fun judeAudioName(ac: Activity, name: String, deviceCode: String) {
        val f = file
        if (name.isBlank() || f == null || !f.isFile) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_790"))
            return
        }
        setLoad(true)
        val type = object : TypeToken<BaseBean<List<String>>>() {}.type
        HttpClient.getInstance().upFiles(HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files", listOf(f),
            object : OkHttpCallBck<List<String>?>(type) {
                override fun onSuccess(data: List<String>?) {
                    // Only the first uploaded URL is used, and an empty or null list just hides
                    // loading without a message.
                    val url = data?.firstOrNull()
                    if (url == null) {
                        setLoad(false)
                        return
                    }
                    // The name is trimmed, so "  bark " is stored as "bark".
                    addAudio(ac, deviceCode, name.trim(), url)
                }

                override fun onFail(code: Int, msg: String) {
                    setLoad(false)
                    ToastView.ToastDefault(ac, code, msg)
                }
            })
    }

    private fun addAudio(ac: Activity, deviceCode: String, name: String, url: String) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // seconds is read when the request is built, so it is the length of the last recording.
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("audioName", name)
            .addParam("audioUrl", url)
            .addParam("audioDuration", seconds.toString())
            .setUrl(HttpApi.ADD_AUDIO)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onSuccess(data: Any?) {
                setLoad(false)
                // A GetAudioBean event goes to EventBus subscribers before the page closes.
                EventBus.getDefault().post(GetAudioBean())
                ac.finish()
            }

            override fun onFail(code: Int, msg: String) {
                setLoad(false)
                ToastView.ToastDefault(ac, code, msg)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Ends any running recording and frees the player when the view model goes away.
        stopRecordingAudio(true)
        player?.release()
    }

    companion object {
        /**
         * The cap on a recording's length in seconds, which the timer enforces.
         */
        const val MAX_SECONDS = 10
    }
}

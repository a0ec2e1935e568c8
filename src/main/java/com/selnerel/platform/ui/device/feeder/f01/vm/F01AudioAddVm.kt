package com.selnerel.platform.ui.device.feeder.f01.vm

import android.app.Activity
import android.content.Intent
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.vm.AudioAddVm
import com.selnerel.platform.utils.LangComm

/**
 * The A06 feeder's recording page: the sound is recorded as for the other feeders, and saving
 * hands the file, its size and its name back to the audio list, which sends it to the feeder.
 */
class F01AudioAddVm : AudioAddVm() {

    fun startRecorder(ac: Activity) = startRecordingAudio(ac)

    fun stopRecorder() = stopRecordingAudio(false)

    override fun judeAudioName(ac: Activity, name: String, deviceCode: String) {
        val f = file
        if (name.isBlank() || f == null || !f.isFile) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_790"))
            return
        }
        ac.setResult(
            Activity.RESULT_OK, Intent()
                .putExtra(FILEPATH, f.absolutePath)
                .putExtra(RECORDSIZE, f.length().toInt())
                .putExtra(AUDIONAME, name.trim())
        )
        ac.finish()
    }

    companion object {
        const val FILEPATH = "file_path"
        const val RECORDSIZE = "record_size"
        const val AUDIONAME = "audio_name"
    }
}

/*
 * Receives file-recording progress and state changes, which HsyManager delivers on the main thread
 * after setIRecordingVideo.
 */
package com.selnerel.platform.ui.huoshanyun.hsy

import com.ss.bytertc.engine.data.RecordingProgress
import com.ss.bytertc.engine.type.RecordingState

interface IRecordingVideo {
    /**
     * 录制进度的回调
     */
    fun onRecording(progress: RecordingProgress?)
    /**
     * 录制过程中状态的回调
     */
    fun onRecordingState(state: RecordingState)
}

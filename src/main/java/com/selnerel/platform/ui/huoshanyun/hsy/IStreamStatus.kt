/*
 * Listener for remote video state changes; HsyManager passes only a non-null key and state.
 */
package com.selnerel.platform.ui.huoshanyun.hsy

import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.type.RemoteVideoState

interface IStreamStatus {
    fun onStreamStatus(streamKey: RemoteStreamKey, videoState: RemoteVideoState)
}

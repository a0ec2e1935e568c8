/*
 * Channel number with its VideoMirrorMode; the mode is mutable while the channel stays fixed.
 */
package com.tutk.bean

import com.tutk.IOTC.status.VideoMirrorMode

data class TGetVideoMirror(val channel: Int, var mode: VideoMirrorMode)

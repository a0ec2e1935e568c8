/*
 * Groups an RTC room with its id, uid, video view and recording flag.
 */
package com.selnerel.platform.bean

import android.view.TextureView

import com.ss.bytertc.engine.RTCRoom

class RoomBean {
    lateinit var rtcRoom: RTCRoom
    lateinit var roomId: String
    var uid: String? = null
    var textureView: TextureView? = null
    var recording: Boolean = false
}

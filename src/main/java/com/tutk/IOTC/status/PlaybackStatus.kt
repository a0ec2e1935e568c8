/*
 * Maps each playback command or state to the integer code held in its status field.
 */
package com.tutk.IOTC.status

enum class PlaybackStatus(val status: Int) {

    PAUSE(0x0),

    STOP(0x1),

    STEPFORWARD(0x2),

    STEPBACKWARD(0x3),

    FORWARD(0x4),

    BACKWARD(0x5),

    SEEKTIME(0x6),

    END(0x7),

    START(0x10),

    PLAYING(0x11),

    ERROR(0x12)

}

/*
 * Names two voice modes as plain constants with no integer code attached.
 */
package com.tutk.IOTC.status

enum class VoiceType {
    TWO_WAY_VOICE,
    ONE_WAY_VOICE
}

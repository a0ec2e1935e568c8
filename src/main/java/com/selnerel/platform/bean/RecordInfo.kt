/*
 * Holds distance, speedTime and speed as lateinit strings, so toString throws until all three are
 * assigned.
 */
package com.selnerel.platform.bean

class RecordInfo {
    lateinit var distance: String
    lateinit var speedTime: String
    lateinit var speed: String

    override fun toString(): String {
        return "RecordInfo(distance='$distance', speedTime='$speedTime', speed='$speed')"
    }
}

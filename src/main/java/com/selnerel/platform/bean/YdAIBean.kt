/*
 * Holds four nullable strings tying an AI uid and secret to a device uid and BLE MAC.
 */
package com.selnerel.platform.bean

class YdAIBean {
    var yidongAiUid: String? = null
    var yidongAiSecret: String? = null
    var devUid: String? = null
    var bleMac: String? = null

    override fun toString(): String {
        return "YdAIBean(yidongAiUid=$yidongAiUid, yidongAiSecret=$yidongAiSecret, devUid=$devUid, bleMac=$bleMac)"
    }


}

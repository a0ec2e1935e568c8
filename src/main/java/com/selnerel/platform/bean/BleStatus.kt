/*
 * Pairs a status code with a MAC; toString prints both.
 */
package com.selnerel.platform.bean

class BleStatus(status:Int,mac:String) {
    var mStatus = status

    var mMac = mac

    override fun toString(): String {
        return "BleStatus(mStatus=$mStatus, mMac='$mMac')"
    }
}

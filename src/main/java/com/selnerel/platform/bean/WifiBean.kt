/*
 * Describes one Wi-Fi network: name, connection flag, password, BSSID, frequency and band.
 */
package com.selnerel.platform.bean

class WifiBean {
    /**
     * toString reads this, so it throws if the name was never assigned.
     */
    lateinit var wifiName: String
    var isConnect: Boolean = false
    var pwd: String? = null
    var bssid: String? = ""
    var frequency: Int = 0
    var is5G: Boolean = false //是否是5g频段

    /**
     * Leaves pwd and is5G out of the text.
     */
    override fun toString(): String {
        return "WifiBean(wifiName='$wifiName', isConnect=$isConnect, bssid=$bssid, frequency=$frequency)"
    }
}

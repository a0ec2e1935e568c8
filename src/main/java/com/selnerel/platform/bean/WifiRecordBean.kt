/*
 * Pairs a Wi-Fi name, set before reading, with an optional password.
 */
package com.selnerel.platform.bean

class WifiRecordBean {
    lateinit var wifiName: String
    var wifiPwd: String? = null
}

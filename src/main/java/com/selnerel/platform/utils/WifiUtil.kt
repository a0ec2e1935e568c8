/*
 * Reads the connected Wi-Fi network's name, BSSID, frequency and gateway address from WifiManager.
 * getConnectWifi falls back to the configured networks when the connection info has no SSID, and
 * always returns a bean, whose name is empty if nothing matched.
 */
package com.selnerel.platform.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.text.format.Formatter
import com.selnerel.platform.bean.WifiBean

object WifiUtil {
    const val DEV_AP_NAME = "SELNEREL_"
    const val DEV_AP_NAME_2 = "DNS_"


    /** 获取当前连接的wifi 名字 */
    fun getConnectWifi(context: Context): WifiBean? {
        val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiBean = WifiBean()
        val wifiInfo = manager.connectionInfo
        var wifiName = ""
        if (!TextUtils.isEmpty(wifiInfo.ssid)) {
            wifiName = wifiInfo.ssid
            wifiBean.frequency = wifiInfo.frequency
            wifiBean.bssid = wifiInfo.bssid
            AppLog.Loge("WifiUtil","---直接获取ssid:$wifiName")
        } else {
            // 条件成立则说明wifiId是唯一标识wifi网络的凭证
            val wifiId = wifiInfo.networkId
            val configuredNetworks = manager.configuredNetworks
            // When several configurations match, the last one wins; frequency stays unset on this
            // path.
            for (config in configuredNetworks) { // 遍历所有配置好的网络
                if (config.networkId == wifiId) {
                    wifiName = config.SSID
                    wifiBean.bssid = config.BSSID
                    AppLog.Loge("---间接获取ssid：$wifiName")
                }
            }
        }
        // Android reports a UTF-8 SSID wrapped in double quotes, so one quote is trimmed from each
        // end, turning "Home" in quotes into Home.
        if (wifiName.startsWith("\"")) {
            wifiName = wifiName.substring(1)
        }
        if (wifiName != null && wifiName.endsWith("\"")) {
            wifiName = wifiName.substring(0, wifiName.length - 1)
        }
        wifiBean.wifiName = wifiName
        return wifiBean
    }

    /** 获取连接的wifi 的ip 地址 */
    fun getWifiRouteIPAddress(context: Context): String {
        val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo
        // gateway is an IPv4 address packed into an int with the first octet in the lowest byte;
        // 0x0101A8C0 formats as 192.168.1.1.
        val address = Formatter.formatIpAddress(dhcpInfo.gateway)
        AppLog.Loge("route ip wifi route ip：$address")
        return address
    }


}

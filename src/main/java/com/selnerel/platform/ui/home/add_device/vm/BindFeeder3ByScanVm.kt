/*
 * Builds a QR code that carries Wi-Fi credentials, the phone's Wi-Fi IP address and a randomly
 * chosen local port, and draws it into an ImageView. getQr first picks the port through
 * getLocalPort, which reads the IP and probes ports with ServerSocket. It then formats the text in
 * one of two layouts, chosen by whether deviceMode is ROBOT. It stores both the port and the text
 * in fields for later reads.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.utils.QREncoding

import java.net.ServerSocket

class BindFeeder3ByScanVm : BaseViewModel() {
    var strQr: String? = null
    /**
     * Stays -1 until getQr has picked a port.
     */
    var localPort: Int = -1

    fun getQr(
        ac: Activity,
        wifiName: String,
        wifiPwd: String,
        deviceMode: String,
        iv: ImageView
    ) {
        try {
            localPort = getLocalPort(ac)
            strQr = if (deviceMode == "ROBOT") {
                packageQrUrlT01(ac, wifiName, wifiPwd, localPort)
            } else {
                packageQrUrl(ac, wifiName, wifiPwd, localPort)
            }
            val windowManager = ac.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The bitmap is sized to the display width in pixels, and any exception here or
            // earlier is only printed, leaving the ImageView unchanged.
            val qrCode = QREncoding.createQRCode(strQr, windowManager.defaultDisplay.width)
            iv.setImageBitmap(qrCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun  getLocalPort(ac: Activity):Int{
        return getFreePort4UdpServer(getLocalIpAddress(ac))
    }


    private fun packageQrUrl(
        ac: Activity,
        strWifiSsid: String,
        strWifiPwd: String?,
        localPort: Int
    ): String? {
        val builder = """
            s=$strWifiSsid
            p=$strWifiPwd
            t=${if (strWifiPwd.isNullOrEmpty().not()) "NULL" else "OPEN"}
            i=${getLocalIpAddress(ac)}
            $localPort
            """.trimIndent()

        return builder
    }

    private fun packageQrUrlT01(
        ac: Activity,
        strWifiSsid: String,
        strWifiPwd: String?,
        localPort: Int
    ): String? {
        // A non-positive port, such as the 0 returned for an empty IP, falls back to 6001.
        val port = if (localPort > 0) {
            localPort.toString()
        } else {
            "6001"
        }
        return "SSID=$strWifiSsid" + "PASS=$strWifiPwd" + "IP=" + getLocalIpAddress(ac) + "PORT=" + port
    }
    fun getLocalIpAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        return intTo255Ip(ipAddress)
    }

    /**
     * The int holds the address lowest byte first, so 0x0501A8C0 gives 192.168.1.5.
     */
    private fun intTo255Ip(iIP: Int) = "${iIP and 0xFF}.${iIP shr 8 and 0xFF}.${iIP shr 16 and 0xFF}.${iIP shr 24 and 0xFF}"

   fun getFreePort4UdpServer(localIp: String): Int {
        if (TextUtils.isEmpty(localIp)) return 0

        // 随机取 6000 起的端口，直到本地没有服务占用
        while (true) {
            // Math.random() lies in [0, 1), so ports range from 6000 to 8999, and 0.5 gives 1500 +
            // 6000 = 7500.
            val port = (Math.random() * 3000).toInt() + 6000
            if (isUsableLocalPort(localIp, port)) {
                return port
            }
        }
    }

    private  fun isUsableLocalPort(localIp: String, port: Int): Boolean {
        return try {
            // The port counts as free when it can be bound here; the TCP wait binds port, or
            // port + 20000 for T03 and BREAD. Any exception counts as taken.
            ServerSocket(port).close()
            ServerSocket(port + 20000).close()
            true
        } catch (e: Exception) {
            false
        }
    }

}

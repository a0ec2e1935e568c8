/*
 * Finds the phone's IPv4 address as text. It reads Wi-Fi first, falls back to the network
 * interfaces, and returns "" when neither gives one.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state: isNetworkAvailable comes from feeder.utils.NetStateUtils.
 */
public class NetStateUtils extends com.selnerel.platform.feeder.utils.NetStateUtils {

    // the phone's IPv4 address: the Wi-Fi one when connected, else the first non-loopback one
    public static String getIPAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
        if (ip != 0) return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // The first non-loopback IPv4 address in interface order wins, which may be a
                    // mobile-data one.
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

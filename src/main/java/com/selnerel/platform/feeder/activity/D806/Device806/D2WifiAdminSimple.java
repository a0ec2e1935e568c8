/*
 * Reports which Wi-Fi network the phone is on, using the Android system services. The SSID is
 * found by matching the current connection's network id against the saved configurations. The
 * BSSID is returned only while ConnectivityManager says Wi-Fi is connected. Each call looks up the
 * services again from the application context, so no state is kept besides the Context.
 */
package com.selnerel.platform.feeder.activity.D806.Device806;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

public class D2WifiAdminSimple {

    private final Context mContext;

    public D2WifiAdminSimple(Context context) {
        this.mContext = context;
    }

    public String getWifiConnectedSsid() {
        String wifiConnectedSsid = "";
        WifiManager wifiManager = (WifiManager) this.mContext
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);// 读取wifi相关的属性
        if (wifiManager != null) {
            // This id is matched against each saved configuration below. If none matches, the
            // method returns the empty string it started with.
            int wifiConfigIndex = wifiManager.getConnectionInfo().getNetworkId();// 获取连接的wifi配置的index
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> wi = configuredNetworks != null ? configuredNetworks.iterator() : null;
            while (wi != null && wi.hasNext()) {
                WifiConfiguration configuredNetwork = wi.next();// 遍历所有配置的wifi
                if (configuredNetwork.networkId == wifiConfigIndex) {// 将连接的wifi与遍历的wifi配置比较
                    // The loop does not stop at the first match, so if two configurations share
                    // the id, the last one wins.
                    wifiConnectedSsid = configuredNetwork.SSID;// 返回连接的wifi配置的ssid
                }

            }
        }
        // Saved SSIDs for named networks are wrapped in double quotes. The quotes are stripped one
        // at a time, so "\"Home\"" becomes "Home", and an unquoted value passes through unchanged.
        if (wifiConnectedSsid != null && wifiConnectedSsid.startsWith("\"")) {// 去除两端的""
            wifiConnectedSsid = wifiConnectedSsid.substring(1);

        }
        if (wifiConnectedSsid != null && wifiConnectedSsid.endsWith("\"")) {
            wifiConnectedSsid = wifiConnectedSsid.substring(0,
                    wifiConnectedSsid.length() - 1);

        }
        return wifiConnectedSsid;
    }

    public String getWifiConnectedBssid() {
        WifiInfo wifiInfo = this.getConnectionInfo();
        // Only returns a value when both checks pass. When Wi-Fi is off or not connected, the
        // result is null instead of a stale BSSID.
        if (wifiInfo != null && this.isWifiConnected()) {
            return wifiInfo.getBSSID();
        }
        return null;
    }

    private WifiInfo getConnectionInfo() {
        WifiManager mWifiManager = (WifiManager) this.mContext
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.getConnectionInfo();
    }

    private boolean isWifiConnected() {
        NetworkInfo networkInfo = this.getWifiNetworkInfo();

        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager connManager = (ConnectivityManager) this.mContext
				.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}

package com.selnerel.platform.wifiConnet;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Joins, checks and leaves a Wi-Fi network by name (a device's hotspot during setup). One instance
 * per process.
 */
public class WIFIConnectionManager {
    private static WIFIConnectionManager instance;
    private final WifiManager wifiManager;
    private int networkId = -1;

    private WIFIConnectionManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WIFIConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new WIFIConnectionManager(context);
        }
        return instance;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /** True when the phone is on the named network now. */
    public boolean isConnected(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && !TextUtils.isEmpty(ssid) && ("\"" + ssid + "\"").equals(info.getSSID());
    }

    /** Turns Wi-Fi on if needed and joins the named network with the password (open when empty). */
    public boolean connect(String ssid, String password) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        networkId = wifiManager.addNetwork(config);
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    /** Leaves the network joined by connect. */
    public void disconnect() {
        if (networkId != -1) {
            wifiManager.disableNetwork(networkId);
        }
        wifiManager.disconnect();
    }

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }
}

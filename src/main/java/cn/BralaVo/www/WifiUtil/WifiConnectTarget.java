/*
 * Connects to a Wi-Fi network that already has a saved configuration. Each init method stores the
 * target SSID twice, quoted for saved configurations and plain for scan results, and returns true
 * at once if the device is already on it. Otherwise it looks up the saved network id, makes sure
 * Wi-Fi is on, checks the latest scan results for the name and asks the platform to enable that
 * id. The private helpers read wifiManager, the SSID fields and networkId, so they work only after
 * an init method has set them.
 */
package cn.BralaVo.www.WifiUtil;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * This handles connecting to an already configured Wi-Fi access point.
 */
public class WifiConnectTarget {

    // configured networks store the SSID in quotes
    private String quotedSsid = "\"" + WifiConnectionPetAp.StrGolbalSSID + "\"";
    /**
     * Each init method overwrites both SSID fields before any lookup.
     */
    private String ssid = "IPCAMAP_4EA8A7";
    /**
     * Stays null until an init method runs.
     */
    private WifiManager wifiManager = null;
    /**
     * Becomes true when the device is already on the target or enableNetwork accepts the request.
     */
    private boolean connected = false;
    // this is a network id
    private int networkId;

    /**
     * Start the process for finding the connection
     *
     * @return true if able to start the process, false otherwise
     */
    public boolean initWifiConnectionRestartWifi(Context iContext, String currSsid) {
        // WifiInfo and saved configurations hold the SSID in quotes, e.g. MyAp is stored as
        // "MyAp", while scan results keep it plain.
        quotedSsid = "\"" + currSsid + "\"";
        ssid = currSsid;

        wifiManager = (WifiManager) iContext.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();
        if (quotedSsid.equals(info.getSSID())) {
            this.connected = true;
            return true;
        }

        if (findConfiguredNetwork()) {
            // check if wifi enabled
            if (!wifiManager.isWifiEnabled()) {
                if (!wifiManager.setWifiEnabled(true)) {
                    return false;
                }
            } else if (!wifiManager.isWifiEnabled()) {
                boolean wifiEnabled = wifiManager.setWifiEnabled(true);
                if (!wifiEnabled) {
                    // give up
                    return false;
                }
            }
            // Scan results may come from an earlier scan, so a target that just appeared can be
            // missed and the method falls through to true.
            if (scanForTarget()) {
                return enableTargetNetwork();
            }
        }
        // Also reached when no saved configuration matches, so true does not by itself mean a
        // connection was made.
        return true;
    }

    /**
     * Runs the same steps as initWifiConnectionRestartWifi, step for step.
     */
    public boolean initWifiConnection(Context iContext, String currSsid) {
        quotedSsid = "\"" + currSsid + "\"";
        ssid = currSsid;

        wifiManager = (WifiManager) iContext.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();
        if (quotedSsid.equals(info.getSSID())) {
            this.connected = true;
            return true;
        }

        if (findConfiguredNetwork()) {
            // check if wifi enabled
            if (!wifiManager.isWifiEnabled()) {
                if (!wifiManager.setWifiEnabled(true)) {
                    return false;
                }
            } else if (!wifiManager.isWifiEnabled()) {
                boolean wifiEnabled = wifiManager.setWifiEnabled(true);
                if (!wifiEnabled) {
                    // give up
                    return false;
                }
            }
            if (scanForTarget()) {
                return enableTargetNetwork();
            }
        }
        return true;
    }

    private boolean findConfiguredNetwork() {
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();

        if (configList == null) {
            return false;
        }
        for (int i = 0; i < configList.size(); i++) {
            WifiConfiguration wifiConfig = configList.get(i);
            // note this quoted string
            if (wifiConfig.SSID.equals(quotedSsid)) {
                // The first saved entry with the same quoted SSID wins; its id is what
                // enableNetwork uses later.
                this.networkId = wifiConfig.networkId;
                return true;
            }
        }
        return false;
    }

    private boolean scanForTarget() {
        wifiManager.startScan();
        // this gets scan results from previous scan
        List<ScanResult> wifiList = wifiManager.getScanResults();

        if (wifiList != null && wifiList.size() > 0) {
            for (int i = 0; i < wifiList.size(); i++) {
                // Scan results hold the name without quotes, so the plain ssid is compared.
                if (wifiList.get(i).SSID.equals(ssid)) {
                    return true;
                }
            }
            // device not found
            return false;
        } else {
            // scan results not yet ready
            return false;
        }
    }

    private boolean enableTargetNetwork() {
        // Passing true asks the platform to connect to this network in preference to others; true
        // back means the request was accepted.
        if (wifiManager.enableNetwork(networkId, true)) {
            this.connected = true;
            return true;
        } else {
            return false;
        }
    }
}

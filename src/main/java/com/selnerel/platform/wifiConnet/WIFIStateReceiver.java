/*
 * Listens for Wi-Fi network-state broadcasts and, when the shared WIFIConnectionManager reports
 * the configured network as not connected, asks it to connect with the SSID and password given at
 * construction. Broadcasts with any other action are ignored.
 */
package com.selnerel.platform.wifiConnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WIFIStateReceiver extends BroadcastReceiver {
    private Context mContext;
    private String strWifiSSID; //WIFI名字
    private String strWifiPWD; //WIFI密码
    private final static String TAG = "dcg";
    List<ScanResult> scanResults;


    public WIFIStateReceiver(Context context,String strSSID,String strPWD) {
        this.mContext = context;
        this.strWifiSSID = strSSID;
        this.strWifiPWD = strPWD;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString =intent.getAction();
        if(!actionString.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            return;
        // Overwritten on every broadcast with the manager's latest scan list.
        scanResults = WIFIConnectionManager.getInstance(mContext).getWifiManager().getScanResults();

        for(int i = 0;i<scanResults.size();i++) {
            Log.e(TAG, "wifi广播 scanResults:----" + scanResults.get(i).SSID);
            // Matches when the stored name contains the scanned one, e.g. stored "Lab_5G" matches
            // scanned "Lab". Blank SSIDs are skipped because an empty name is contained in every
            // string.
            if(!scanResults.get(i).SSID.isEmpty() && strWifiSSID.contains(scanResults.get(i).SSID)) {
                if (!WIFIConnectionManager.getInstance(mContext).isConnected(strWifiSSID))
                    WIFIConnectionManager.getInstance((mContext)).connect(strWifiSSID, strWifiPWD);
            }
        }
        // Runs even when no scan entry matched, so a connect attempt is made whenever the stored
        // network reports not connected.
        if(!WIFIConnectionManager.getInstance(mContext).isConnected(strWifiSSID))
                WIFIConnectionManager.getInstance(mContext).connect(strWifiSSID , strWifiPWD);
    }
}

/*
 * Reports the active network's ConnectivityManager type constant, and returns -1 when there is no
 * connectivity service, no active network, or the network is not connected.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：ConnectivityManager.TYPE_WIFI(1)、TYPE_MOBILE(0)等，没有网络为-1
 */
public class IntentUtil {

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}

package com.selnerel.platform.utils;

import android.content.Context;

/**
 * The connected Wi-Fi's SSID and BSSID, as feeder.activity.D806.Device806.D2WifiAdminSimple
 * reads them, under the name the current add-device flow imports.
 */
public class D2WifiAdminSimple extends com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple {

    public D2WifiAdminSimple(Context context) {
        super(context);
    }
}

/*
 * Callback that receives each scan hit, then a notice when scanning stops.
 */
package com.selnerel.platform.blue.callback;

public interface BleScanBack {

    void scanResult(String address, String deviceName, int rssi);

    void scanStop();
}

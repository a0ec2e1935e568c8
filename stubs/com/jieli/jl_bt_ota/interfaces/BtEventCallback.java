// Stand-in for the JieLi OTA SDK: Bluetooth link events of an OTA manager.
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

public abstract class BtEventCallback {
    /** status 1: connected; 0 or 2: not connected. */
    public void onConnection(BluetoothDevice device, int status) { }
    public void onMandatoryUpgrade(BluetoothDevice device) { }
}

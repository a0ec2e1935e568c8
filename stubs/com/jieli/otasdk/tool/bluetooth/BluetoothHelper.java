// Stand-in for the JieLi OTA tools: the Bluetooth link used for OTA. There is no device to link to here, so nothing ever connects.
package com.jieli.otasdk.tool.bluetooth;

import android.bluetooth.BluetoothDevice;

public class BluetoothHelper {
    private static final BluetoothHelper INSTANCE = new BluetoothHelper();

    public static BluetoothHelper getInstance() { return INSTANCE; }

    public boolean connectDevice(BluetoothDevice device) { return false; }
    public boolean disconnectDevice(BluetoothDevice device) { return false; }
    public void reconnectDevice(String address, boolean useNewAdv) { }
    public boolean isConnected() { return false; }
    public BluetoothDevice getConnectedDevice() { return null; }
}

package com.selnerel.platform.ui.device.b01_4.ble;

import android.bluetooth.BluetoothDevice;

/** Hears the connection changes of the tag link used for firmware upgrades. */
public abstract class BleEventCallback {

    public void onBleConnection(BluetoothDevice device, int status) {
    }
}

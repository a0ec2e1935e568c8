// Stand-in for the Realtek SDK: Bluetooth state changes reported by GlobalBluetoothManager.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothManagerCallback {
    default void onBluetoothStateChaned(BluetoothDevice device, int state) { }
    default void onBondStateChanged(BluetoothDevice device, int bondState) { }
    default void onA2dpStateChanged(BluetoothDevice device, int state) { }
    default void onHfpConnectionStateChanged(BluetoothDevice device, int state) { }
    default void onHfpAudioStateChanged(BluetoothDevice device, int state) { }
}

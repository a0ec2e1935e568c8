// Stand-in for the Realtek SDK: pairing with a Bluetooth device.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothDevice;

public class BondHelper {
    public static boolean createBond(BluetoothDevice device) { return device != null && device.createBond(); }

    public static boolean removeBond(BluetoothDevice device) { return ReflectionHelper.call(device, "removeBond", new Class<?>[0]); }

    public static boolean cancelBondProcess(BluetoothDevice device) { return ReflectionHelper.call(device, "cancelBondProcess", new Class<?>[0]); }
}

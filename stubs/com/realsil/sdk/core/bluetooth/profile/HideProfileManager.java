// Stand-in for the Realtek SDK: the connection state of a device on a profile proxy.
package com.realsil.sdk.core.bluetooth.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

public class HideProfileManager {
    /** -1 while the proxy is not there. */
    public static int getConnectionState(BluetoothProfile proxy, Class<?> proxyClass, BluetoothDevice device) {
        return proxy == null || device == null ? -1 : proxy.getConnectionState(device);
    }
}

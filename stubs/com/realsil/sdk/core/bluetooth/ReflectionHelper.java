// Stand-in for the Realtek SDK: calls Bluetooth methods that the public API hides; each answers false when the platform has no such method or refuses the call.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

public class ReflectionHelper {
    static boolean call(Object target, String method, Class<?>[] types, Object... args) {
        if (target == null) return false;
        try {
            Object r = target.getClass().getMethod(method, types).invoke(target, args);
            return !(r instanceof Boolean) || (Boolean) r;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setPriority(BluetoothProfile proxy, BluetoothDevice device, int priority) {
        return call(proxy, "setPriority", new Class<?>[]{BluetoothDevice.class, int.class}, device, priority);
    }

    public static boolean connectProfile(BluetoothProfile proxy, BluetoothDevice device) {
        return call(proxy, "connect", new Class<?>[]{BluetoothDevice.class}, device);
    }

    public static boolean disconnect(BluetoothProfile proxy, BluetoothDevice device) {
        return call(proxy, "disconnect", new Class<?>[]{BluetoothDevice.class}, device);
    }

    public static boolean setScanMode(BluetoothAdapter adapter, int mode, int durationSeconds) {
        return call(adapter, "setScanMode", new Class<?>[]{int.class, int.class}, mode, durationSeconds);
    }
}

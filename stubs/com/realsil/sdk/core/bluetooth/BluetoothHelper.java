// Stand-in for the Realtek SDK: Bluetooth address and profile names.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothProfile;

public class BluetoothHelper {
    /** 6 bytes -> "AA:BB:CC:DD:EE:FF". */
    public static String convertMac(byte[] mac) {
        StringBuilder s = new StringBuilder();
        if (mac != null) for (byte b : mac) s.append(s.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
        return s.toString();
    }

    public static String parseProfile(int profile) {
        switch (profile) {
            case BluetoothProfile.HEADSET: return "HEADSET";
            case BluetoothProfile.A2DP: return "A2DP";
            case BluetoothProfile.GATT: return "GATT";
            default: return "PROFILE_" + profile;
        }
    }
}

// Stand-in for the JieLi OTA SDK: Bluetooth address helpers.
package com.jieli.jl_bt_ota.util;

import android.bluetooth.BluetoothDevice;

public class BluetoothUtil {
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equalsIgnoreCase(b.getAddress());
    }

    /** "AA:BB:CC:DD:EE:FF" -> 6 bytes; null when the text is no MAC address. */
    public static byte[] addressCovertToByteArray(String address) {
        if (address == null || !address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) return null;
        String[] parts = address.split(":");
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(parts[i], 16);
        return b;
    }

    /** 6 bytes -> "AA:BB:CC:DD:EE:FF". */
    public static String hexDataCovetToAddress(byte[] b) {
        if (b == null || b.length != 6) return null;
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(s.length() == 0 ? "" : ":").append(String.format("%02X", x & 0xff));
        return s.toString();
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        return device == null ? "null" : "device: " + device.getAddress();
    }
}

package com.selnerel.platform.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One packet of the collar's BLE link. Commands go out as text; data coming back is cut into
 * packets at each '<' ... '>' pair (a notification without one is a single packet).
 */
public class NetstrapPacket {
    public byte[] data;
    public int ApConnectStatus;

    public NetstrapPacket(byte[] data) {
        this.data = data;
    }

    // the command bytes as the text written to the device, ISO-8859-1 so every byte maps to one char
    public static String createBleStringPacket(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static List<NetstrapPacket> decodePacket(byte[] value) {
        List<NetstrapPacket> list = new ArrayList<>();
        if (value == null) return list;
        int start = -1;
        for (int i = 0; i < value.length; i++) {
            if (value[i] == '<') start = i;
            else if (value[i] == '>' && start >= 0) {
                byte[] p = new byte[i - start + 1];
                System.arraycopy(value, start, p, 0, p.length);
                list.add(new NetstrapPacket(p));
                start = -1;
            }
        }
        if (list.isEmpty() && value.length > 0) list.add(new NetstrapPacket(value));
        return list;
    }
}

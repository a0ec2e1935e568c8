package com.selnerel.platform.utils;

/**
 * Reads numbers out of device byte buffers.
 */
public class HexTypeConvert {

    // the first len bytes (at most 2) as an unsigned number, little- or big-endian
    public static int getShort(byte[] b, boolean littleEndian, int len) {
        int v = 0;
        for (int i = 0; i < Math.min(len, 2); i++) v = v << 8 | (b[littleEndian ? len - 1 - i : i] & 0xFF);
        return v;
    }
}

// Stand-in for the TUTK IOTC camera SDK: little-endian packing of IO control payloads.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;

public final class Packet {
    /** The callers also reach these helpers through an instance. */
    public static final Packet INSTANCE = new Packet();

    public static int byteArrayToInt_Little(byte[] b) { return byteArrayToInt_Little(b, 0); }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xff) | (b[from + 1] & 0xff) << 8 | (b[from + 2] & 0xff) << 16 | (b[from + 3] & 0xff) << 24;
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xff) | (b[from + 1] & 0xff) << 8);
    }

    public static byte[] intToByteArray_Little(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static byte[] longToByteArray_Little(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }

    public static byte[] shortToByteArray_Little(short v) { return new byte[]{(byte) v, (byte) (v >> 8)}; }

    public static byte[] shortToByteArray_little(short v) { return shortToByteArray_Little(v); }

    /** The low 16 bits of an int. */
    public static byte[] shortToByteArray_little(int v) { return shortToByteArray_Little((short) v); }

    /** A zero-terminated UTF-8 string. */
    public static String byteToString(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }
}

// Stand-in for the JieLi OTA SDK: byte <-> unsigned int.
package com.jieli.jl_bt_ota.util;

public class CHexConver {
    public static int byteToInt(byte b) { return b & 0xff; }
    public static byte intToByte(int i) { return (byte) i; }
}

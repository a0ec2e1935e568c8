/*
 * Converts a single byte into a two-character uppercase hexadecimal string.
 */
package com.selnerel.platform.utils;

public class ByteUtil  {
    public static StringBuffer byte2Hex(byte b) {
        // Masking with 0xff maps negative bytes to 0–255, e.g. -1 becomes 255, then "FF".
        int b1 = b & 0xff;
        byte i = (byte) (b1 / 16);
        byte j = (byte) (b1 % 16);
        StringBuffer str=new StringBuffer();
        str.append(toHexLow(i)).append(toHexLow(j));
        return str;
    }

    private static char toHexLow(byte b) {
        if (b > 16 || b < 0)
            throw new IllegalArgumentException("inpt parameter should less than 16 and greater than 0");
        return (char) (b<10 ? '0' + b : 'A' + b - 10);
    }
}

/*
 * Converts a byte to two uppercase hexadecimal characters.
 */
package com.selnerel.platform.feeder.utils;

/**
 * 描述：字节处理工具类
 */

public class ByteUtil {

    /**
     * 将一个字节转换为两位大写十六进制字符
     * @param b 字节
     * @return 十六进制字符串
     */
    public static StringBuffer byte2Hex(byte b) {
       // Masking gives the unsigned value 0..255, e.g. (byte) -1 becomes 255, split into 15 and 15
       // for "FF"; 0x0A gives "0A".
       int i = b &0xFF;
        //得到高位
        byte b1 = (byte) (i/16);
        // 得到低位
        byte b2 = (byte) (i % 16);
        StringBuffer sb = new StringBuffer();
        sb.append(toHexLow(b1));
        sb.append(toHexLow(b2));
        return sb;
    }

    private static char toHexLow(byte b) {
        if(b>16 || b < 0){
            throw new IllegalArgumentException("inpt parameter should less than 16 and greater than 0");
        }
        char c;
       // Digits 0..9 map from '0' upward, and 10..15 map to 'A'..'F'.
       if(b < 10){
           c = (char)(0x30+b);
       }else {
           b -= 10;
           c = (char)(0x41+b);
       }
        return c;
    }

}

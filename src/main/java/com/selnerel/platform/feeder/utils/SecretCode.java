/*
 * Two helpers. getInitNameWithTime formats the current local date and hour as a zero-padded
 * "year-month-day hour" string. The nested MD5Util.MD5 hashes a string with MD5 and returns the
 * 16-byte digest as 32 lowercase hex characters, or null if hashing throws.
 */
package com.selnerel.platform.feeder.utils;

import java.security.MessageDigest;
import java.util.Calendar;

public class SecretCode {
    public static String getInitNameWithTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at zero, so the first month reads 0 and is written as "01".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append("-");
        if (month < 10) {
            buffer.append('0');
        }
        buffer.append(month);
        buffer.append("-");
        if (day < 10) {
            buffer.append('0');
        }
        buffer.append(day);
        buffer.append(' ');
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);
        // Minutes are left out, so every call within the same hour returns the same text. At hour
        // 9 the string ends in " 09".
        return buffer.toString();
    }

    public static class MD5Util {

        public final static String MD5(String s) {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


            try {
                // getBytes() uses the platform default charset, so non-ASCII input hashes
                // according to that encoding.
                byte[] btInput = s.getBytes();
                // 获得MD5摘要算法的 MessageDigest 对象
                MessageDigest mdInst = MessageDigest.getInstance("MD5");
                // 使用指定的字节更新摘要
                mdInst.update(btInput);
                // 获得摘要
                byte[] md = mdInst.digest();
                // 把摘要转换成十六进制的字符串形式
                int j = md.length;
                char str[] = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                    byte byte0 = md[i];
                    // The byte widens to int with sign extension, then >>> 4 runs before & 0xf,
                    // which keeps only the high nibble. For byte 0xA7 (-89) this gives 'a', and
                    // the next line gives '7'.
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                return new String(str);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a NullPointerException from a null s, is printed and
                // turned into a null result.
                return null;
            }
        }

    }
}

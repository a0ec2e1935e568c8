/*
 * Small string helpers: an emptiness check, date formatting and parsing in the default locale, and
 * integer parsing that falls back to a default value instead of throwing.
 */
package com.selnerel.platform.feeder.utils;

import com.selnerel.platform.utils.CommonMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 毫秒时间按格式转成字符串
     */
    public static String FormatTimeToString(String pattern, long time) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is ever shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按格式解析时间字符串，返回毫秒，解析失败返回0
     */
    public static long TimeFormatFormString(String pattern, String time) {
        try {
            // Any failure (a bad pattern, null text or unparseable text) returns 0, which is also
            // the value for the epoch itself.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStrinUTF(byte[] data) {
        return CommonMethod.getStrinUTF(data);
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defValue) {
        try {
            // trim lets " 42 " parse to 42; null input or text such as "4.2" returns defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}

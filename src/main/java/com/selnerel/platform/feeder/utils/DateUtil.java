/*
 * Formats the current moment as seen in a device's time zone. The zone is built from a fixed raw
 * offset with no daylight rule, and formatting uses the phone's default locale.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * 按设备时区显示设备当前时间。参数为设备相对0时区的偏移，单位毫秒
 */
public class DateUtil {

    private static String format(String pattern, long zoneOffsetMillis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        // The offset is cast to int; a full day of 86,400,000 ms still fits, and 28,800,000 gives
        // UTC+8.
        f.setTimeZone(new SimpleTimeZone((int) zoneOffsetMillis, "device"));
        return f.format(new Date());
    }

    /** 设备当前日期和时间，按手机的12/24小时制 */
    public static String Dev_ShowDevDate(Context context, long zoneOffsetMillis) {
        // A null context falls back to the 24-hour pattern.
        boolean is24 = context == null || DateFormat.is24HourFormat(context);
        return format(is24 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a", zoneOffsetMillis);
    }

    /** 设备当前时间 yyyy-MM-dd HH:mm:ss */
    public static String Dev_ShowDevTimeAll(Context context, long zoneOffsetMillis) {
        // The context argument is not used here.
        return format("yyyy-MM-dd HH:mm:ss", zoneOffsetMillis);
    }

    /** 设备当前日期 yyyy-MM-dd */
    public static String Dev_ShowDevTime(Context context, long zoneOffsetMillis) {
        return format("yyyy-MM-dd", zoneOffsetMillis);
    }
}

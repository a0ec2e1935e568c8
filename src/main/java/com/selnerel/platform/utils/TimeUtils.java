/*
 * Formats durations and the current time as strings.
 */
package com.selnerel.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具
 */

public class TimeUtils {

    /**
     * 将秒数转换为 分:秒 格式的字符串
     */
    public static String timeConversion(int totalSeconds) {

        int minutes = 0;
        int seconds = 0;
        // Above one hour the hours are dropped and only the leftover minutes and seconds show:
        // 3725 gives 2 minutes 5 seconds, "02:05", and 7200 gives "00:00".
        if (totalSeconds > 3600) {
            int hours = totalSeconds / 3600;
            int min = totalSeconds % 3600;
            if (min!=0){
                if (min >= 60){
                    minutes = min / 60;
                    seconds = min % 60;
                    if (seconds == 0) {
                        seconds = 00;
                    }
                } else {
                    seconds = min;
                }

            }else {
               minutes=00;
               seconds=00;
            }




        } else {
            // Up to and including 3600 seconds the whole time is counted in minutes, so 125 gives
            // "02:05" and 3600 gives "60:00".
            minutes = totalSeconds / 60;

            seconds = totalSeconds % 60;

            if (seconds == 0) {
                seconds = 00;
            }
        }
        // Each part below 10 gets a leading zero; the count is expected to be non-negative, as -5
        // yields "0-5".
        return (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

    }

   public static String onLoadTime(){
        Date date = new Date(); // 当前时间
        // Uses the device's default locale and time zone with the pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = format.format(date); // 获取本地时间
       return time;

    }
}

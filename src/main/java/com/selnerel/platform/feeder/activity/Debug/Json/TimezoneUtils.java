/*
 * Helpers that read the device clock and default time zone: one builds a calendar shifted to a
 * requested zone offset, one reports the current zone offset in seconds, and one formats today's
 * date.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimezoneUtils {

    public static GregorianCalendar Petfun_getGregorTime(int TimezoneSec) {
        Calendar rightNow = Calendar.getInstance();
        int UTCmillis = (rightNow.get(rightNow.ZONE_OFFSET) + rightNow.get(rightNow.DST_OFFSET));
        // The local zone and DST offset are taken out, and the argument is multiplied by 3,600,000
        // ms, so it counts whole hours; in a UTC+2 zone with no DST, an argument of 8 moves the
        // instant 6 hours ahead.
        long tempTime = rightNow.getTimeInMillis() - UTCmillis + 1000 * 3600 * TimezoneSec;
        Date nDate = new Date(tempTime);
        long gregorTime;
        GregorianCalendar g = new GregorianCalendar();
        gregorTime = g.getTimeInMillis();
        g.setTime(nDate);
        SimpleDateFormat y = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        y.format(g.getTime());
        return g;
    }

    public static int getCurrentDiffTimeZoneSec() {
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        // getOffset includes DST for this instant; dividing the milliseconds by 1000 gives
        // seconds, so UTC+8 yields 28800.
        int offset = TimeZone.getDefault().getOffset(rightNow.getTimeInMillis());
        return offset / 1000;
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}

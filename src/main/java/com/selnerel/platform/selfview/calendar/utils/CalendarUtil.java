package com.selnerel.platform.selfview.calendar.utils;

import android.content.Context;
import android.util.TypedValue;

import java.util.Calendar;

/** Date and size helpers of the month calendar. Dates are "year.month.day", month from 1. */
public class CalendarUtil {

    /** Today as {year, month, day}. */
    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** This month as "year.month". */
    public static String getStringTitleDate() {
        int[] d = getCurrentDate();
        return d[0] + "." + d[1];
    }

    /** Today as "year.month.day". */
    public static String getStringCurrentDate() {
        int[] d = getCurrentDate();
        return d[0] + "." + d[1] + "." + d[2];
    }

    /** Parses "year.month[.day]"; a missing day reads as 1. */
    public static int[] strToArray(String date) {
        String[] parts = date.split("\\.");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts.length > 2 ? Integer.parseInt(parts[2]) : 1};
    }

    /** Days in the given month (month from 1). */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the 1st of the month, 0 for Sunday. */
    public static int getFirstWeekOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** A text size given in sp, in pixels. */
    public static int getTextSize1(Context context, int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    /** A length given in dp, in pixels. */
    public static int getPxSize(Context context, int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }
}

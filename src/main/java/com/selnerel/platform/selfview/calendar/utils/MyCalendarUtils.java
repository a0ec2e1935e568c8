/*
 * Persists a year, month and day plus a boolean rule flag through the DataUtils singleton, each
 * under its own DataUtils key. saveCacheSolarData writes the three parts and then stores true as
 * the flag. getCacheSolarData reads them back as {year, month, day}, using the defaults below for
 * any part not yet stored.
 */
package com.selnerel.platform.selfview.calendar.utils;

import android.content.Context;

import com.selnerel.platform.utils.DataUtils;

public class MyCalendarUtils {
    public static String YEAR = "year";
    public static String MOUTH = "mouth";
    public static String DAY = "day";
    public static String FILE_NAME = "MyCalendar";
    public static String RULE = "rule";
    /**
     * Fallbacks passed to DataUtils.getValue, so a store with nothing saved reads back as {1970,
     * 1, 1}.
     */
    public static int Defult_year = 1970;
    public static int Defult_mouth = 1;
    public static int Defult_day = 1;

    /**
     * Expects dates as {year, month, day}; an array shorter than three throws
     * ArrayIndexOutOfBoundsException before anything is written.
     */
    public static void saveCacheSolarData(Context context, int[] dates) {
        int year = dates[0];
        int mouth = dates[1];
        int day = dates[2];
        saveYear(context, year);
        saveMouth(context, mouth);
        saveDay(context, day);
        // Setting the flag here means getRule returns true after any cached save, unless
        // saveRule(false) is called later.
        saveRule(context, true);
    }

    public static int[] getCacheSolarData(Context context) {
        int year = getYear(context);
        int mouth = getMouth(context);
        int day = getDay(context);
        return new int[]{year, mouth, day};
    }

    private static void saveDay(Context context, int day) {
        DataUtils.getInstance(context).saveValue(DataUtils.DAY, day);
    }

    private static int getDay(Context context) {
        return (int) DataUtils.getInstance(context).getValue(DataUtils.DAY, Defult_day);
    }

    private static void saveMouth(Context context, int mouth) {
        DataUtils.getInstance(context).saveValue(DataUtils.MOUTH, mouth);
    }

    private static int getMouth(Context context) {
        return (int) DataUtils.getInstance(context).getValue(DataUtils.MOUTH, Defult_mouth);
    }

    private static void saveYear(Context context, int year) {
        DataUtils.getInstance(context).saveValue(DataUtils.YEAR, year);
    }

    private static int getYear(Context context) {
        return (int) DataUtils.getInstance(context).getValue(DataUtils.YEAR, Defult_year);
    }


    public static void saveRule(Context context, boolean flag) {
        DataUtils.getInstance(context).saveValue(DataUtils.RULE, flag);
    }


    /**
     * Returns false until saveRule or saveCacheSolarData has stored a value.
     */
    public static boolean getRule(Context context) {
        return (boolean) DataUtils.getInstance(context).getValue(DataUtils.RULE, Boolean.FALSE);
    }
}

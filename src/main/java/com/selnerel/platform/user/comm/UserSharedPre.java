/*
 * Static helpers that read and write typed values in one private SharedPreferences file whose name
 * comes from getPreferenceName. Each put opens the file, edits one key and commits synchronously,
 * returning whether the write succeeded; each get returns a caller default or a fixed fallback
 * when the key is absent. Doubles have no native preference type, so they are stored as their
 * string form and parsed back.
 */
package com.selnerel.platform.user.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/****
 * user shared preference
 *
 *
 * */
public class UserSharedPre {
    private static final String PREFERENCE_NAME = "selnerel_user";

    public static boolean putString(Context mCtx, String key, String value) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, so the result reflects success; a write can
        // block the calling thread.
        return editor.commit();
    }

    public static String getString(Context mCtx, String key) {
        // Absent keys yield null through this overload.
        return getString(mCtx, key, null);
    }

    public static String getString(Context mCtx, String key, String defaultValue) {
        try {
            SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                    Context.MODE_PRIVATE);
            return shared.getString(key, defaultValue);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean putInt(Context mCtx, String key, int value) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context mCtx, String key) {
        // -1 is the fallback for a missing int here, as in getLong and getFloat, so a stored -1
        // cannot be told apart from no value.
        return getInt(mCtx, key, -1);
    }

    public static int getInt(Context mCtx, String key, int defaultValue) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        return shared.getInt(key, defaultValue);
    }

    public static boolean putLong(Context mCtx, String key, long value) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context mCtx, String key) {
        return getLong(mCtx, key, -1);
    }

    public static long getLong(Context mCtx, String key, long defaultValue) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        return shared.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context mCtx, String key, float value) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context mCtx, String key) {
        return getFloat(mCtx, key, -1);
    }

    public static float getFloat(Context mCtx, String key, float defaultValue) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        return shared.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context mCtx, String key, boolean value) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context mCtx, String key) {
        return getBoolean(mCtx, key, false);
    }

    public static boolean getBoolean(Context mCtx, String key, boolean defaultValue) {
        SharedPreferences shared = mCtx.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
        return shared.getBoolean(key, defaultValue);
    }

    public static double getDouble(Context mCtx, String key, double defaultValue) {
        // Reads the string form written by putDouble; a key holding, say, an int makes getString
        // return "", so the default is used.
        String money = getString(mCtx, key);
        if (null != money && !money.equals("")) {
            // Text that is not a number, for example "abc", makes parseDouble throw
            // NumberFormatException to the caller.
            return Double.parseDouble(money);
        }

        return defaultValue;
    }

    public static boolean putDouble(Context mCtx, String key, double value) {
        // Concatenation stores the Java string form, e.g. 2.5 becomes "2.5" and 1e10 becomes
        // "1.0E10", both of which parseDouble reads back.
        return putString(mCtx, key, "" + value);
    }

    public static String getPreferenceName() {
        return PREFERENCE_NAME;
    }
}

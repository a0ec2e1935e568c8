/*
 * Wraps the default MMKV store behind static typed getters and setters, fetching the store lazily
 * through initContext on the first call. MMKV itself must already be initialized before any of
 * these methods run. The public string constants serve as storage keys. saveRefreshToken and
 * clearRefreshToken write and remove the access-token deadline and the refresh token as a pair.
 * isEmpty is a separate string check that does not touch the store.
 */
package com.selnerel.platform.ui.pet.utils;

import com.selnerel.platform.bean.UserLoginBean;
import com.tencent.mmkv.MMKV;

public class ShareUtil {

    public static String USER_ID = "user_id";
    public static String DEVICE_CODE = "deviceUid";
    public static String DEBUG_MODE = "debug_mode";
    public static String SHOW_ADD_DEVICE_GUIDE = "show_add_device_guide";
    public static String SHOW_HOME_GUIDE = "show_home_guide";
    public static String NEED_BIND_PHONE = "need_bind_phone";
    public static String ACCESS_TOKEN_DEADLINE = "access_token_deadline";
    public static String REFRESH_TOKEN = "refresh_token";
    public static String SHOW_BATTERY = "show_battery";
    public static String SHOW_FENCE = "show_fence";
    public static String TRACTION = "traction_c";
    public static String VIBRATE = "vibrate";
    public static String IS_ADMIN = "is_admin";
    public static String F01_NEED_UP_PLAN = "f01_need_up_plan";
    public static String PAYPAL_SERVER = "paypal_server";
    public static String GARNODEX_SERVER = "garnodex_server";
    // per collar, prefixed with its device code
    public static String AUTO_SHOW_WIFI_LOCATION = "auto_show_wifi_location";
    public static String WIFI_COUNT = "wifi_count";
    public static String WIFI_COUNT_TIME = "wifi_count_time";
    public static String START_URGENCY_TIME = "start_urgency_time";

    /**
     * Shared store handle, null until the first accessor runs; every accessor calls initContext,
     * directly or through another method, before using it.
     */
    private static MMKV mmkv;


    /**
     * Fetches the default store once and reuses it, so later calls only pay for the null check.
     */
    private static void initContext() {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
    }

    public static int getSharedInt(String key, int defaultV) {
        initContext();
        return mmkv.decodeInt(key, defaultV);
    }

    /**
     * No fallback is passed, so a missing key yields whatever decodeString returns by default;
     * getString below lets the caller choose the fallback.
     */
    public static String getSharedString(String key) {
        initContext();
        return mmkv.decodeString(key);
    }

    public static float getFloat(String key, float defValue) {
        initContext();
        return mmkv.getFloat(key, defValue);
    }

    /**
     * A missing key gives MMKV's default of zero, which callers cannot tell apart from a stored
     * zero.
     */
    public static long getLong(String key) {
        initContext();
        return mmkv.decodeLong(key);
    }

    public static double getDouble(String key) {
        initContext();
        return mmkv.decodeDouble(key);
    }


    public static void sharedPint(String key, int value) {
        initContext();
        mmkv.encode(key, value);
    }

    /**
     * Same write as editLong below; both encode a long under the key.
     */
    public static void saveLong(String key, long value) {
        initContext();
        mmkv.encode(key, value);
    }

    public static void sharedFloat(String key, float value) {
        initContext();
        mmkv.encode(key, value);
    }

    public static void sharedDouble(String key, double value) {
        initContext();
        mmkv.encode(key, value);
    }

    public static void editLong(String strKey, long content) {
        initContext();
        mmkv.encode(strKey, content);
    }

    public static void sharedPstring(String key, String value) {
        initContext();
        mmkv.encode(key, value);
    }

    /**
     * The boxed value is unboxed for encode, so passing null throws a NullPointerException.
     */
    public static void saveBoolean(String key, Boolean value) {
        initContext();
        mmkv.encode(key, value);
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        initContext();
        return mmkv.decodeBool(key, defaultValue);
    }

    /**
     * Passes on the boolean that encode reports for the write, boxed.
     */
    public static Boolean saveString(String key, String value) {
        initContext();
        return mmkv.encode(key, value);
    }

    public static String getString(String key, String defaultValue) {
        initContext();
        return mmkv.decodeString(key, defaultValue);
    }

    /**
     * data must be non-null; the deadline is written before the token, and clearRefreshToken
     * removes the same two keys.
     */
    public static void saveRefreshToken(UserLoginBean data) {
        saveLong(ACCESS_TOKEN_DEADLINE, data.getAccessTokenDeadline());
        saveString(REFRESH_TOKEN, data.getRefreshToken());
    }

    public static void clearRefreshToken() {
        remove(ACCESS_TOKEN_DEADLINE);
        remove(REFRESH_TOKEN);
    }

    public static void remove(String key) {
        initContext();
        mmkv.remove(key);
    }

    /**
     * Treats null, "", the literal text "null" and strings made only of spaces, tabs, CR or LF as
     * empty. For example, " \t" returns true, while " a" returns false when the loop reaches 'a';
     * other whitespace such as a form feed counts as content.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input) || input.equals("null")) {
            return true;
        }

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

}

package com.selnerel.platform.utils;

/**
 * Debug log lines, written through AppLog so the release switch there applies.
 */
public class LgqLogPlus {
    private static final String TAG = "lgq";

    public static void e(String msg) {
        AppLog.Loge(TAG, msg);
    }

    public static void e(String tag, String msg) {
        AppLog.Loge(tag, msg);
    }

    public static void d(String msg) {
        AppLog.Logd(TAG, msg);
    }

    public static void i(String tag, String msg) {
        AppLog.Logi(tag, msg);
    }
}

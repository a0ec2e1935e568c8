/*
 * Forwards each i, e and d call, with tag and message unchanged, to AppLog's Logi, Loge and Logd.
 */
package com.selnerel.platform.feeder;

import com.selnerel.platform.utils.AppLog;

/**
 * 旧版日志入口，转给AppLog
 */
public class MLog {

    public static void i(String tag, String msg) {
        AppLog.Logi(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLog.Loge(tag, msg);
    }

    public static void d(String tag, String msg) {
        AppLog.Logd(tag, msg);
    }
}

// Stand-in for the JieLi OTA SDK: its log, written to logcat while enabled.
package com.jieli.jl_bt_ota.util;

import android.content.Context;
import android.util.Log;

public class JL_Log {
    private static boolean enabled;

    public static void setLog(boolean on) { enabled = on; }

    /** Logs go to logcat only; a log file is not kept. */
    public static void setIsSaveLogFile(Context context, boolean save) { }

    public static void i(String tag, String msg) { if (enabled) Log.i(tag, msg); }
    public static void w(String tag, String msg) { if (enabled) Log.w(tag, msg); }
}

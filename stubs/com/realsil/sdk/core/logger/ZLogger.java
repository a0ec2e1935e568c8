// Stand-in for the Realtek SDK logger: writes to logcat under the tag given at set-up; the boolean forms log only while debugging is on.
package com.realsil.sdk.core.logger;

import android.util.Log;

public class ZLogger {
    private static String tag = "Realtek";
    private static boolean debug;

    public static void initialize(String logTag, boolean debugEnabled) { tag = logTag; debug = debugEnabled; }

    public static void v(String msg) { Log.v(tag, msg); }
    public static void d(String msg) { Log.d(tag, msg); }
    public static void i(String msg) { Log.i(tag, msg); }
    public static void w(String msg) { Log.w(tag, msg); }
    public static void e(String msg) { Log.e(tag, msg); }
    public static void v(boolean on, String msg) { if (on && debug) v(msg); }
    public static void d(boolean on, String msg) { if (on && debug) d(msg); }
    public static void i(boolean on, String msg) { if (on && debug) i(msg); }
    public static void w(boolean on, String msg) { if (on && debug) w(msg); }
    public static void e(boolean on, String msg) { if (on && debug) e(msg); }
}

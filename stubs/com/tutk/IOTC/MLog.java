// Stand-in for the TUTK IOTC camera SDK: its log, written to logcat.
package com.tutk.IOTC;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
}

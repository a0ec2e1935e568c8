// Stand-in for the TUTK IOTC camera SDK: its debug log, written to logcat.
package com.tutk.IOTC;

import android.util.Log;

public class Liotc {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}

// Stand-in for the Realtek SDK logger: log files are not kept; logs go to logcat only.
package com.realsil.sdk.core.logger;

import android.content.Context;

public class WriteLog {
    public static void install(Context context, String tag, int level) { }
}

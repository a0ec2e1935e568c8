// Stand-in for the MobTech tools: runs a callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        return MAIN.post(() -> callback.handleMessage(Message.obtain(MAIN, what)));
    }
}

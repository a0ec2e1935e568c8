package com.selnerel.platform.blue.ble;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs BLE calls on the main thread, which some phones need for connectGatt.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // at once when already on the main thread, else posted to it
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }
}

// Stand-in for the crash-defense module's DefenseCrash: uncaught exceptions go to the handler instead of ending the process.
package com.xcznyl.yichangmodule;

import android.os.Looper;

import com.xcznyl.yichangmodule.handler.IExceptionHandler;

/** One on the main thread, whose loop is then gone, is reported as a possible black screen. */
public class DefenseCrash {
    public static void initialize() {
    }

    public static void install(IExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                handler.onMayBeBlackScreen(throwable);
            } else {
                handler.onCaughtException(thread, throwable, false);
            }
        });
    }
}

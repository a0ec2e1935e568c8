// Stand-in for the crash-defense module's IExceptionHandler: told of exceptions that no code caught.
package com.xcznyl.yichangmodule.handler;

public interface IExceptionHandler {
    void onCaughtException(Thread thread, Throwable throwable, boolean isFromBlockMonitor);

    void onEnterSafeMode();

    void onMayBeBlackScreen(Throwable throwable);
}

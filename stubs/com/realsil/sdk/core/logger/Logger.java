// Stand-in for the Realtek SDK logger: writes to a log session when one is given, else to logcat.
package com.realsil.sdk.core.logger;

public class Logger {
    public static void d(ILogSession session, String msg) { if (session != null) session.log(msg); else ZLogger.d(msg); }
    public static void i(ILogSession session, String msg) { if (session != null) session.log(msg); else ZLogger.i(msg); }
}

package com.selnerel.platform.test;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: KillSelfService (in its own process) opens the launch screen again after a
 * delay, while this process ends.
 */
public class RestartAPPTool {

    public static void restartAPP(Context context, long delayed) {
        Intent intent = new Intent(context, KillSelfService.class);
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Delayed", delayed);
        context.startService(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void restartAPP(Context context) {
        restartAPP(context, 2000);
    }
}

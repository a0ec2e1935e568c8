/*
 * Once started with a package name and an optional delay, the service waits on the main thread,
 * then launches that package's launch activity and stops itself.
 */
package com.selnerel.platform.test;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 延迟重启应用
 */
public class KillSelfService extends Service {

    /**
     * Static, so each start overwrites it; falls back to 2000 ms when the intent has no Delayed
     * extra.
     */
    private static long stopDelayed = 2000; //默认延迟2000毫秒
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String PackageName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Covers the system restarting the service without an intent, which the sticky default
        // returned by super.onStartCommand below allows.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");//获取应用的包名

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重启
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(mStartActivity);//启动应用
                stopSelf();//停止服务

            }
        }, stopDelayed);
        return super.onStartCommand(intent, flags, startId);
    }
}

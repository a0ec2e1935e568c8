/*
 * Starts and stops a looping, alarm-style vibration through one shared instance. getInstance
 * creates it lazily, startVibra fetches the system Vibrator and begins the pattern, and stopVibra
 * cancels whichever vibrator the last startVibra stored.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Vibrator;

public class VibratorUtil {
    //控制震动器震动的工具类,封装成一个单例
    private static VibratorUtil vibratorUtil = null;
    private Vibrator vibrator = null;
    private AudioAttributes audioAttributes = null;

    private Context context;

    private VibratorUtil(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the first caller's context is held in the static instance, and later
     * contexts passed here are ignored.
     */
    public static VibratorUtil getInstance(Context context) {
        if (vibratorUtil == null) {
            vibratorUtil = new VibratorUtil(context);
        }
        return vibratorUtil;
    }

    /**
     * 开启震动
     *
     * @param context
     * @param time
     */
    public void startVibra(Context context, int time) {
        if (context == null) return;
        //震动
        //获取震动的服务。并开启按一定频率震动
        Context applicationContext = context.getApplicationContext();
        vibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
        //震动器振动周期,等待timings[0]毫秒后开始振动,振动timings[1]毫秒,再等待timings[2]毫秒,
        //再振动timings[3]毫秒......
        long[] timings = {100, 400, 100, 400, 100, 400, 100, 400};
        audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        // Repeat index 1 loops the pattern from the first 400 ms vibration onward, so it runs
        // until stopVibra cancels it.
        vibrator.vibrate(timings, 1, audioAttributes);
    }

    /**
     * 停止震动
     */
    public void stopVibra() {
        try {
            // Null until startVibra has run, in which case stopping does nothing.
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

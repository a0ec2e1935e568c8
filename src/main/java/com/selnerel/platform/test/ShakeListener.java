/*
 * Detects shaking of the device from accelerometer readings and reacts with a callback, a sound
 * and a vibration. The constructor calls start, which registers this object for accelerometer
 * events and prepares the player and vibrator. Each accepted event is compared with the previous
 * one through the shared last time and last x, y, z fields. When the change rate reaches the
 * threshold, onShake runs, then the sound and the vibration start. A listener must be set with
 * setOnShakeListener before a shake occurs, because onSensorChanged calls it directly.
 */
package com.selnerel.platform.test;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.selnerel.platform.R;

public class ShakeListener implements SensorEventListener {
    /**
     * 上次检测时间
     */
    private long lastUpdateTime;
    /**
     * 上次检测时，加速度在x、y、z方向上的分量，用于和最新的加速度分量值比较，计算出变化幅度
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private Context context;
    private MediaPlayer player;

    /**
     * 传感器管理器，用于获取和注册传感器
     */
    private SensorManager sensorManager;
    /**
     * 加速度传感器
     */
    private Sensor sensor;
    /**
     * 震动提示
     */
    private Vibrator vibrator;

    /**
     * Registration happens here already, so sensor events can arrive as soon as the object exists.
     */
    public ShakeListener(Context c) {
        context = c;
        start();
    }

    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器类型的Sensor对象
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // When the device has no accelerometer, nothing is registered and no shake is ever
        // reported, but the player and vibrator are still set up.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // The player of an earlier start is released here, not in stop(): the sound of a shake
        // still plays after the listener's onShake has called stop().
        if (player != null) {
            player.release();
        }
        // Each start creates a new player from the raw sound resource; the previous one was
        // released just above.
        player = MediaPlayer.create(context, R.raw.shake_match);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only unregisters from sensor events; the player and vibrator stay usable, and start can
     * register again.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Stops the sound and cancels the vibration, including a vibration pattern that is still
     * running.
     */
    public void stopMusic() {
        if (player != null) {
            player.stop();
        }
        vibrator.cancel();
    }

    private static final int SPEED_SHRESHOLD = 3000;// 这个数值可以根据情况调整
    private static final int UPDATE_INTERVAL_TIME = 70;// 这个是一个让加速度稳定的过程
    private OnShakeListener onShakeListener;

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    // 运动检测
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        float[] values = event.values;
        float x = values[0]; // x轴方向的重力加速度，向右为正
        float y = values[1]; // y轴方向的重力加速度，向前为正
        float z = values[2]; // z轴方向的重力加速度，向上为正
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;
        // The vector length of the change is divided by the elapsed milliseconds and scaled by
        // 10000. A change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below 3000; at 70
        // ms the length must reach 21. On the first event the last time is 0, so the huge interval
        // makes the speed close to zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // 达到速度阙值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            onShakeListener.onShake();
            player.start();
            // The Android pattern alternates off and on durations: wait 100 ms, vibrate 100 ms,
            // wait 100 ms, vibrate 1000 ms; -1 plays it once.
            vibrator.vibrate(new long[]{100, 100, 100, 1000}, -1);
        }
    }

    // 摇晃监听接口
    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Listens to the orientation sensor between star() and stop() and passes its x value, the heading,
 * to the one listener set; stop() is needed to unregister.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's heading (degrees from north) so a map can turn the "my position" arrow.
 */
public class MyOrientationListener implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnOrientationListener listener;
    private float lastX;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setmOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void star() {
        // Without a sensor service or an orientation sensor, nothing is registered and no value
        // ever comes.
        Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (s != null) sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    // only turns of more than one degree are reported
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[SensorManager.DATA_X];
        // lastX starts at 0 and moves only when a value is reported, so a first reading of 0.5 is
        // dropped. Slow drift is reported once it passes one degree from the last reported value.
        if (Math.abs(x - lastX) > 1.0 && listener != null) {
            listener.onOrientationChanged(x);
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

package com.selnerel.platform.test.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the phone's sensors for the step test: accelerometer readings and the system step
 * counter go to the callback.
 */
public class SensorController implements SensorEventListener {
    private final SensorManager sensorManager;
    private final SensorCallback callback;

    public SensorController(SensorManager sensorManager, SensorCallback callback) {
        this.sensorManager = sensorManager;
        this.callback = callback;
    }

    /** Returns false when the phone has no sensor of that type. */
    public boolean registerSensor(int type, int delay) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        return sensor != null && sensorManager.registerListener(this, sensor, delay);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            callback.refreshAcc(event.values.clone());
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            callback.refreshStep((int) event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface SensorCallback {
        void refreshAcc(float[] accels);

        void refreshStep(int step);
    }
}

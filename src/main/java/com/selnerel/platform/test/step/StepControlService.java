/*
 * Bound service that compares the platform step counter with StepController, which is fed
 * accelerometer readings, and forwards both counts to a client. A client binds, then calls
 * CustomBinder.init with a StepCallBack; only then, and only when Constant.C5AppLocStepCount is
 * positive, are the sensors registered and the controller created. Step-counter updates after the
 * first, and each step the controller reports, call the client with both counts and the
 * controller's two values. onDestroy unregisters the sensors.
 */
package com.selnerel.platform.test.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.utils.AppLog;

public class StepControlService extends Service {
    private static final String TAG = "dcgStepService";

    private SensorController sensorController;
    private StepController stepController;
    public StepCallBack mStepCallBack;
    /**
     * Osysstep is the baseline step-counter reading and Rsysstep the latest, so their difference
     * is the steps counted since the baseline.
     */
    private int Osysstep = 0, Omystep = 0, Rsysstep = 0, Rmystep = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.Loge(TAG,"onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.Loge(TAG,"onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new CustomBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.Loge(TAG,"onDestroy");
        if (sensorController != null) {
            sensorController.unregisterSensor();
        }
    }


    /**
     * When the constant is zero or less, nothing is registered and stepController stays null, so
     * cleanStepData would then fail.
     */
    private void initStepAnalySis() {
        if (Constant.C5AppLocStepCount > 0) {
            AppLog.Loge("dcgStep", "初始化C5计步算法，每" + Constant.C5AppLocStepCount + "步，间隔上报");
            sensorController = new SensorController(
                    (SensorManager) AppContext1.getInstance().getSystemService(Context.SENSOR_SERVICE),
                    sensorCallback);
            sensorController.registerSensor(Sensor.TYPE_ACCELEROMETER,
                    SensorManager.SENSOR_DELAY_UI);
            sensorController.registerSensor(Sensor.TYPE_STEP_COUNTER,
                    SensorManager.SENSOR_DELAY_UI);
            stepController=new StepController(stepCallback);
        }
    }

    private SensorController.SensorCallback sensorCallback = new SensorController.SensorCallback() {

        @Override
        public void refreshAcc(float[] accels) {

            if (stepController != null) {
                // Wall-clock milliseconds go with each sample for the controller's own timing.
                stepController.refreshAcc(accels, System.currentTimeMillis());
            }
        }

        @Override
        public void refreshStep(int step) {
            Rsysstep = step;
            // The first reading only sets the baseline and reports nothing; e.g. readings 5000
            // then 5012 report 12 system steps.
            if (Osysstep == 0)
                Osysstep = step;
            else {
                AppLog.Loge("dcgStep", "sensorCallback----系统计步器:" + (Rsysstep - Osysstep) + "\n算法计步器:" + stepController.Step +
                        "----T:" + stepController.value[0] + "---H:" + stepController.value[1]);
                // mStepCallBack is set in init before the sensors are registered, so it is
                // non-null by the time readings arrive.
                mStepCallBack.stepDataSuccess(Rsysstep - Osysstep, stepController.Step, stepController.value[0], stepController.value[1]);
            }
        }
    };

    private StepController.StepCallback stepCallback = new StepController.StepCallback() {


        @Override
        public void refreshStep(int step,float T,float H) {
            // The report reads the controller's fields rather than the step, T and H arguments.
            Rmystep = step;
            AppLog.Loge("dcgStep", "stepCallback----系统计步器:" + (Rsysstep - Osysstep) + "\n算法计步器:" + stepController.Step +
                    "----T:" + stepController.value[0] + "---H:" + stepController.value[1]);
            mStepCallBack.stepDataSuccess(Rsysstep - Osysstep, stepController.Step, stepController.value[0], stepController.value[1]);
        }

        // The controller's text and plot data are ignored by this service.
        @Override
        public void setText(String text) {

        }

        @Override
        public void drawData(float[] data) {

        }
    };


    public class CustomBinder extends Binder {
        public void init(StepCallBack stepCallBack) {
            AppLog.Loge(TAG,"init CustomBinder");
            mStepCallBack = stepCallBack;
            initStepAnalySis();
        }

        /**
         * Moving the baseline to the latest reading restarts the system count at zero alongside
         * the algorithm count.
         */
        public void cleanStepData() {
            stepController.Step = 0;
            stepController.value[0] = 0.0f;
            stepController.value[1] = 0.0f;
            Osysstep = Rsysstep;
        }
    }

}

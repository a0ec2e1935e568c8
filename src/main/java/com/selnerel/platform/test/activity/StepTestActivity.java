/*
 * Debug screen that binds StepControlService on create and unbinds on destroy. Once connected, it
 * hands the binder a callback that prints the system step count, the app's own count and the
 * values T and H. The Clear button calls cleanStepData on the binder while one is connected.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.test.step.StepControlService;

/**
 * Debug screen: binds StepControlService and shows the system step count next to the app's own
 * count and its threshold and height; Clear starts both counts again.
 */
public class StepTestActivity extends Activity {
    private StepControlService.CustomBinder binder;
    private TextView steps;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (StepControlService.CustomBinder) service;
            // The callback may run off the main thread, so the text update is posted with
            // runOnUiThread.
            binder.init((sysStep, mySetp, T, H) -> runOnUiThread(() ->
                    steps.setText("System: " + sysStep + "\nApp: " + mySetp + "\nT: " + T + "\nH: " + H)));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the binder gone, Clear does nothing until the service connects again.
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        steps = new TextView(this);
        Button clear = new Button(this);
        clear.setText("Clear");
        clear.setOnClickListener(v -> {
            if (binder != null) {
                binder.cleanStepData();
            }
        });
        root.addView(steps);
        root.addView(clear);
        setContentView(root);
        // BIND_AUTO_CREATE creates the service if needed, and the callback is registered only
        // after the connection arrives.
        bindService(new Intent(this, StepControlService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreate.
        unbindService(connection);
    }
}

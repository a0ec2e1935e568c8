/*
 * Keeps each instance registered with the DevicesUtils singleton, from onCreate until either
 * finish or onDestroy, whichever comes first. On every resume it marks the instance as the
 * singleton's current activity, on top of BaseFatherActivity's common setup.
 */
package com.selnerel.platform.utils;

import android.os.Bundle;

/**
 * addDevice
 */
public abstract class BaseFatherAddDevicesActivity extends BaseFatherActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so the base class's skin, dialogs and
        // status-bar setup have already run.
        DevicesUtils.getInstance().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        DevicesUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    public void finish() {
        // Deregistered in finish, before super.finish, and also in onDestroy.
        DevicesUtils.getInstance().delActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        DevicesUtils.getInstance().delActivity(this);
        super.onDestroy();
    }
}

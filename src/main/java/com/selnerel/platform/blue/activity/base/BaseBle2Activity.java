/*
 * Registers an adapter-state receiver in onCreate and unregisters it in onDestroy, so bleEnable is
 * only called between the two.
 */
package com.selnerel.platform.blue.activity.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * A BLE collar screen that is also told each time Bluetooth is switched on or off while it is
 * open, through bleEnable.
 */
public abstract class BaseBle2Activity extends BaseBleActivity {

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ERROR is the fallback when the extra is missing; it and the turning-on and
            // turning-off states call nothing, so bleEnable sees only the final on or off.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) bleEnable(true);
            else if (state == BluetoothAdapter.STATE_OFF) bleEnable(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and leak.
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    protected abstract void bleEnable(boolean enable);
}

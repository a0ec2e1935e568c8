/*
 * Registers one receiver for the system volume-changed broadcast on the application context, and
 * each broadcast stops sound through the RingUtil singleton and vibration through the VibratorUtil
 * singleton.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

/**
 * Pressing a volume key silences a ringing alarm: the sound and the vibration stop.
 */
public class VolumeKeyObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not inspected, so any volume change, from a key or elsewhere, silences
            // both.
            RingUtil.getInstance(mContext).mediaStop();
            VibratorUtil.getInstance(mContext).stopVibra();
        }
    };

    public VolumeKeyObserver(Context context) {
        // Keeping only the application context means the registered receiver does not hold the
        // calling Activity.
        mContext = context.getApplicationContext();
    }

    public void startListen() {
        mContext.registerReceiver(mReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }
}

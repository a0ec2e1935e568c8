/*
 * Abstract click listener that forwards a click to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since this instance last forwarded one. isQuckClik applies
 * the same throttle through a single static timestamp shared by all callers.
 */
package com.selnerel.platform.ui.pet.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    private static long lastClickTime2 = 0;


    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // For example, after a forwarded click at t, a click at t+800 is dropped and does not move
        // the timestamp, while one at t+1001 goes through; a click at exactly t+1000 is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);

    public static boolean isQuckClik() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime2 > MIN_CLICK_DELAY_TIME) {
            lastClickTime2 = currentTime;
            return false;
        } else {
            return true;
        }
    }
}

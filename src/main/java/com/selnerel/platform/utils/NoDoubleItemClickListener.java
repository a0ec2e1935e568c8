/*
 * Forwards a list item click to onNoDoubleItemClick only if more than 1000 ms have passed since
 * the last click this instance forwarded.
 */
package com.selnerel.platform.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * ItemClickListener不可连续点击
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public NoDoubleItemClickListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The time is updated only on forwarded clicks, so rapid tapping cannot keep extending the
        // blocked window. The initial zero lets the first click through.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}

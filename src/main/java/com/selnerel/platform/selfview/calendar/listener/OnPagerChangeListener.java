/*
 * Callback receiving a date as an int array when the pager changes.
 */
package com.selnerel.platform.selfview.calendar.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}

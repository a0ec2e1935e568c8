/*
 * Drops clicks that arrive within one second of the last accepted one. The check is made per
 * listener through onClick, or globally through the static isQuckClik.
 */
package com.selnerel.platform.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 快速点击事件监听
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	public NoDoubleClickListener() {
	}

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The comparison is strict. If a click was accepted at 5000 ms, a click at 5800 or 6000 is
		// dropped and a click at 6001 fires.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}
	private static long lastClickTime2;
	public static boolean isQuckClik()
	{
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime2 > MIN_CLICK_DELAY_TIME) {
			lastClickTime2 = currentTime;
			return  false;
		}
		return true;
	}
	public abstract void onNoDoubleClick(View v);
}

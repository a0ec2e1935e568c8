/*
 * Converts between a colour int and a nine-digit decimal string made of three zero-padded channel
 * values, for example "255128000" and Color.rgb(255, 128, 0).
 */
package com.selnerel.platform.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class LightUtils {
	public static int getColor(String value) {
		// Input that is empty, not exactly nine characters long, or not numeric gives Color.RED.
		if (!TextUtils.isEmpty(value) && value.length() == 9) {
			try {
				int R = Integer.parseInt(value.substring(0,3));
				int G = Integer.parseInt(value.substring(3,6));
				int B = Integer.parseInt(value.substring(6,9));
				return Color.rgb(R, G, B);
			} catch (Exception e) {
				e.printStackTrace();
				return Color.RED;
			}
		} else {
			return Color.RED;
		}
	}

	public static String getColorString(int value) {
		int R = Color.red(value);
		int G = Color.green(value);
		int B = Color.blue(value);

		// Each channel is padded to three digits, so the result can be read back by getColor.
		return String.format("%03d%03d%03d", R, G, B);
	}
}

package com.selnerel.platform.utils;

import android.content.Context;

public class ManifestUtil {
	/**
	 * Always returns the fixed channel "selnerel", and the context is not used.
	 */
	public static String getChannel(Context mContext) {
		return "selnerel";
	}


}

package com.selnerel.platform.blue.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method uses the single private "selnerel_ble" file. Reading a key with a different type
 * than it was stored with throws ClassCastException.
 */
public class BleSharedPre {

	// 定义sharedPreferences名字
	private static final String PREFERENCE_NAME = "selnerel_ble";

	/**
	 * 保存一个String类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @param value
	 *            需要保存的String值
	 */
	public static boolean putString(Context ctx, String key, String value) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * 得到一个String类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @return Preference的值
	 */
	public static String getString(Context ctx, String key) {
		// Returns null when the key is absent.
		return getString(ctx, key, null);
	}

	public static String getString(Context ctx, String key, String defValue) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(key, defValue);
	}

	/**
	 * 保存一个int类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @param value
	 *            需要保存的int值
	 */
	public static boolean putInt(Context cxt, String key, int value) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * 得到一个int类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @return Preference的值
	 */
	public static int getInt(Context cxt, String key) {
		// Returns -1 when the key is absent, so -1 cannot be told apart from a stored -1.
		return getInt(cxt, key, -1);
	}

	public static int getInt(Context cxt, String key, int defValue) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getInt(key, defValue);
	}

	/**
	 * 保存一个long类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @param value
	 *            需要保存的long值
	 */
	public static boolean putLong(Context cxt, String key, long value) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/**
	 * 得到一个long类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @return Preference的值
	 */
	public static long getLong(Context cxt, String key) {
		// Returns -1 when the key is absent.
		return getLong(cxt, key, -1);
	}

	public static long getLong(Context cxt, String key, long defValue) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getLong(key, defValue);
	}

	/**
	 * 保存一个float类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @param value
	 *            需要保存的float值
	 */
	public static boolean putFloat(Context cxt, String key, float value) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	/**
	 * 得到一个float类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @return Preference的值
	 */
	public static float getFloat(Context cxt, String key) {
		// Returns -1 when the key is absent.
		return getFloat(cxt, key, -1);
	}

	public static float getFloat(Context cxt, String key, float defValue) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getFloat(key, defValue);
	}

	/**
	 * 保存一个boolean类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @param value
	 *            需要保存的boolean值
	 */
	public static boolean putBoolean(Context cxt, String key, boolean value) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

    public static void remove(Context ctx, String key) {
        // apply() writes asynchronously and reports no result, unlike the put methods.
        ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }
	/**
	 * 得到一个boolean类型的Preference
	 * 
	 * @param key
	 *            Preference的名字
	 * @return Preference的值
	 */
	public static boolean getBoolean(Context cxt, String key) {
		// Returns false when the key is absent.
		return getBoolean(cxt, key, false);
	}

	public static boolean getBoolean(Context cxt, String key, boolean defValue) {
		SharedPreferences settings = cxt.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean(key, defValue);
	}

    /**
     * 得到一个double类型的Preference
     *
     * @param key      Preference的名字
     * @param defValue 如果不存在，需要返回的默认值
     * @return Preference的值
     */
    public static double getDouble(Context cxt, String key, double defValue) {
		// Doubles are stored as text, so this reads them through getString. A null or empty value
		// gives defValue, and non-numeric text throws NumberFormatException.
		String temp=getString(cxt,key);
		if(temp==null||temp.equals(""))
			return defValue;
		else
			return Double.parseDouble(temp);
	}

	public static boolean putDouble(Context cxt, String key, double value) {
		// Stored as the Java text of the double, for example 1.5 becomes "1.5", and read back with
		// Double.parseDouble.
		return putString(cxt, key, value + "");
	}
}

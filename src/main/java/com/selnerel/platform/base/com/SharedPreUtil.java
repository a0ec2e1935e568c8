package com.selnerel.platform.base.com;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnerel.platform.feeder.AppContext1;

/**
 * Every overload reads and writes the one preference file "selnerel_share" in MODE_PRIVATE.
 * Overloads with a Context use that context; overloads without one use the context from
 * AppContext1.
 */
public class SharedPreUtil {
    public static final String PREFERENCE_NAME = "selnerel_share";
    private static SharedPreferences sp;
    private static Context mContext;

    /**
     * This runs only once per process: after mContext is set, later calls keep that first context
     * and never fetch it again.
     */
    private static void initContext() {
        if (mContext == null) {
            mContext = AppContext1.getContext();
            sp = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存字符串数据至xml
     *
     * @param context thiz
     * @param key     键
     * @param value   值
     * @return true - 成功
     * false - 失败
     */
    public static boolean putString(Context context, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes to disk on the calling thread and returns whether the write succeeded.
        // That is why a boolean can be returned here.
        return editor.commit();
    }

    /**
     * 保存字符串数据至xml
     *
     * @param key   键
     * @param value 值
     * @return true - 成功
     * false - 失败
     */
    public static boolean putString(String key, String value) {

        // This needs AppContext1.getContext() to be non-null on first use, or getSharedPreferences
        // throws a NullPointerException.
        initContext();
        SharedPreferences sp = mContext.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 获取字符串数据
     *
     * @param context thiz
     * @param key     key
     * @return 字符串值
     */
    public static String getString(Context context, String key) {
        // A missing key gives null. An empty string stored by a caller comes back as "".
        return getString(context, key, null);
    }

    /**
     * 获取字符串数据
     *
     * @param context      thiz
     * @param key          key
     * @param defaultValue 默认的value
     * @return 字符串值
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }


    /**
     * 获取字符串数据
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 字符串值
     */
    public static String getString(String key, String defaultValue) {
        initContext();
        SharedPreferences sp = mContext.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }


    /**
     * 保存整型至xml
     *
     * @param context thiz
     * @param key     key
     * @param value   value
     * @return ture - 保存成功
     * false - 失败
     */
    public static boolean putInt(Context context, String key, int value) {

        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取整型数据
     *
     * @param context thiz
     * @param key     key
     * @return 数据
     */
    public static int getInt(Context context, String key) {
        // A missing key gives -1, so a stored -1 cannot be told apart from an absent key.
        return getInt(context, key, -1);
    }

    /**
     * 获取整型数据
     *
     * @param context      thiz
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {

        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {

        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // The int -1 widens to -1.0f as the default.
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * 存入boolean类型数据
     *
     * @param context thiz
     * @param key     key
     * @param value   value
     * @return ture - 保存成功
     * fales - 保存失败
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取boolean类型数据
     *
     * @param context thiz
     * @param key     key
     * @return 数据
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 获取boolean类型数据
     *
     * @param context      thiz
     * @param key          key
     * @param defaultValue 默认
     * @return 数据
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 获取Double类型数据
     *
     * @param context      thiz
     * @param key          key
     * @param defaultValue 默认
     * @return 数据
     */
    public static double getDouble(Context context, String key, double defaultValue) {

        // SharedPreferences has no double type, so doubles are kept as strings. A missing or empty
        // value gives defaultValue. A non-numeric string makes parseDouble throw
        // NumberFormatException.
        String value = getString(context, key);
        if(value!=null&&!value.equals("")){
            return Double.parseDouble(value);
        }else{
            return defaultValue;
        }
    }
    /**
     * 保存double数据至xml
     *
     * @param context thiz
     * @param key     键
     * @param value   值
     * @return true - 成功
     * false - 失败
     */
    public static boolean putDouble(Context context, String key, double value) {

        // Concatenation uses Double.toString, so 1.5 is stored as "1.5" and 1e10 as "1.0E10".
        // parseDouble reads both back exactly.
        return putString(context, key, value+"");
    }
}

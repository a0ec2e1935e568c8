/*
 * Stores and reads one preferences file through SPUtils, choosing the typed call by the runtime
 * class of the value or the default.
 */
package com.selnerel.platform.utils;

import android.content.Context;

import com.selnerel.platform.feeder.utils.SPUtils;

/**
 * One preferences file; values are read and written by the type of the value or default given.
 */
public class SharedPreferencesUtil extends SPUtils {

    public SharedPreferencesUtil(Context context, String fileName) {
        super(context, fileName);
    }

    /**
     * Boolean, Integer, Long and Float keep their type. Anything else, such as a Double 1.5, is
     * stored as the String "1.5", and null as a null string.
     */
    public void saveSPValue(String key, Object value) {
        if (value instanceof Boolean) putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) putInt(key, (Integer) value);
        else if (value instanceof Long) putLong(key, (Long) value);
        else if (value instanceof Float) putFloat(key, (Float) value);
        else putString(key, value == null ? null : String.valueOf(value));
    }

    /**
     * The default decides the getter, so a value must be read with a default of the type it was
     * saved with; a null default reads it as a string.
     */
    public Object getSPValue(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) return getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return getFloat(key, (Float) defaultValue);
        return getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}

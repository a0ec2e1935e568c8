/*
 * Tells whether a JSON object string holds a non-null value for a key; unparseable input or a
 * top-level array yields false instead of an exception.
 */
package com.selnerel.platform.feeder.utils;

import org.json.JSONObject;

/**
 * json里的某个字段是否有值：有且不为null返回true，json无效或字段为空返回false
 */
public class JsonStringUtil {

    public static boolean CheckJsonVarIsNull(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.has(key) && !obj.isNull(key);
        } catch (Exception e) {
            return false;
        }
    }
}

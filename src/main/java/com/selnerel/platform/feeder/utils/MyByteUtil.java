/*
 * Serializes any object to a JSON string, using a new default Gson instance on each call.
 */
package com.selnerel.platform.feeder.utils;

import com.google.gson.Gson;

/**
 * 对象转换工具
 */
public class MyByteUtil {

    /**
     * 对象转json字符串（日志与传参用）
     */
    public static String parseObjToJsonStr(Object obj) {
        return new Gson().toJson(obj);
    }
}

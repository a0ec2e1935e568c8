/*
 * Null-or-empty checks. The public generic isNullOrEmpty(T) checks the runtime type and hands the
 * value to a private overload for Bitmap (null or recycled), String (null or zero length) or
 * Collection (null or no elements). Any other object counts as empty only when it is null. A
 * separate overload handles object arrays.
 */
package com.selnerel.platform.feeder.utils;

import android.graphics.Bitmap;

import java.util.Collection;

public class ObjectUtil {

    /**
     * 校验集合是否为空
     *
     * @param collection
     * @param <T>
     * @return
     */
    private static <T> boolean isNullOrEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * 校验字符串是否为空
     *
     * @param value
     * @return
     */
    private static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * 校验bitmap是否为空或已回收
     *
     * @param value
     * @return
     */
    private static boolean isNullOrEmpty(Bitmap value) {
        return value == null || value.isRecycled();
    }

    /**
     * 校验对象是否为空
     *
     * @param value
     * @param <T>
     * @return
     */
    public static <T> boolean isNullOrEmpty(T value) {
        // Java picks the overload at compile time, so a value declared as Object lands here and
        // the instanceof chain routes it. A primitive array such as int[] also binds here rather
        // than to the T[] overload, so an empty one returns false.
        if (value instanceof Bitmap) {
            return isNullOrEmpty((Bitmap) value);
        } else if (value instanceof String) {
            return isNullOrEmpty((String) value);
        } else if (value instanceof Collection) {
            return isNullOrEmpty((Collection) value);
        }
        return value == null;
    }

    /**
     * 校验对象数组是否为空
     *
     * @param value
     * @param <T>
     * @return
     */
    public static <T> boolean isNullOrEmpty(T[] value) {
        return value == null || value.length == 0;
    }

}

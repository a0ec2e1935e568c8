/*
 * Static helpers that find the element before or after a given value in an array, optionally
 * wrapping around the ends. The generic getLast and getNext search with ObjectUtils.isEquals and
 * fall back to a caller default; the long and int overloads box their array through ObjectUtils
 * and delegate to them.
 */
package com.selnerel.platform.feeder.utils;

public class ArrayUtils {

    private  ArrayUtils() {
        // Thrown so the class is never instantiated, even through reflection.
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Returns the element before the first match of current. With {a, b, c}: current b gives a;
     * current a gives c when loop is true, else or; a value not present, or a null or empty array,
     * gives or.
     */
    public static <V> V getLast(V[] array, V current, V or, boolean loop) {
        if (isEmpty(array)) return or;
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(current, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return or;
        if (index == 0) return loop ? array[array.length - 1] : or;
        return array[index - 1];
    }

    /**
     * Mirror of getLast: with {a, b, c}, current b gives c, and current c gives a when loop is
     * true, else or.
     */
    public static <V> V getNext(V[] array, V current, V or, boolean loop) {
        if (isEmpty(array)) return or;
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(current, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return or;
        if (index == array.length - 1) return loop ? array[0] : or;
        return array[index + 1];
    }

    /**
     * The default is null, so a miss returns null.
     */
    public static <V> V getLast(V[] array, V current, boolean loop) {
        return getLast(array, current, null, loop);
    }

    public static <V> V getNext(V[] array, V current, boolean loop) {
        return getNext(array, current, null, loop);
    }

    /**
     * Unlike the generic form, an empty array throws instead of returning or, and a null array
     * fails on array.length; a value not found still returns or.
     */
    public static long getLast(long[] array, long current, long or, boolean loop) {
        if (array.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getLast(ObjectUtils.transformLongArray(array),
                        current, or, loop);
    }

    public static long getNext(long[] array, long current, long or, boolean loop) {
        if (array.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getNext(ObjectUtils.transformLongArray(array), current, or, loop);
    }

    public static int getLast(int[] array, int current, int or, boolean loop) {
        if (array.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getLast(ObjectUtils.transformIntArray(array),
                current, or, loop);
    }

    public static int getNext(int[] array, int current, int or, boolean loop) {
        if (array.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getNext(ObjectUtils.transformIntArray(array), current, or, loop);
    }
}

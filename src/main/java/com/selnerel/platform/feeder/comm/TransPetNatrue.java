/*
 * Looks up strings in parallel string arrays, either returning a position or translating a value
 * from one array to the element at the same position in the other.
 */
package com.selnerel.platform.feeder.comm;

public class TransPetNatrue {


    /**
     * Returns the first index whose element equals key, or -1; key must be non-null.
     */
    public static int getIndex(String[] array, String key) {
        int i = 0;
        for (i = 0; i < array.length; i++) {
            if (key.equals(array[i])) {
                return i;
            }

        }
        return -1;
    }

    /**
     * array1 is searched before array2, and the returned index does not tell which array matched.
     * Any exception, such as one from a null key, gives -1.
     */
    public static int getIndex(String[] array1, String[] array2, String key) {
        int i = 0;

        try {

            for (i = 0; i < array1.length; i++) {
                if (key.equals(array1[i])) {
                    return i;
                }

            }
            for (i = 0; i < array2.length; i++) {
                if (key.equals(array2[i])) {
                    return i;
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Example with array1 {"a","b"} and array2 {"x","y"}: "b" gives "y", while "c" comes back
     * unchanged as "c".
     */
    public static String EnToChinese(String[] array1, String[] array2, String Key) {
        int i = 0;
        for (i = 0; i < array1.length; i++) {
            if (Key.equals(array1[i])) {
                break;
            }
        }
        // 未找到时返回原值
        if (i == array1.length) {
            return Key;
        }

        return array2[i];
    }

    public static String ChinestToEn(String[] array1, String[] array2,
                                     String Key, String def) {
        int i = 0;

        // A null or empty Key is replaced by def before the reverse lookup from array2 to array1.
        if (Key == null || Key.length() == 0)
            Key = def;

        for (i = 0; i < array2.length; i++) {
            if (Key.equals(array2[i])) {
                break;
            }
        }
        // 未找到时返回原值
        if (i == array2.length) {
            return Key;
        }

        return array1[i];
    }
}

/*
 * Static helpers for turning null into an empty string, boxing and unboxing long and int arrays,
 * and null-tolerant comparison and equality. The private constructor throws, so the class is never
 * instantiated.
 */
package com.selnerel.platform.feeder.utils;

public class ObjectUtils {

	private ObjectUtils() {
		throw new AssertionError();
	}

	/**
	 * null转为长度为0的字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String nullStrToEmpty(Object obj) {
		// Strings are returned as they are. Other objects go through toString(), so a null result
		// from an override would pass straight through.
		return obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString());
	}

	public static Long[] transformLongArray(long[] longArray) {
		Long[] nLongArray = new Long[longArray.length];
		for (int i = 0; i < longArray.length; i++) {
			nLongArray[i] = longArray[i];
		}
		return nLongArray;
	}

	public static long[] transformLongArray(Long[] longArray) {
		long[] nlongArray = new long[longArray.length];
		for (int i = 0; i < longArray.length; i++) {
			// Each element is auto-unboxed, so a null element throws NullPointerException. A null
			// array throws as well.
			nlongArray[i] = longArray[i];
		}
		return nlongArray;
	}

	public static Integer[] transformIntArray(int[] intArray) {
		Integer[] nIntArray = new Integer[intArray.length];
		for (int i = 0; i < intArray.length; i++) {
			nIntArray[i] = intArray[i];
		}
		return nIntArray;
	}

	public static int[] transformIntArray(Integer[] intArray) {
		int[] nintArray = new int[intArray.length];
		for (int i = 0; i < intArray.length; i++) {
			nintArray[i] = intArray[i];
		}
		return nintArray;
	}

	/**
	 * compare two objects.
	 *
	 * @param <V>
	 * @param x
	 * @param y
	 * @return
	 */
	public static <V> int compare(V x, V y) {
		if (x == null) {
			// Nulls sort before any non-null value and two nulls are equal: compare(null, 5) gives
			// -1 and compare(5, null) gives 1.
			return y == null ? 0 : -1;
		} else {
			// A non-null x must implement Comparable, or the cast throws ClassCastException.
			return y == null ? 1 : ((Comparable) x).compareTo(y);
		}
	}

	/**
	 * test if two objects are equals.
	 *
	 * @param actual
	 * @param exoected
	 * @return Boolean
	 */
	public static boolean isEquals(Object actual, Object exoected) {
		// The reference check comes first, so the same object or two nulls count as equal without
		// calling equals.
		return actual == exoected ? true : (actual == null ? exoected == null : actual.equals(exoected));
	}

}

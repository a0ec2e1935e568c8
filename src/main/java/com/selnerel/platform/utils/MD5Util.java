/*
 * Computes the MD5 digest of a string as 32-character lowercase hex text, in two variants that
 * differ in how characters become bytes.
 */
package com.selnerel.platform.utils;

import java.security.MessageDigest;

public class MD5Util {
	public static String encode(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Each char is narrowed to its low 8 bits, so for ASCII input this matches MD5(), while
		// characters above U+00FF give different digests.
		char[] arr = str.toCharArray();
		byte[] buf = new byte[arr.length];
		for (int i = 0; i < arr.length; i++) {
			buf[i] = (byte) arr[i];
		}
		byte[] b = messageDigest.digest(buf);

		StringBuffer sb = new StringBuffer();
		for (int offset = 0; offset < b.length; offset++) {
			// Bytes are shifted into 0 to 255 and padded to two hex digits, so 0x0A becomes "0a".
			int i = b[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				sb.append("0");
			sb.append(Integer.toHexString(i));
		}

		return sb.toString();

	}


	public final static String MD5(String s) {
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// getBytes uses the platform default charset.
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte gives its high nibble, then its low nibble, as hex digits.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike encode, this returns null on failure instead of throwing.
			return null;
		}
	}

	public static void main(String[] args) {

		System.out.println(encode("111111"));

	}

}

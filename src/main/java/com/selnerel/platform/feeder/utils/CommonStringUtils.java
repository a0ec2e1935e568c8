/*
 * Static helpers that build digit strings from java.util.Random, turn bytes into lowercase hex,
 * splice a separator into a string and decode backslash-u escapes. Both UTF helpers delegate to
 * the same CommonMethod.getStrinUTF.
 */
package com.selnerel.platform.feeder.utils;

import com.selnerel.platform.utils.CommonMethod;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：随机密码、十六进制、Unicode
 */
public class CommonStringUtils {

    /**
     * 随机数字串（设备密码）
     */
    public static String genRandomNum(int len) {
        return genRandom(new Random(), len);
    }

    /**
     * 由uuid得出的固定数字串，同一手机每次相同
     */
    public static String genRandomNumByUUid(String uuid, int len) {
        // Seeding Random with the uuid's hash makes the digits repeat for the same uuid and
        // length; a null uuid uses seed 0.
        return genRandom(new Random(uuid == null ? 0 : uuid.hashCode()), len);
    }

    private static String genRandom(Random random, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String getStrinUTF(byte[] data) {
        return CommonMethod.getStrinUTF(data);
    }

    public static String getStrinUTF8(byte[] data) {
        return CommonMethod.getStrinUTF(data);
    }

    /**
     * 前len个字节转十六进制字符串
     */
    public static String bytesToHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into "ff" rather than a
            // sign-extended value; output stops at the shorter of len and the array.
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * 每step个字符前插入str
     */
    public static String insertCharToString(String src, int step, String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i += step) {
            // With src "ABCDEF", step 2 and str ":", the result is ":AB:CD:EF", and a final short
            // chunk is kept.
            sb.append(str).append(src, i, Math.min(i + step, src.length()));
        }
        return sb.toString();
    }

    /**
     * 把 \\uXXXX（或 u\\XXXX）编码还原成字符，其余字符不变
     */
    public static String unicode2string(String src) {
        Matcher m = Pattern.compile("(?:\\\\u|u\\\\)([0-9a-fA-F]{4})").matcher(src);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as a
            // replacement escape or group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}

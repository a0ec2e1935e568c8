/*
 * Derives a 16-character key from a client id, a server key and a timestamp through two MD5Util
 * passes. The key is used to AES-encrypt text to Base64, or to decrypt Base64 back to text. Each
 * method logs through AppLog and returns null on any exception, so callers must check for null.
 */
package com.selnerel.platform.utils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用的加解密工具
 */
public class QianhaiUtils {

    /** 密钥算法 */
    private static final String ALGORITHMSTR = "AES";

    /**
     * 根据clientId, iotServerKey, timestamp 生成密钥
     */
    public static String generateKey(String clientId, String iotServerKey,
                                     long timestamp) {
        String key = null;
        try {
            // The client id is appended after the first hash, then the whole string is hashed
            // again and cut to its first 16 characters. Encode and decode must use the same
            // clientId, iotServerKey and timestamp to share a key.
            String key1 = MD5Util.encode(clientId + iotServerKey + timestamp)
                    + clientId;
            String key2 = MD5Util.encode(key1).substring(0, 16);
            key = key2;
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
            return null;
        }
        return key;
    }

    /**
     * AES 加密并转为 Base64 字符串
     */
    public static String encode(String src, String key) {
        String result = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHMSTR);
            kgen.init(128);
            Cipher c1 = Cipher.getInstance(ALGORITHMSTR);
            // The key string's bytes are the raw AES key, so their length must be 16, 24 or 32.
            // Otherwise init throws and null is returned.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                    ALGORITHMSTR);
            c1.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Plaintext is encoded as UTF-8 before encryption, and the cipher bytes are turned
            // into text through MyBase64.
            byte[] cipherByte = c1.doFinal(src.getBytes("utf-8"));
            String base64Val = base64Encode(cipherByte);

            result = base64Val;
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
        return result;
    }

    /**
     * 解密 Base64 编码的 AES 数据
     */
    public static String decode(String data, String key) {

        String result = null;
        try {
            byte[] encryptData = base64Decode(data);
            KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHMSTR);
            kgen.init(128);

            Cipher c1 = Cipher.getInstance(ALGORITHMSTR);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                    ALGORITHMSTR);
            c1.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decryptByte = c1.doFinal(encryptData);

            String decryptStr = new String(decryptByte);
            result = decryptStr;
        } catch (Exception e) {
            AppLog.Loge("解密错误：" + e.getMessage());
        }
        return result;
    }

    // 把二进制转化为字符串
    private static String base64Encode(byte[] result) {
        return MyBase64.encode(result);
    }

    // 把字符串转化为二进制
    private static byte[] base64Decode(String cipherText) {
        return MyBase64.decode(cipherText);
    }

}

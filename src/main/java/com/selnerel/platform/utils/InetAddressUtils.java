package com.selnerel.platform.utils;

/**
 * Address checks, done by Apache HttpClient's InetAddressUtils.
 */
public class InetAddressUtils {

    public static boolean isIPv4Address(String address) {
        return org.apache.http.conn.util.InetAddressUtils.isIPv4Address(address);
    }
}

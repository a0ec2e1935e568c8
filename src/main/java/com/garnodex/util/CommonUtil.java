/*
 * Static helpers for a payment client. They build SHA-256 signatures from request fields plus the
 * account, terminal and secure code held by the GarnoDex singleton, turn a parameter map into a
 * URL-encoded form body, find the device's first non-loopback IPv4 address, and unpack a Base64
 * pay-info string into a field map. Both sign methods read GarnoDex.getInstance(), so that
 * instance must be set up before either is called. trimToEmpty is shared by signing and form
 * encoding, so in both a null value becomes empty text.
 */
package com.garnodex.util;

import android.util.Base64;
import android.util.Log;

import com.garnodex.GarnoDex;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CommonUtil {
    /**
     * Walks every network interface and each of its addresses in enumeration order and returns the
     * first IPv4 address that is not loopback. It returns null when there is none or when
     * enumeration throws; the exception is only printed.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            NetworkInterface nif = null;
            while (e.hasMoreElements()) {
                nif = e.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins, with no separators, the trimmed map values for a fixed field list chosen by signType,
     * appends the secure code, and returns the SHA-256 of that text. A missing field adds empty
     * text. A sign type other than the three handled returns the empty string.
     */
    public static String getSignValue(Map<String, String> map, GarnoDex.OceanSignType signType) {
        String sign = "";
        // Keys and values are identical and only key order is used; LinkedHashMap keeps insertion
        // order, and reordering these puts calls would change every signature.
        Map<String, String> keys = new LinkedHashMap<String, String>();
        if (signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeDirect) == 0) {
            keys.put("account", "account");
            keys.put("terminal", "terminal");
            keys.put("order_number", "order_number");
            keys.put("order_currency", "order_currency");
            keys.put("order_amount", "order_amount");
            keys.put("card_number", "card_number");
            keys.put("card_year", "card_year");
            keys.put("card_month", "card_month");
            keys.put("card_secureCode", "card_secureCode");
            keys.put("card_issuer", "card_issuer");
            keys.put("billing_id", "billing_id");
            keys.put("billing_firstName", "billing_firstName");
            keys.put("billing_lastName", "billing_lastName");
            keys.put("billing_email", "billing_email");
        }
        if (signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeWeb) == 0) {
            keys.put("account", "account");
            keys.put("terminal", "terminal");
            keys.put("backUrl", "backUrl");
            keys.put("order_number", "order_number");
            keys.put("order_currency", "order_currency");
            keys.put("order_amount", "order_amount");
            keys.put("billing_firstName", "billing_firstName");
            keys.put("billing_lastName", "billing_lastName");
            keys.put("billing_email", "billing_email");
        }
        if (signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeSign) == 0) {
            keys.put("account", "account");
            keys.put("terminal", "terminal");
            keys.put("customer_id", "customer_id");
            keys.put("card_number", "card_number");
            keys.put("card_year", "card_year");
            keys.put("card_month", "card_month");
            keys.put("card_secureCode", "card_secureCode");
            keys.put("card_issuer", "card_issuer");
            keys.put("billing_firstName", "billing_firstName");
            keys.put("billing_lastName", "billing_lastName");
            keys.put("billing_email", "billing_email");
        }

        if ((signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeDirect) == 0)
                || (signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeWeb) == 0)
                || (signType.compareTo(GarnoDex.OceanSignType.OceanSignTypeSign) == 0)) {
            EncryptUtil encrypt = new EncryptUtil();
            StringBuffer plain = new StringBuffer();
            for (String oceankey : keys.keySet()) {
                String oceanvalue = map.get(oceankey);
                plain.append(trimToEmpty(oceanvalue));
            }

            // The secure code always comes last, after the last listed field.
            plain.append(GarnoDex.getInstance().getSecureCode());
            String encryptStr = plain.toString();
            sign = encrypt.getSHA256Encrypt(encryptStr);
        }
        return sign;
    }

    /**
     * Unlike getSignValue, values go through StringBuffer.append(Object) untrimmed, so a missing
     * key adds the text "null" rather than nothing. Account and terminal come from the singleton,
     * not from the map.
     */
    public static String getAlipaySignValue(Map<String, Object> map) {
        StringBuffer plain = new StringBuffer();
        plain.append(GarnoDex.getInstance().getAccount());
        plain.append(GarnoDex.getInstance().getTerminal());
        plain.append(map.get("order_number"));
        plain.append(map.get("order_currency"));
        plain.append(map.get("order_amount"));
        plain.append(map.get("order_notes"));

        plain.append(map.get("card_number"));

        plain.append(map.get("payment_id"));
        plain.append(map.get("payment_authType"));
        plain.append(map.get("payment_status"));
        plain.append(map.get("payment_details"));
        plain.append(map.get("payment_risk"));
        plain.append(GarnoDex.getInstance().getSecureCode());

        EncryptUtil encrypt = new EncryptUtil();
        return encrypt.getSHA256Encrypt(plain.toString());
    }

    /**
     * For example, " 10.00 " gives "10.00" and null gives "".
     */
    public static String trimToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    /**
     * Builds key=value pairs joined by "&" in the map's iteration order, with values trimmed and
     * UTF-8 URL-encoded but keys left as they are. For example, {a=" x y", b=null} gives
     * "a=x+y&b=". Only the key names are logged.
     */
    public static String getPostString(Map<String, String> parameters) {
        Log.v("ReqMap", parameters.keySet().toString());
        StringBuffer buffer = new StringBuffer();
        Set<String> sets = parameters.keySet();
        for (String cardkey : sets) {
            String cardvalue = parameters.get(cardkey);
            buffer.append("&" + cardkey + "=" + urlEncode(trimToEmpty(cardvalue)));
        }
        // Every pair is written with a leading "&" that is cut off below; this check is needed
        // because substring(1, 0) on an empty buffer would throw.
        if (buffer.toString().length() == 0) {
            return "";
        } else {
            String ret = buffer.toString();
            ret = ret.substring(1, ret.length());
            return ret;
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Trims and Base64-decodes payInfo and returns null for blank input or for text that is not
     * valid Base64. "Alipay" stores the whole decoded text as payment_sign; "WX" splits it into
     * positional fields. Any other payType returns null, and payType must not be null because
     * equals is called on it.
     */
    public static Map<String, String> parsePayInfo(String payType, String payInfo) {
        payInfo = trimToEmpty(payInfo);
        if (payInfo.length() <= 0) {
            return null;
        }
        try {
            byte[] decoded = Base64.decode(payInfo, Base64.DEFAULT);
            String base64Decoded = new String(decoded);
            Map<String, String> map = null;
            if (payType.equals("Alipay")) {
                map = new HashMap<String, String>();
                map.put("payment_sign", base64Decoded);
            }
            if (payType.equals("WX")) {
                // For example, "s:p:a:k:t:n:i" maps s to payment_sign through i to
                // payment_prepayId. Parts beyond seven are ignored, and because split drops
                // trailing empty strings, an empty last field leaves six parts and returns null.
                String[] paySign = base64Decoded.split(":");
                if (paySign.length < 7) return null;
                map = new HashMap<String, String>();
                map.put("payment_sign", paySign[0]);
                map.put("payment_partnerId", paySign[1]);
                map.put("payment_appId", paySign[2]);
                map.put("payment_packages", paySign[3]);
                map.put("payment_timestamp", paySign[4]);
                map.put("payment_noncestr", paySign[5]);
                map.put("payment_prepayId", paySign[6]);
            }
            return map;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
